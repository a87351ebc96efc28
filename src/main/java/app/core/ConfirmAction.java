package app.core;

/**
 * Follow-up of the server's confirmation text (-18 mode 0): the dialog is closed and the screen
 * behind it goes on.
 */
public final class ConfirmAction implements ActionListener {
    ConfirmAction() {
    }

    /**
     * Only the dialog closes; nothing is sent.
     */
    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
