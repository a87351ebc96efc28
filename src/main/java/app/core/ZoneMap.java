/*
 * Registers with Static as class 57 on load; its reset hooks are empty.
 */
package app.core;

public class ZoneMap {
    static {
        Static.regClass(57);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
