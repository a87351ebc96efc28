package app.core;

import billing.SmsGateway;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its first start creates MainCanvas and makes it current; it also holds the player
 * and the session values that the dispatcher fills. The static state of every class is set up
 * when the class loads; a MIDlet started again in the same VM has it set up anew through Static,
 * and destroyApp drops it.
 */
public final class zing4u extends MIDlet {
    private static boolean destroyed;

    public static zing4u instance;
    public static MIDlet midlet;
    public static byte platformCode;
    public static CharInfo player;
    public static BaseScreen loginScreen;
    public static byte provider;
    public static String agentName;
    public static boolean[] vipFlags;
    public static int volume;

    static {
        Static.regClass(59);
        cinitclone();
    }

    public zing4u() {
        // True only after destroyApp in this VM. The class initializer does not run again, so the
        // statics that clears emptied are rebuilt through Static before anything uses them.
        if (destroyed) {
            destroyed = false;
            new Static().initAll();
        }
        instance = this;
        midlet = this;
    }

    protected void startApp() {
        // A later startApp, after a pause, reuses the canvas and only makes it current again.
        if (MainCanvas.instance == null) {
            new MainCanvas();
        }
        Display.getDisplay(this).setCurrent(MainCanvas.instance);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Set before clearAll, so the next constructor in this VM knows to rebuild.
        destroyed = true;
        new Static().clearAll();
    }

    public static void setVolume(int value) {
        volume = value;
    }

    /**
     * Sends a text message on its own thread and runs onSent or onFailed with the answer.
     */
    public static void sendSms(final String text, final String address, final ActionListener onSent, final ActionListener onFailed) {
        new Thread(new Runnable() {
            public void run() {
                // The send blocks, hence its own thread. Both listeners run on that thread, not on
                // the game loop, and the one that is called must not be null.
                if (SmsGateway.send(address, text)) {
                    onSent.onSuccess();
                } else {
                    onFailed.onSuccess();
                }
            }
        }).start();
    }

    public static void cinitclone() {
        player = new CharInfo();
        vipFlags = new boolean[10];
        volume = 100;
        // Fields not named here keep the values clears left: null or 0.
        agentName = "";
    }

    public static void clears() {
        instance = null;
        midlet = null;
        platformCode = 0;
        player = null;
        loginScreen = null;
        provider = 0;
        agentName = null;
        vipFlags = null;
        volume = 0;
    }
}
