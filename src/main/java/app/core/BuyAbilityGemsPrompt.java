package app.core;

/**
 * Asks to buy the chosen ability for its gem price (the gem twin of BuyAbilityCoinsPrompt); OK runs
 * BuyAbilityGemsAction.
 */
public final class BuyAbilityGemsPrompt implements ActionListener {
    final AbilityShopScreen shop;

    BuyAbilityGemsPrompt(AbilityShopScreen core) {
        this.shop = core;
    }

    public final void onSuccess() {
        String s;
        // When buying several, the gem price is multiplied, so 20 with 5 asks for 100. Unlike the
        // coin text, there is no space before the gem word and it ends with '?'.
        if (this.shop.getState().buyingSeveral) {
            s = new StringBuffer().append(Texts.costPrefix()).append(this.shop.chosen.price * this.shop.multiplier).append(Texts.textGems()).append('?').toString();
        } else {
            s = new StringBuffer().append(Texts.costPrefix()).append(this.shop.chosen.price).append(Texts.textGems()).append('?').toString();
        }
        MainCanvas.showChoice(s, new BuyAbilityGemsAction(this));
    }
}
