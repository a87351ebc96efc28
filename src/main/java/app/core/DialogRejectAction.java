package app.core;

/**
 * Refusal of the server's invitation (78): closes the dialog without answering.
 */
public final class DialogRejectAction implements ActionListener {
    DialogRejectAction() {
    }

    /**
     * Only clears the dialog; the screen under it stays as it was.
     */
    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
