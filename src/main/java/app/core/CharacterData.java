/*
 * Registers with Static as class 18 on loading; its reset hooks are empty.
 */
package app.core;

public class CharacterData {
    static {
        Static.regClass(18);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
