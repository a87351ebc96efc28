package app.core;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the battle map and what happens on it, in map coordinates: the terrain of the loaded map
 * (its image, or its pixels with drawRGB when useDrawRgb is set or no image is kept), the bullets
 * of ShotInfo and the explosions (effects: {x, y, radius, frame}), which also dig the terrain.
 * icons keeps the battle icons message 126 sends with target 2.
 */
public class Renderer {
    public static boolean useDrawRgb;

    public Vector effects = new Vector();
    public MapRecord current;
    private Hashtable icons = new Hashtable();
    private int[] view;

    /** Loads a map for the coming battle (fresh terrain if an earlier battle dug it). */
    public void loadMap(int mapId) {
        current = MapManager.getMap((short) mapId);
        if (current != null) {
            // A map dug by an earlier battle is reloaded so the new battle starts on whole
            // terrain.
            if (current.dug) {
                current.load();
            }
            // pending holds each map at most once.
            if (!MapManager.pending.contains(current)) {
                MapManager.pending.addElement(current);
            }
        }
        MainCanvas.clearDialog();
    }

    public void setIcon(int iconId, Image image) {
        icons.put(new Integer(iconId), image);
    }

    public Image getIcon(int iconId) {
        return (Image) icons.get(new Integer(iconId));
    }

    /** Width of the battle area: the map's, or two screens without one. */
    public int width() {
        // Without a map the area is two screens wide and one screen high.
        return current != null ? current.width : MainCanvas.screenWidth * 2;
    }

    public int height() {
        return current != null ? current.height : MainCanvas.screenHeight;
    }

    /**
     * Where a walker at x lands coming from height y: the first solid point from 12 above y down,
     * y itself where the map has no terrain there, -1 where a wall blocks the way.
     */
    public int groundY(int x, int y) {
        if (current == null) {
            return y;
        }
        // An x off the map, or solid ground 12 above y, counts as a wall.
        if (x < 0 || x >= current.width || current.solid(x, y - 12)) {
            return -1;
        }
        // The search starts 12 above y, clamped at 0, so a walker steps up at most 12 pixels.
        // Ground at 105 under y 100 gives 105.
        for (int yy = Math.max(0, y - 12); yy < current.height; yy++) {
            if (current.solid(x, yy)) {
                return yy;
            }
        }
        return y;
    }

    public void explode(int x, int y, int radius) {
        // Frame 0; update removes the effect after frame 10, so it lasts 11 updates.
        effects.addElement(new int[]{x, y, radius, 0});
        if (current != null) {
            current.dig(x, y, radius);
        }
    }

    /** Moves the bullets and the explosions on by one frame. */
    public void update() {
        ShotInfo.update(this);
        // Walking backwards keeps a removal from skipping the next effect.
        for (int i = effects.size() - 1; i >= 0; i--) {
            int[] e = (int[]) effects.elementAt(i);
            if (++e[3] > 10) {
                effects.removeElementAt(i);
            }
        }
    }

    public boolean isBusy() {
        return ShotInfo.active || effects.size() > 0;
    }

    /** The terrain; g is already moved by the camera offset. */
    public void paint(Graphics g) {
        // Without a map, or while maps load, only a green strip 30 pixels high is drawn at the
        // bottom.
        if (current == null || MapManager.loadingMaps) {
            g.setColor(0x5a7d2a);
            g.fillRect(0, height() - 30, width(), 30);
            return;
        }
        if (current.image != null && !useDrawRgb) {
            g.drawImage(current.image, 0, 0, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // Negative camera offsets are clamped so reading starts inside the map.
        int sx = Math.max(0, Camera.offsetX);
        int sy = Math.max(0, Camera.offsetY);
        // Clipped at the map's right and bottom edges.
        int w = Math.min(MainCanvas.screenWidth, current.width - sx);
        int h = Math.min(MainCanvas.screenHeight, current.height - sy);
        if (w > 0 && h > 0) {
            // The visible part goes out as one opaque block with the sky filled in, at screen
            // coordinates: MicroEmulator's drawRGB neither blends alpha nor follows the translation.
            int tx = g.getTranslateX();
            int ty = g.getTranslateY();
            // The buffer only grows and is reused between frames.
            if (view == null || view.length < w * h) {
                view = new int[w * h];
            }
            for (int row = 0; row < h; row++) {
                int sky = BattleScreen.skyColor(sy + ty + row);
                int from = (sy + row) * current.width + sx;
                for (int col = 0; col < w; col++) {
                    int p = current.pixels[from + col];
                    // Any non-zero alpha is drawn as it is; only fully clear pixels take the sky.
                    view[row * w + col] = p >>> 24 != 0 ? p : sky;
                }
            }
            // The translation is restored after drawRGB, so later drawing keeps the camera offset.
            g.translate(-tx, -ty);
            g.drawRGB(view, 0, w, sx + tx, sy + ty, w, h, false);
            g.translate(tx, ty);
        }
    }

    /** Bullets and explosions, over the players. */
    public void paintShots(Graphics g) {
        ShotInfo.paint(g);
        for (int i = 0; i < effects.size(); i++) {
            int[] e = (int[]) effects.elementAt(i);
            // The circle grows from radius·2/12 to the full radius: radius 24 gives 4 at frame 0
            // and 24 at frame 10.
            int r = e[2] * (e[3] + 2) / 12;
            // Yellow for the first 5 frames, then orange.
            g.setColor(e[3] < 5 ? 0xfff080 : 0xff7020);
            g.fillArc(e[0] - r, e[1] - r, 2 * r, 2 * r, 0, 360);
        }
    }
}
