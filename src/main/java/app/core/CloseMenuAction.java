package app.core;

public final class CloseMenuAction implements ActionListener {
    private SubmitTextAction menu;
    
    CloseMenuAction(final SubmitTextAction menu) {
        this.menu = menu;
    }
    
    /**
     * Closes the menu's panel before clearing the active dialog.
     */
    @Override
    public final void onSuccess() {
        this.menu.panel.close();
        MainCanvas.clearDialog();
    }
}
