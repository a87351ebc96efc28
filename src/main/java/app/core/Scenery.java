package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * Clouds drifting over the Backdrop sky: update moves them, paint draws them, release drops them
 * until the next paint lays them out again.
 */
public class Scenery {
    private static int[] cloudX;
    private static int[] cloudY;

    private static void layout() {
        cloudX = new int[4];
        cloudY = new int[4];
        for (int i = 0; i < cloudX.length; i++) {
            // Clouds are spread across the width, with odd ones 20 pixels further right. For
            // example, width 240 gives 0, 80, 120 and 200.
            cloudX[i] = i * MainCanvas.screenWidth / cloudX.length + (i & 1) * 20;
            // Clouds stay near the top third. For example, height 320 wraps by 107, giving 12, 49,
            // 86 and 16.
            cloudY[i] = 12 + (i * 37) % (MainCanvas.screenHeight / 3 + 1);
        }
    }

    public static void update() {
        // Lays the clouds out again on first use or after release.
        if (cloudX == null) {
            layout();
        }
        // one pixel every other frame; a cloud that leaves on the right comes back on the left
        if ((MainCanvas.frameCounter & 1) == 0) {
            for (int i = 0; i < cloudX.length; i++) {
                if (++cloudX[i] > MainCanvas.screenWidth) {
                    // Restarts 50 pixels left of the screen, past a cloud's 48-pixel width, so it
                    // slides in.
                    cloudX[i] = -50;
                }
            }
        }
    }

    public static void paint(Graphics g) {
        if (cloudX == null) {
            layout();
        }
        g.setColor(0xffffff);
        for (int i = 0; i < cloudX.length; i++) {
            int x = cloudX[i];
            int y = cloudY[i];
            g.fillArc(x, y + 6, 22, 14, 0, 360);
            g.fillArc(x + 12, y, 24, 20, 0, 360);
            g.fillArc(x + 26, y + 6, 22, 14, 0, 360);
        }
    }

    public static void release() {
        cloudX = null;
        cloudY = null;
    }
}
