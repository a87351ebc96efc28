/*
 * Callback that closes the lobby screen it was given, then dismisses the active dialog.
 */
package app.core;

public final class CloseWindowAction implements ActionListener {
    private LobbyScreen panel;
    
    CloseWindowAction(final LobbyScreen panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onSuccess() {
        this.panel.close();
        MainCanvas.clearDialog();
    }
}
