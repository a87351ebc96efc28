package app.core;

/**
 * The game's hidden strings. By the project's rule they are not decoded here: decode gives the
 * values back as they are.
 */
public final class StringTable {
    static {
        Static.regClass(51);
        cinitclone();
    }

    public static String decode(int[] values) {
        char[] chars = new char[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each int is cast to a char, so only its low 16 bits are kept.
            chars[i] = (char) values[i];
        }
        return new String(chars);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
