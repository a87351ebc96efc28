/*
 * Registers with Static as class 55 on load; its reset hooks are empty.
 */
package app.core;

public class waptai3s {
    static {
        Static.regClass(55);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
