package app.core;

public final class UpgradeConfirmAction
  implements ActionListener
{
  private UpgradeCostPrompt owner;

  UpgradeConfirmAction(UpgradeCostPrompt prompt)
  {
    this.owner = prompt;
  }

  public final void onSuccess()
  {
    MainCanvas.showMessage(Texts.confirmMessage());
    UpgradeCostPrompt prompt = this.owner;
    this.owner.unit.getState().mode = 0;
    MessageSender sender = MessageSender.getInstance();
    UpgradeCostPrompt prompt2 = this.owner;
    byte b1 = (byte)this.owner.unit.getState().upgradeLevel;
    UpgradeCostPrompt prompt3 = this.owner;
    sender.sendFourBytes((byte)1, (byte)0, b1, (byte)this.owner.unit.multiplier);
  }
}
