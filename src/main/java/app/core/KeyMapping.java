/*
 * Registers class number 38 on load; its init and clear hooks do nothing.
 */
package app.core;

public class KeyMapping {
    static {
        Static.regClass(38);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
