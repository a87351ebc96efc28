package app.core;

/**
 * The battle's wind (message 25, and the last point of a bullet of type 49): windX is its strength
 * and sign (positive blows right), windY its vertical part. terrain keeps the terrain bytes of
 * message 64.
 */
public class WindInfo {
    /**
     * A signed byte from -128 to 127: -12 blows left with strength 12.
     */
    public static byte windX;
    public static byte windY;
    public static byte[] terrain;

    static {
        Static.regClass(35);
        cinitclone();
    }

    public static void cinitclone() {
        // Matches clears, so each start of the MIDlet begins with no wind and no terrain.
        windX = 0;
        windY = 0;
        terrain = null;
    }

    public static void clears() {
        windX = 0;
        windY = 0;
        terrain = null;
    }
}
