/*
 * Success handler that clears the MainCanvas dialog, just as CancelCommand does.
 */
package app.core;

public final class ReturnCommand implements ActionListener {
    ReturnCommand() {
    }

    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
