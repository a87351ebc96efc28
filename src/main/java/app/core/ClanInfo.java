/*
 * Registers itself as class 12 with Static; both reset hooks are empty.
 */
package app.core;

public class ClanInfo {
    static {
        Static.regClass(12);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
