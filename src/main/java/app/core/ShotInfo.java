package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The shot in flight (messages 22 and 84): one path of map points per bullet (frameCount paths),
 * the hit points some bullets carry and the extra blast point. The bullets move together along
 * their paths, two points a frame; each explodes at its last point.
 */
public class ShotInfo {
    /**
     * Static state: only one shot is in flight at a time.
     */
    public static byte angle;
    public static byte frameCount;
    public static boolean active;
    public static short[][] xPaths;
    public static short[][] yPaths;
    public static short[][] xHits;
    public static short[][] yHits;
    public static short superX;
    public static short superY;
    /**
     * Index into every path at once; it grows by two each update.
     */
    public static int step;
    private static boolean[] done;

    static {
        Static.regClass(34);
        cinitclone();
    }

    /** Starts the bullets of one shot; the renderer moves them from the next frame on. */
    public static void start(short[][] xs, short[][] ys, short[][] hitXs, short[][] hitYs, short blastX, short blastY) {
        xPaths = xs;
        yPaths = ys;
        xHits = hitXs;
        yHits = hitYs;
        superX = blastX;
        superY = blastY;
        step = 0;
        // One flag per bullet, so each bullet explodes only once.
        done = new boolean[xs.length];
        // A shot with no paths never becomes active, so even its blast point never goes off.
        active = xs.length > 0;
    }

    /** Moves the bullets on; a bullet at the end of its path explodes. */
    public static void update(Renderer renderer) {
        if (!active) {
            return;
        }
        // For example, a path of 30 points (last index 29) explodes on the 15th update, at step
        // 30.
        step += 2;
        boolean flying = false;
        for (int i = 0; i < xPaths.length; i++) {
            if (done[i]) {
                continue;
            }
            int last = xPaths[i].length - 1;
            if (step < last) {
                flying = true;
                continue;
            }
            done[i] = true;
            // An empty path has no end point, but its hits still explode.
            if (last >= 0) {
                renderer.explode(xPaths[i][last], yPaths[i][last], 18);
            }
            // For each bullet, yHits[i] must be at least as long as xHits[i].
            if (xHits[i] != null) {
                for (int j = 0; j < xHits[i].length; j++) {
                    renderer.explode(xHits[i][j], yHits[i][j], 14);
                }
            }
        }
        // The blast point goes off only after the last bullet has landed; -1 means there is none.
        if (!flying) {
            active = false;
            if (superX != -1) {
                renderer.explode(superX, superY, 26);
            }
        }
    }

    /** The map point the camera follows: the first bullet still in the air. */
    public static int[] lead() {
        // Needs a started shot, since reset leaves xPaths null.
        for (int i = 0; i < xPaths.length; i++) {
            if (!done[i] && xPaths[i].length > 0) {
                // The clamp keeps k inside the path even after step has passed its end.
                int k = Math.min(step, xPaths[i].length - 1);
                return new int[]{xPaths[i][k], yPaths[i][k]};
            }
        }
        // Null once every bullet has landed.
        return null;
    }

    /** Draws each bullet still in the air with a short trail, in map coordinates. */
    public static void paint(Graphics g) {
        if (!active) {
            return;
        }
        for (int i = 0; i < xPaths.length; i++) {
            if (done[i] || xPaths[i].length == 0) {
                continue;
            }
            int k = Math.min(step, xPaths[i].length - 1);
            // The trail reaches back up to 6 points, starting from the path start early on.
            int t = Math.max(0, k - 6);
            g.setColor(0xffe080);
            g.drawLine(xPaths[i][t], yPaths[i][t], xPaths[i][k], yPaths[i][k]);
            g.setColor(0x303030);
            // A 7-pixel dot centred on the bullet's point.
            g.fillArc(xPaths[i][k] - 3, yPaths[i][k] - 3, 7, 7, 0, 360);
        }
    }

    /**
     * Leaves superX and superY as they are; start sets them again.
     */
    public static void reset() {
        angle = 0;
        frameCount = 0;
        active = false;
        xPaths = null;
        yPaths = null;
        xHits = null;
        yHits = null;
        done = null;
        step = 0;
    }

    public static void cinitclone() {
        reset();
        superX = -1;
        superY = -1;
    }

    public static void clears() {
        reset();
        superX = 0;
        superY = 0;
    }
}
