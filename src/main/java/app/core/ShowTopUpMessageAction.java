package app.core;

public final class ShowTopUpMessageAction implements ActionListener {
    private LobbyScreen panel;
    
    ShowTopUpMessageAction(final LobbyScreen panel) {
        this.panel = panel;
    }
    
    /**
     * Applies LobbyScreen's static secondOption.
     */
    @Override
    public final void onSuccess() {
        LobbyScreen.applySecondOption(LobbyScreen.secondOption);
    }
}
