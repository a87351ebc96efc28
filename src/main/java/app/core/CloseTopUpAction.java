package app.core;

/**
 * Close key of the lobby's top-up page.
 */
public final class CloseTopUpAction implements ActionListener {
    private LobbyScreen lobby;
    
    CloseTopUpAction(final LobbyScreen lobby) {
        this.lobby = lobby;
    }
    
    /**
     * Hides the top-up page through both the shown field and setShown.
     */
    @Override
    public final void onSuccess() {
        this.lobby.shown = false;
        this.lobby.setShown(false);
    }
}
