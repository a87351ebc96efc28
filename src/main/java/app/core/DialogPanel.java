/*
 * Registers itself as class 24 with Static; both reset hooks are empty.
 */
package app.core;

public class DialogPanel {
    static {
        Static.regClass(24);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
