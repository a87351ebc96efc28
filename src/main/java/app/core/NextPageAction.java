/*
 * Moves the board screen's shared page index forward, wrapping to the first page after the last;
 * while the screen is editing, a press only ends editing.
 */
package app.core;

public final class NextPageAction implements ActionListener {
    private BoardScreen screen;
    
    NextPageAction(final BoardScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onSuccess() {
        if (BoardScreen.isEditing(this.screen)) {
            BoardScreen.setEditing(this.screen, false);
            return;
        }
        BoardScreen.onPageChange();
        // Example: with 3 pages, index 1 becomes 2, and index 2 goes back to 0.
        if (BoardScreen.pageIndex < BoardScreen.pageCount(this.screen) - 1) {
            ++BoardScreen.pageIndex;
        }
        else {
            BoardScreen.pageIndex = 0;
        }
    }
}
