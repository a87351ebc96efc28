/*
 * Callback that dismisses whatever dialog MainCanvas currently shows.
 */
package app.core;

public final class CloseAction implements ActionListener {
    CloseAction() {
    }
    
    @Override
    public final void onSuccess() {
        MainCanvas.clearDialog();
    }
}
