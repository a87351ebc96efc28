/*
 * Callback that dismisses the active MainCanvas dialog when invoked.
 */
package app.core;

public final class CloseOnErrorAction implements ActionListener {
    CloseOnErrorAction() {
    }
    
    @Override
    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
