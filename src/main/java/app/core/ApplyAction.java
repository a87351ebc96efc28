/*
 * Confirm callback that hands its stored board screen to the static BoardScreen.applySelection.
 */
package app.core;

public final class ApplyAction implements ActionListener {
    private BoardScreen screen;
    
    ApplyAction(final BoardScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onSuccess() {
        BoardScreen.applySelection(this.screen);
    }
}
