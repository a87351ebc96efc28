/*
 * Clears the open dialog and does nothing else.
 */
package app.core;

public final class CancelQuitAction implements ActionListener {

    CancelQuitAction() {
    }

    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
