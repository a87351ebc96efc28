/*
 * Cancel of a password input: closes the panel reached through the owner's submitAction, then
 * clears the dialog.
 */
package app.core;

public final class CancelPasswordAction implements ActionListener {
    private ConfirmInputAction owner;
    
    CancelPasswordAction(final ConfirmInputAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onSuccess() {
        this.owner.submitAction.panel.close();
        MainCanvas.clearDialog();
    }
}
