/*
 * Action whose success handler clears the dialog held by MainCanvas.
 */
package app.core;

public final class CancelCommand implements ActionListener {
    CancelCommand() {
    }

    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
