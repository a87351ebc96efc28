/*
 * Registers itself with Static under 30 when loaded; both static hooks are empty.
 */
package app.core;

public class EventQueue {
    static {
        Static.regClass(30);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
