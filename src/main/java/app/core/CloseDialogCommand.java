/*
 * Success handler that clears the MainCanvas dialog, just as CancelCommand does.
 */
package app.core;

public final class CloseDialogCommand implements ActionListener {
    CloseDialogCommand() {
    }

    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
