package app.core;

public final class DeactivateAction implements ActionListener {
    private GameState panel;
    
    DeactivateAction(final GameState panel) {
        this.panel = panel;
    }
    
    /**
     * Applies GameState's static secondOption.
     */
    @Override
    public final void onSuccess() {
        GameState.applySecondOption(GameState.secondOption);
    }
}
