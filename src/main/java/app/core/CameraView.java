/*
 * Registers with Static as class 17 on loading; its reset hooks are empty.
 */
package app.core;

public class CameraView {
    static {
        Static.regClass(17);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
