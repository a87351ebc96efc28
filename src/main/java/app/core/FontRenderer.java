package app.core;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in one of the handset's fonts and colours. Anchor 0 is left, 1 right, 2 and 3
 * centred on x; a value with other bits set is a Graphics anchor.
 */
public final class FontRenderer {
    public final Font font;
    public final int color;
    public final int lineHeight;

    static {
        Static.regClass(37);
        cinitclone();
    }

    public FontRenderer(int style, int size, int color) {
        this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
        // The height is read once from the font. Callers use it as the line step when laying out
        // text.
        this.lineHeight = font.getHeight();
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        // A null text draws nothing and leaves the Graphics colour and font unchanged.
        if (text == null) {
            return;
        }
        g.setFont(font);
        g.setColor(color);
        // A value with any bit above the low two is passed through as a Graphics anchor, for
        // example TOP|LEFT (16|4 = 20). Values 0 to 3 are the short forms, and 3 centres like 2.
        if ((anchor & ~3) != 0) {
            g.drawString(text, x, y, anchor);
        } else if (anchor == 1) {
            g.drawString(text, x, y, Graphics.TOP | Graphics.RIGHT);
        } else if (anchor >= 2) {
            g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final int width(String text) {
        return font.stringWidth(text);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
