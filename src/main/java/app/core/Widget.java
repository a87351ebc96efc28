package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * Something in MainCanvas.drawables: updated and painted every frame over the world.
 */
public abstract class Widget {
    /**
     * State advances here each frame, and paint draws what update left.
     */
    public abstract void update();

    public abstract void paint(Graphics g);
}
