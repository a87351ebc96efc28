/*
 * Registers itself as class 29 with Static; both reset hooks are empty.
 */
package app.core;

public class EquipmentInfo {
    static {
        Static.regClass(29);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
