package app.core;

/**
 * Cancel of a dialog that waits for a server answer (MainCanvas.showCancelDialog): closes it.
 */
public final class CancelAction implements ActionListener {
    CancelAction() {
    }

    public final void onSuccess() {
        // Only closes the dialog; nothing is sent.
        MainCanvas.clearDialog();
    }
}
