package app.core;

public final class CloseWindowAction implements ActionListener {
    private GameState panel;
    
    CloseWindowAction(final GameState panel) {
        this.panel = panel;
    }
    
    /**
     * Closes the given panel, then clears the active dialog.
     */
    @Override
    public final void onSuccess() {
        this.panel.close();
        MainCanvas.clearDialog();
    }
}
