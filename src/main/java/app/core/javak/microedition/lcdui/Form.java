package app.core.javak.microedition.lcdui;

import app.core.Static;

/**
 * Holds the place of the packing tool's Form wrapper in Static's table; the game's form uses
 * lib.Form.
 */
public final class Form {
    static {
        Static.regClass(61);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
