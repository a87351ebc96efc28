/*
 * Moves the board screen's shared page index back, wrapping from the first page to the last;
 * unlike the forward action, it never checks editing.
 */
package app.core;

public final class PrevPageAction implements ActionListener {
    private BoardScreen screen;
    
    PrevPageAction(final BoardScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onSuccess() {
        if (BoardScreen.pageIndex > 0) {
            BoardScreen.pageIndex--;
        }
        else {
            // Example: with 4 pages, index 0 becomes 3.
            BoardScreen.pageIndex = (byte)(BoardScreen.pageCount(this.screen) - 1);
        }
    }
}
