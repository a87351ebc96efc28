/*
 * Callback that makes the shared input dialog active again.
 */
package app.core;

public final class ReturnAction implements ActionListener {
    ReturnAction() {
    }
    
    @Override
    public final void onSuccess() {
        MainCanvas.activeDialog = MainCanvas.inputDialog;
    }
}
