package app.core;

import javax.microedition.lcdui.Image;

/**
 * One battle map of the values chunk (MainCanvas.loadChunk type 0): its id, its terrain image data
 * (PNG bytes, may be empty), and five values of which the first two are the map's width and height
 * when it has no image. pixels hold the terrain (alpha 0 is air) that explosions dig into; image is
 * the same terrain as an Image, kept only at graphic level 2 (or after message -92 fills pixels).
 */
public class MapRecord {
    public byte id;
    public byte[] data;
    public short[] values;
    public int width;
    public int height;
    public int[] pixels;
    public Image image;
    public boolean dug;

    public MapRecord(byte[] data, byte id, short[] values) {
        this.data = data;
        this.id = id;
        this.values = values;
        // The size comes from values until load reads an image.
        width = values[0];
        height = values[1];
    }

    /** Fresh terrain from the record's data: pixels, and the image at graphic level 2. */
    public void load() {
        pixels = null;
        image = null;
        dug = false;
        // Empty data, or an image that fails to decode, falls back to terrain of the size in
        // values with every pixel 0, so all air.
        if (data.length > 0) {
            try {
                Image png = Image.createImage(data, 0, data.length);
                width = png.getWidth();
                height = png.getHeight();
                pixels = new int[width * height];
                png.getRGB(pixels, 0, width, 0, 0, width, height);
            } catch (Exception e) {
                pixels = null;
            }
        }
        if (pixels == null) {
            width = values[0];
            height = values[1];
            pixels = new int[width * height];
        }
        // Only graphic level 2 keeps an image; otherwise image stays null and dig skips the
        // rebuild.
        if (BattleScreen.graphicLevel == 2) {
            build();
        }
    }

    /** Makes the image again from the pixels. */
    public void build() {
        if (width > 0 && height > 0) {
            // true keeps the alpha, so dug pixels draw as see-through.
            image = Image.createRGBImage(pixels, width, height, true);
        }
    }

    /** True where the terrain is solid. */
    public boolean solid(int x, int y) {
        // Solid means a non-zero alpha; points outside the map are never solid. The unsigned shift
        // leaves the alpha as 0 to 255.
        return x >= 0 && y >= 0 && x < width && y < height && (pixels[y * width + x] >>> 24) != 0;
    }

    /** Clears a round hole of radius r at (cx, cy) and rebuilds the image if one is kept. */
    public void dig(int cx, int cy, int r) {
        // The square is clamped to the map, so holes at an edge stay in bounds; e.g. cx 2, r 5
        // scans x 0 to 7.
        for (int y = Math.max(0, cy - r); y <= Math.min(height - 1, cy + r); y++) {
            for (int x = Math.max(0, cx - r); x <= Math.min(width - 1, cx + r); x++) {
                // Squared distances, so no square root; points exactly on the rim are cleared too.
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r) {
                    pixels[y * width + x] = 0;
                }
            }
        }
        dug = true;
        if (image != null) {
            // Rebuilt only when an image is kept.
            build();
        }
    }
}
