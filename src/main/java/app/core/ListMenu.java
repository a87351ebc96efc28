package app.core;

import java.util.Vector;

/**
 * The list menu (MainCanvas.listMenu): large centred MenuItem rows under a title bar, which
 * MainCanvas moves, hit-tests and paints while it is ready. Rows are 30 pixels apart with a
 * pointer, 24 without.
 */
public class ListMenu {
    public boolean ready;
    public Vector items;
    public int scrollIndex;
    /** Drawn top of the rows; MainCanvas moves it to top. */
    public int scrollY;
    /** Resting top of the rows and their height. */
    public int top;
    public int height;

    /** Opens the menu on items with the row at index selected. */
    public void showItems(Vector items, int index) {
        this.items = items;
        scrollIndex = index;
        int pitch = MainCanvas.hasPointer ? 30 : 24;
        // One pixel short of the rows, so a tap on the inclusive bottom edge still hits the last
        // row.
        height = items.size() * pitch - 1;
        top = (BaseScreen.viewHeight - height + 25) / 2;
        scrollY = BaseScreen.viewHeight;
        ready = true;
    }
}
