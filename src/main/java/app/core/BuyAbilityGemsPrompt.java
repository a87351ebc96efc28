package app.core;

/**
 * Asks to buy the chosen ability for its gem price (the gem twin of BuyAbilityCoinsPrompt); OK runs
 * BuyAbilityGemsAction.
 */
public final class BuyAbilityGemsPrompt implements ActionListener {
    final AbilityShopScreen unit;

    BuyAbilityGemsPrompt(AbilityShopScreen core) {
        this.unit = core;
    }

    public final void onSuccess() {
        String s;
        if (this.unit.getState().hardMode) {
            s = new StringBuffer().append(Texts.costPrefix()).append(this.unit.army.price * this.unit.multiplier).append(Texts.textGems()).append('?').toString();
        } else {
            s = new StringBuffer().append(Texts.costPrefix()).append(this.unit.army.price).append(Texts.textGems()).append('?').toString();
        }
        MainCanvas.showChoice(s, new BuyAbilityGemsAction(this));
    }
}
