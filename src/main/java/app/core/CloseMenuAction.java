package app.core;

public final class CloseMenuAction implements ActionListener {
    private SubmitTextAction submitAction;
    
    CloseMenuAction(final SubmitTextAction submitAction) {
        this.submitAction = submitAction;
    }
    
    /**
     * Closes the submit action's panel before clearing the active dialog.
     */
    @Override
    public final void onSuccess() {
        this.submitAction.panel.close();
        MainCanvas.clearDialog();
    }
}
