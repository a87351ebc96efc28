/*
 * Registers with Static as class 10 on loading; its reset hooks are empty.
 */
package app.core;

public class BulletInfo {
    static {
        Static.regClass(10);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
