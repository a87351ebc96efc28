/*
 * Registers with Static as class 11 on loading; its reset hooks are empty.
 */
package app.core;

public class ButtonBar {
    static {
        Static.regClass(11);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
