package app.core;

public final class TopUpSmsAction implements ActionListener {
    private LobbyScreen panel;
    
    TopUpSmsAction(final LobbyScreen panel) {
        this.panel = panel;
    }
    
    /**
     * Applies LobbyScreen's static firstOption.
     */
    @Override
    public final void onSuccess() {
        LobbyScreen.applyFirstOption(LobbyScreen.firstOption);
    }
}
