package app.core;

/**
 * OK of BuyCommand's input dialog: contributes the typed number of coins to the clan (-21 kind 0).
 * An empty or non-numeric amount, or one below 1, sends nothing and leaves the dialog open.
 */
public final class BuyConfirmCommand implements ActionListener {
    BuyConfirmCommand() {
    }

    public final void onSuccess() {
        int amount;
        try {
            amount = Integer.parseInt(MainCanvas.playerSprite.list.text);
        } catch (Exception e) {
            return;
        }
        if (amount < 1) {
            return;
        }
        MessageSender.getInstance().sendBuyItem((byte) 0, amount);
        MainCanvas.clearDialog();
    }
}
