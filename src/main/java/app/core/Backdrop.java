package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The sky behind the menu screens: bands from deep blue at the top to pale blue at the bottom.
 */
public class Backdrop {
    public static void draw(Graphics g) {
        int h = MainCanvas.screenHeight;
        int band = 8;
        for (int y = 0; y < h; y += band) {
            // 0x2a6fc9 at the top to 0xb8e2f8 at the bottom
            int r = 0x2a + (0xb8 - 0x2a) * y / h;
            int gr = 0x6f + (0xe2 - 0x6f) * y / h;
            int b = 0xc9 + (0xf8 - 0xc9) * y / h;
            g.setColor(r, gr, b);
            // The last band may run past the bottom edge; the clip cuts it off.
            g.fillRect(0, y, MainCanvas.screenWidth, band);
        }
    }
}
