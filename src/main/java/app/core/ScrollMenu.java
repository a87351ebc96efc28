package app.core;

import java.util.Vector;

/**
 * The scroll menu (MainCanvas.scrollMenu): a panel of MenuItem rows near the bottom of the screen
 * that MainCanvas eases, scrolls, hit-tests and paints while it is ready. Rows are
 * BaseScreen.lineHeight + itemPadding apart.
 */
public class ScrollMenu {
    /** Target scroll of the rows in pixels; keys and drags set it. */
    public static int touchStartX;
    /** Drawn scroll, eased towards touchStartX each frame. */
    public static int touchStartY;
    /** Largest scroll: the rows' height minus the panel's. */
    public static int maxScroll;

    public boolean ready;
    public Vector items;
    public int scrollIndex;
    /** Panel left edge, width and height of the row area. */
    public int x;
    public int width;
    public int height;
    /** Drawn top of the row area; MainCanvas moves it to bottomY. */
    public int maxY;
    /** Resting top of the row area. */
    public int bottomY;
    public int itemPadding;
    /** Drawn scroll when the current drag began. */
    public int rowGap;
    /** True while a drag is under way. */
    public boolean initialized;
    /** Easing remainder in sixteenths, and the step just added. */
    public int dragX;
    public int dragY;

    static {
        Static.regClass(54);
        cinitclone();
    }

    /** Opens the menu on items with the row at index selected. */
    public void showItems(Vector items, int index) {
        this.items = items;
        scrollIndex = index;
        itemPadding = MainCanvas.hasPointer ? 8 : 4;
        // The row pitch is the line height plus 8 pixels with a pointer, or 4 without.
        int pitch = BaseScreen.lineHeight + itemPadding;
        // Rows that fit under the header and above the touch row, less a 20-pixel margin.
        int maxRows = (BaseScreen.viewHeight - BaseScreen.headerHeight - BaseScreen.touchRowHeight - 20) / pitch;
        int rows = Math.min(items.size(), maxRows);
        // One pixel short of the rows, so a tap on the inclusive bottom edge still hits the last
        // row.
        height = rows * pitch - 1;
        // The scroll range is the height of the hidden rows. For example, 10 items, 6 shown and a
        // pitch of 24 give 96.
        maxScroll = Math.max(0, items.size() * pitch - rows * pitch);
        width = BaseScreen.viewWidth - 40;
        x = 20;
        // The panel rests 10 pixels above the touch row.
        bottomY = BaseScreen.viewHeight - BaseScreen.touchRowHeight - 10 - height;
        // The panel starts at the bottom edge of the view.
        maxY = BaseScreen.viewHeight;
        // Puts the selected row third from the top where the range allows. For example, index 5
        // and pitch 24 give 72.
        touchStartX = Math.max(0, Math.min(maxScroll, index * pitch - 2 * pitch));
        // The drawn scroll starts at the target, so the rows do not ease on opening.
        touchStartY = touchStartX;
        dragX = 0;
        dragY = 0;
        rowGap = 0;
        initialized = false;
        ready = true;
    }

    public static void cinitclone() {
        touchStartX = 0;
        touchStartY = 0;
        maxScroll = 0;
    }

    public static void clears() {
        touchStartX = 0;
        touchStartY = 0;
        maxScroll = 0;
    }
}
