package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The selection and scroll of the room and board lists (ListScreen, BoardList): rows of one
 * height under the title, scrolled by whole rows with keys 2 and 8 or by dragging, a tap on the
 * selected row choosing it.
 */
final class RowList {
    int selected;
    int scroll;
    private int dragScroll;
    private boolean dragging;

    static int rowHeight() {
        // Rows are a fixed 30 pixels with a pointer, else one text line plus 6.
        return MainCanvas.hasPointer ? 30 : Fonts.textFont.lineHeight + 6;
    }

    private static int top() {
        return BaseScreen.headerHeight + 8;
    }

    private static int visibleRows() {
        // Only whole rows count. For example, height 320, header 40 (top 48), touch row 30 and
        // rows of 30 give (320-48-30-4)/30 = 7.
        return (MainCanvas.screenHeight - top() - BaseScreen.touchRowHeight - 4) / rowHeight();
    }

    /** A new list of count rows: the selection stays when it still fits, else the list starts at the top. */
    void keep(int count) {
        if (selected >= count) {
            selected = 0;
            scroll = 0;
        }
    }

    /**
     * Moves the selection round count rows (more than 0) by keys, scrolls by a drag or keeps the
     * selection in view, the scroll within the rows; a tap picks a row. True on a tap on the row
     * already selected.
     */
    boolean move(int count) {
        boolean chosen = false;
        if (MainCanvas.keyDown[2]) {
            MainCanvas.keyDown[2] = false;
            // Key 2 on the first row wraps to the last, and key 8 on the last wraps to the first.
            selected = selected == 0 ? count - 1 : selected - 1;
        } else if (MainCanvas.keyDown[8]) {
            MainCanvas.keyDown[8] = false;
            selected = selected == count - 1 ? 0 : selected + 1;
        }
        int h = rowHeight();
        int listHeight = visibleRows() * h;
        if (MainCanvas.pointerDown && MainCanvas.isPointerInRect(0, top(), MainCanvas.screenWidth, listHeight)) {
            if (!dragging) {
                dragging = true;
                // The scroll at the press is kept, so the drag offset is always measured from
                // where it began.
                dragScroll = scroll;
            }
            // Moving the pointer up scrolls down by whole rows. For example, 65 pixels with
            // 30-pixel rows moves 2 rows.
            scroll = dragScroll + (MainCanvas.pressY - MainCanvas.pointerY) / h;
        } else if (MainCanvas.pointerJustReleased) {
            dragging = false;
            if (BaseScreen.isTap(0, top(), MainCanvas.screenWidth, listHeight)) {
                int row = scroll + (MainCanvas.pointerY - top()) / h;
                // The selected row is tested first, so a tap on it chooses even when count has
                // shrunk. Taps past the last row are ignored.
                if (row == selected) {
                    chosen = true;
                } else if (row < count) {
                    selected = row;
                }
            }
        } else {
            // Keys keep the selected row in view.
            if (selected < scroll) {
                scroll = selected;
            }
            if (selected >= scroll + visibleRows()) {
                scroll = selected - visibleRows() + 1;
            }
        }
        // The upper clamp comes first, so a list shorter than the view ends at scroll 0.
        if (scroll > count - visibleRows()) {
            scroll = count - visibleRows();
        }
        if (scroll < 0) {
            scroll = 0;
        }
        return chosen;
    }

    /** The index after the last of count rows that shows. */
    int end(int count) {
        return Math.min(count, scroll + visibleRows());
    }

    /** Draws the back of row i (the panel when it is selected, else a light band when shaded); returns its y. */
    int drawRow(Graphics g, int i, boolean shaded) {
        int h = rowHeight();
        // The y is measured from the scroll, so rows above it would get a y above top.
        int y = top() + (i - scroll) * h;
        if (i == selected) {
            BaseScreen.drawPanel(2, y, MainCanvas.screenWidth - 4, h - 2, g);
        } else if (shaded) {
            g.setColor(0x9fd5f5);
            g.fillRect(2, y, MainCanvas.screenWidth - 4, h - 2);
        }
        return y;
    }
}
