package app.core.javak.microedition.midlet;

import app.core.Static;

import javax.microedition.midlet.MIDlet;

/**
 * MIDlet base of the game. The static state of every class is set up when the class loads; a
 * MIDlet started again in the same VM has it set up anew through Static, and destroyApp drops
 * it.
 */
public abstract class MiDlet extends MIDlet {
    private static boolean destroyed;

    static {
        Static.regClass(62);
    }

    protected MiDlet() {
        if (destroyed) {
            destroyed = false;
            new Static().initAll();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        destroyed = true;
        new Static().clearAll();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
