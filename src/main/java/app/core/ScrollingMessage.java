package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * A notice that runs once from right to left along a band at the top of the screen
 * (MainCanvas.ticker). show puts it in MainCanvas.drawables; it takes itself out when the text has
 * gone by. A text shown while another is running is added after it.
 */
public final class ScrollingMessage extends Widget {
    public String text;
    public int x;

    public final void show(String message) {
        if (MainCanvas.drawables.contains(this)) {
            // A new text is joined after the running one, and x is kept, so the band continues
            // without restarting.
            text = text + "     " + message;
            return;
        }
        text = message;
        // Starts just past the right edge.
        x = MainCanvas.screenWidth;
        MainCanvas.drawables.addElement(this);
    }

    public final void update() {
        x -= 2;
        // Removed once the whole text has passed the left edge; joined text makes it take longer.
        if (x < -Fonts.smallFont.width(text)) {
            MainCanvas.drawables.removeElement(this);
        }
    }

    public final void paint(Graphics g) {
        // Draws in screen coordinates whatever translation the caller left.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        int h = Fonts.smallFont.lineHeight + 4;
        g.setClip(0, 0, MainCanvas.screenWidth, h + 1);
        g.setColor(0xfff7d0);
        g.fillRect(0, 0, MainCanvas.screenWidth, h);
        g.setColor(0x1a2f5a);
        g.drawLine(0, h, MainCanvas.screenWidth, h);
        Fonts.smallFont.drawString(g, text, x, 2, 0);
        // Puts back the full-screen clip for whatever is drawn next.
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }
}
