/*
 * Confirm callback that clears the board selection through the static BoardScreen.clearSelection.
 */
package app.core;

public final class ClearSelectionAction implements ActionListener {
    private BoardScreen screen;
    
    ClearSelectionAction(final BoardScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onSuccess() {
        BoardScreen.clearSelection();
    }
}
