package app.core;

import javax.microedition.rms.RecordStore;

/**
 * Values kept on the phone between runs: one record store per key holding one record. Also the
 * sine and cosine table, in thousandths, by whole degrees.
 */
public final class Prefs {
    private static int[] sines;

    static {
        Static.regClass(43);
        cinitclone();
    }

    /** The bytes kept under key, or null when there are none. */
    public static byte[] readBytes(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                // Only record 1 is used; an empty store reads as null.
                return store.getNumRecords() == 0 ? null : store.getRecord(1);
            } finally {
                // Closed even when reading the record throws.
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeBytes(byte[] data, String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            // The first write adds record 1, and later writes overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /** The byte kept under key as 0..255, or -1 when there is none. */
    public static int readValue(String key) {
        byte[] data = readBytes(key);
        // Masked to 0..255, so -1 is free to mean none.
        return data == null || data.length == 0 ? -1 : data[0] & 255;
    }

    public static void writeByte(String key, byte value) {
        writeBytes(new byte[]{value}, key);
    }

    public static void saveByte(String key, byte value) {
        writeByte(key, value);
    }

    public static void saveString(String key, String value) {
        try {
            writeBytes(value.getBytes("UTF-8"), key);
        } catch (Exception e) {
        }
    }

    public static String readString(String key) {
        byte[] data = readBytes(key);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** The int kept under key, or -1 when there is none. */
    public static int getInt(String key) {
        byte[] d = readBytes(key);
        if (d == null || d.length < 4) {
            return -1;
        }
        // Big-endian: bytes 00 00 01 2C read as 300. A kept -1 reads the same as none.
        return (d[0] & 255) << 24 | (d[1] & 255) << 16 | (d[2] & 255) << 8 | d[3] & 255;
    }

    public static void setInt(String key, int value) {
        writeBytes(new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value}, key);
    }

    /** Sine of angle degrees in thousandths. */
    public static float sinOf(int angle) {
        // Negative angles wrap: -30 gives -30 here, then 330.
        angle %= 360;
        if (angle < 0) {
            angle += 360;
        }
        return sines[angle];
    }

    /** Cosine of angle degrees in thousandths. */
    public static float cosOf(int angle) {
        // cos a = sin(a + 90): cosOf(0) reads sines[90] = 1000.
        return sinOf(angle + 90);
    }

    public static void cinitclone() {
        sines = new int[360];
        for (int i = 0; i < 360; i++) {
            // Rounded to the nearest thousandth: 30 degrees gives 500.
            sines[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 1000 + 0.5);
        }
    }

    public static void clears() {
        sines = null;
    }
}
