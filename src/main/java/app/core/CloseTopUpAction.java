package app.core;

public final class CloseTopUpAction implements ActionListener {
    private LobbyScreen panel;
    
    CloseTopUpAction(final LobbyScreen panel) {
        this.panel = panel;
    }
    
    /**
     * Hides the panel through both the shown field and setShown.
     */
    @Override
    public final void onSuccess() {
        this.panel.shown = false;
        this.panel.setShown(false);
    }
}
