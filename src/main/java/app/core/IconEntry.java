package app.core;

import javax.microedition.lcdui.Image;

/**
 * One icon the server sent (case 126 targets 0 and 1), kept by ImageRegistry under its id.
 */
public class IconEntry {
    public int id;
    public Image image;

    /**
     * ImageRegistry matches entries on id.
     */
    public IconEntry(int id, Image image) {
        this.id = id;
        this.image = image;
    }
}
