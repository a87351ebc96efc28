package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The title and loading screen shown from the start: the game's name over the sky and a progress
 * bar that fills while the start finishes, then the login screen.
 */
public class TitleScreen extends BaseScreen {
    private int progress;

    /** Becomes the world at once, so the game thread always has a screen to run. */
    public final void init() {
        MainCanvas.titleScreen = this;
        progress = 0;
        enter();
    }

    public final void update() {
        Scenery.update();
        // From 0 the bar is full after 20 updates, and the login screen is entered then.
        progress += 5;
        if (progress >= 100) {
            LoginScreen.instance.enter();
        }
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        Backdrop.draw(g);
        Scenery.paint(g);
        Fonts.smallFont.drawString(g, "Đang tải...", MainCanvas.halfWidth, MainCanvas.halfHeight + 12, 2);
        drawProgress(g, MainCanvas.halfHeight + 30, progress);
        super.paint(g);
    }

    /** A bar across the middle of the screen, filled to percent (0..100). */
    public static void drawProgress(Graphics g, int y, int percent) {
        // Values above 100 are held at 100, so the fill never runs past the frame.
        if (percent > 100) {
            percent = 100;
        }
        // Two thirds of the width, centred: on a 240-pixel screen w is 160 and x is 40. The fill
        // at 100 is 156 wide inside a 2-pixel frame.
        int w = MainCanvas.screenWidth * 2 / 3;
        int x = MainCanvas.halfWidth - w / 2;
        g.setColor(0x1a2f5a);
        g.fillRect(x, y, w, 10);
        g.setColor(0xffd200);
        g.fillRect(x + 2, y + 2, (w - 4) * percent / 100, 6);
    }
}
