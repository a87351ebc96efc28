package app.core;

import java.util.Vector;

/**
 * The battle maps: the records of the values chunk (count, names and descriptions by record, the
 * MapRecords themselves), the maps loaded for the coming battle (pending), the ids message 92 sends
 * (spawnOrder), and loadingMaps while message -92 writes map pixels.
 */
public class MapManager {
    public static int count;
    public static String[] names;
    public static String[] descriptions;
    public static Vector records;
    public static Vector pending;
    public static boolean loadingMaps;
    public static short[] spawnOrder;

    static {
        Static.regClass(42);
        cinitclone();
    }

    /** The record with this id, its terrain loaded on first use; null when there is none. */
    public static MapRecord getMap(short id) {
        // The first record with the id is returned.
        for (int i = 0; i < records.size(); i++) {
            MapRecord map = (MapRecord) records.elementAt(i);
            if (map.id == id) {
                // Terrain is loaded only on first use; later calls return it as it stands, holes
                // included.
                if (map.pixels == null) {
                    map.load();
                }
                return map;
            }
        }
        return null;
    }

    /** Graphic level 2: the loaded maps get their images again. */
    public static void rebuild() {
        // Only the maps in pending are rebuilt, not every record.
        for (int i = 0; i < pending.size(); i++) {
            ((MapRecord) pending.elementAt(i)).build();
        }
    }

    public static void cinitclone() {
        count = 0;
        names = null;
        descriptions = null;
        records = new Vector();
        pending = new Vector();
        loadingMaps = false;
        spawnOrder = null;
    }

    public static void clears() {
        count = 0;
        names = null;
        descriptions = null;
        // records and pending become null; getMap and rebuild need cinitclone to run first.
        records = null;
        pending = null;
        loadingMaps = false;
        spawnOrder = null;
    }
}
