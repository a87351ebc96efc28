/*
 * Registers itself as class 19 with Static; both reset hooks are empty.
 */
package app.core;

public class EffectLayer {
    static {
        Static.regClass(19);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
