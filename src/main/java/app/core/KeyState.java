/*
 * Registers class number 20 on load; its init and clear hooks do nothing.
 */
package app.core;

public class KeyState {
    static {
        Static.regClass(20);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
