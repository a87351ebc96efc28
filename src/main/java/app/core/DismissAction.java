package app.core;

/**
 * OK of a plain message (MainCanvas.showMessage): closes the dialog.
 */
public final class DismissAction implements ActionListener {
    DismissAction() {
    }

    /**
     * A plain message has no follow-up; closing is all it does.
     */
    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
