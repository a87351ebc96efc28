/*
 * Callback that makes the shared input dialog the active one again.
 */
package app.core;

public final class ReturnGiftAction implements ActionListener {
    ReturnGiftAction() {
    }
    
    @Override
    public final void onSuccess() {
        MainCanvas.activeDialog = MainCanvas.inputDialog;
    }
}
