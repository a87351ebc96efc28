package app.core;

/**
 * OK of ContributeCoinsCommand's input dialog: contributes the typed number of coins to the clan (-21 kind 0).
 * An empty amount sends nothing and leaves the dialog open.
 */
public final class ContributeCoinsOkCommand implements ActionListener {
    ContributeCoinsOkCommand() {
    }

    public final void onSuccess() {
        if (MainCanvas.inputDialog.input.text != null && !"".equals(MainCanvas.inputDialog.input.text)) {
            // parseInt throws NumberFormatException on text that is not an int. The dialog closes
            // only after the request is sent.
            MessageSender.getInstance().sendContribution((byte) 0, Integer.parseInt(MainCanvas.inputDialog.input.text));
            MainCanvas.clearDialog();
        }
    }
}
