/*
 * Registers itself with Static under 27 when loaded; both static hooks are empty.
 */
package app.core;

public class ExplosionEffect {
    static {
        Static.regClass(27);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
