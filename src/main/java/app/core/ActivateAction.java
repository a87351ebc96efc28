package app.core;

public final class ActivateAction implements ActionListener {
    private GameState panel;
    
    ActivateAction(final GameState panel) {
        this.panel = panel;
    }
    
    /**
     * Applies GameState's static firstOption.
     */
    @Override
    public final void onSuccess() {
        GameState.applyFirstOption(GameState.firstOption);
    }
}
