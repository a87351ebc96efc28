package app.core;

public final class QuitAction implements ActionListener {

    QuitAction() {
    }

    /**
     * On success it clears the current MainCanvas dialog and does nothing else.
     */
    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
