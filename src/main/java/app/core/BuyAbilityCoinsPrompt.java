/*
 * Asks whether to buy the chosen ability for its coin price, and OK runs BuyAbilityCoinsAction.
 */
package app.core;

public final class BuyAbilityCoinsPrompt
  implements ActionListener
{
  final AbilityShopScreen shop;

  BuyAbilityCoinsPrompt(AbilityShopScreen core)
  {
    this.shop = core;
  }

  public final void onSuccess()
  {
    String s;
    // When buying several, the price is multiplied; e.g. count 50 and multiplier 3 ask for 150.
    if (this.shop.getState().buyingSeveral)
    {
      s = new StringBuffer().append(Texts.costPrefix()).append(this.shop.chosen.count * this.shop.multiplier).append(" ").append(Texts.costSuffix()).toString();
    }
    else
    {
      s = new StringBuffer().append(Texts.costPrefix()).append(this.shop.chosen.count).append(" ").append(Texts.costSuffix()).toString();
    }
    MainCanvas.showChoice(s, new BuyAbilityCoinsAction(this));
  }
}
