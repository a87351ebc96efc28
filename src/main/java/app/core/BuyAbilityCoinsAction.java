/*
 * Buys the shop's chosen ability with coins once the player agrees. It shows the confirm message,
 * sets the shop state's mode to 0, then sends 1, 0 (coins), the ability id and the multiplier.
 */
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
    this.owner.shop.getState().mode = 0;
    MessageSender sender = MessageSender.getInstance();
    byte b1 = (byte)this.owner.shop.getState().abilityId;
    sender.sendFourBytes((byte)1, (byte)0, b1, (byte)this.owner.shop.multiplier);
  }
}
