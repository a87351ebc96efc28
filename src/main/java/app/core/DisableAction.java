package app.core;

public final class DisableAction implements ActionListener {
    private GameState panel;
    
    DisableAction(final GameState panel) {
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
