package app.core;

import javax.microedition.lcdui.Image;

/**
 * One of the twelve boxes of BoxScreen (case -17): what it held once opened. Level 2 holds an
 * item whose icon is asked for (126 target 3); levels 0 and 1 hold coins and gems.
 */
public class BoxPrize {
    public int id;
    public byte level;
    public String name;
    /** The name wrapped to the box, made on its first paint. */
    String[] nameLines;
    public byte iconId;
    public boolean visible;
    public boolean active;
    /**
     * Stays null until the icon arrives, and a level 2 box draws no picture until then.
     */
    public Image icon;
}
