package app.core;

import java.util.Vector;

/**
 * The list menu (MainCanvas.listMenu): large centred MenuItem rows under a title bar, which
 * MainCanvas moves, hit-tests and paints while it is ready. Rows are 30 pixels apart with a
 * pointer, 24 without.
 */
public class ListMenu {
    /**
     * MainCanvas moves, hit-tests and paints the menu only while this is true.
     */
    public boolean ready;
    public Vector items;
    public int scrollIndex;
    /** Drawn top of the rows; MainCanvas moves it to top. */
    public int scrollY;
    /** Resting top of the rows and their height. */
    public int top;
    public int height;
}
