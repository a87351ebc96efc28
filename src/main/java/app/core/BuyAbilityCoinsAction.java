package app.core;

public final class BuyAbilityCoinsAction
  implements ActionListener
{
  private BuyAbilityCoinsPrompt owner;

  BuyAbilityCoinsAction(BuyAbilityCoinsPrompt prompt)
  {
    this.owner = prompt;
  }

  public final void onSuccess()
  {
    MainCanvas.showMessage(Texts.confirmMessage());
    BuyAbilityCoinsPrompt prompt = this.owner;
    this.owner.shop.getState().mode = 0;
    MessageSender sender = MessageSender.getInstance();
    BuyAbilityCoinsPrompt prompt2 = this.owner;
    byte b1 = (byte)this.owner.shop.getState().abilityId;
    BuyAbilityCoinsPrompt prompt3 = this.owner;
    sender.sendFourBytes((byte)1, (byte)0, b1, (byte)this.owner.shop.multiplier);
  }
}
