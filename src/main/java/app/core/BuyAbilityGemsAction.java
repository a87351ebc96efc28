package app.core;

/**
 * Buys the ability of a BuyAbilityGemsPrompt with gems: -3 with currency byte 1 (coins are 0).
 */
public final class BuyAbilityGemsAction implements ActionListener {
    private BuyAbilityGemsPrompt owner;

    BuyAbilityGemsAction(BuyAbilityGemsPrompt prompt) {
        this.owner = prompt;
    }

    public final void onSuccess() {
        MainCanvas.showMessage(Texts.confirmMessage());
        // The shop mode is set back to 0 before the request goes out.
        this.owner.shop.getState().mode = 0;
        byte type = (byte) this.owner.shop.getState().abilityId;
        // Same message as the coin purchase except for the currency byte; the ability id and
        // multiplier are cast to bytes.
        MessageSender.getInstance().sendFourBytes((byte) 1, (byte) 1, type, (byte) this.owner.shop.multiplier);
    }
}
