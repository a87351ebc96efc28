package app.core;

import javax.microedition.lcdui.Image;

/**
 * One icon the server sent (case 126 targets 0 and 1), kept by ImageRegistry under its id.
 */
public class ImageEntry2 {
    public int id;
    public Image image;

    public ImageEntry2(int id, Image image) {
        this.id = id;
        this.image = image;
    }
}
