package app.core;

public final class BuyAbilityCoinsPrompt
  implements ActionListener
{
  final AbilityShopScreen unit;

  BuyAbilityCoinsPrompt(AbilityShopScreen core)
  {
    this.unit = core;
  }

  public final void onSuccess()
  {
    String s;
    if (this.unit.getState().hardMode)
    {
      s = new StringBuffer().append(Texts.costPrefix()).append(this.unit.army.count * this.unit.multiplier).append(" ").append(Texts.costSuffix()).toString();
    }
    else
    {
      s = new StringBuffer().append(Texts.costPrefix()).append(this.unit.army.count).append(" ").append(Texts.costSuffix()).toString();
    }
    MainCanvas.showChoice(s, new BuyAbilityCoinsAction(this));
  }
}
