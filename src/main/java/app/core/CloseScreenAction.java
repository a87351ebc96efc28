/*
 * Callback that dismisses the active MainCanvas dialog when invoked.
 */
package app.core;

public final class CloseScreenAction implements ActionListener {
    CloseScreenAction() {
    }
    
    @Override
    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
