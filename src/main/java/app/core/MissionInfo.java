/*
 * Registers the class with Static when it loads, then runs the empty cinitclone reset.
 */
package app.core;

public class MissionInfo {
    static {
        Static.regClass(41);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
