package app.core;

/**
 * OK of a message with a follow-up (MainCanvas.showConfirm): closes the dialog, then runs the
 * listener, which may open another one.
 */
public final class ListenerAction implements ActionListener {
    private final ActionListener listener;

    ListenerAction(ActionListener listener) {
        this.listener = listener;
    }

    public final void onSuccess() {
        // Cleared first, so a dialog the listener opens is not closed straight away.
        MainCanvas.clearDialog();
        listener.onSuccess();
    }
}
