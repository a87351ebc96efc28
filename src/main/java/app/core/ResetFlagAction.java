/*
 * Callback that clears the board screen's pendingConfirm flag and does nothing else.
 */
package app.core;

public final class ResetFlagAction implements ActionListener {
    private BoardScreen screen;
    
    ResetFlagAction(final BoardScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onSuccess() {
        this.screen.pendingConfirm = false;
    }
}
