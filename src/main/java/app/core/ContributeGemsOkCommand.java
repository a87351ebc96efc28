/*
 * OK of the gem contribution dialog: a non-empty amount is sent as contribution kind 1 and the
 * dialog closes, while empty input sends nothing and leaves the dialog open.
 */
package app.core;

public final class ContributeGemsOkCommand implements ActionListener {
    ContributeGemsOkCommand() {
    }

    public final void onSuccess() {
        if (MainCanvas.inputDialog.input.text != null && !"".equals(MainCanvas.inputDialog.input.text)) {
            MessageSender.getInstance().sendContribution((byte) 1, Integer.parseInt(MainCanvas.inputDialog.input.text));
            MainCanvas.clearDialog();
        }
    }
}
