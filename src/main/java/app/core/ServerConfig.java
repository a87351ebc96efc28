package app.core;

/**
 * The server setting and the state of the data sync that follows a login: the address the login
 * connects to, whether the saved data is skipped, and the stretch of the progress bar the
 * current sync step covers.
 */
public class ServerConfig {
    /** The game server; it ships pointing at this machine. */
    public static String address;
    /** Set once a sync has finished in this run: a new login then asks only for the last step. */
    public static boolean autoLogin;
    /** True while a sync step is loading new data. */
    public static boolean loadingMode;
    /** Where the progress bar of the current sync step starts and ends, in percent. */
    public static int progressStart;
    public static int progressEnd;
    /** No values data is saved on the phone. */
    public static boolean valuesMissing;

    static {
        Static.regClass(21);
        cinitclone();
    }

    public static void cinitclone() {
        // Set at class start. clears leaves it null, so cinitclone must run again before any login
        // connects with it.
        address = "socket://127.0.0.1:8600";
    }

    public static void clears() {
        address = null;
        autoLogin = false;
        loadingMode = false;
        progressStart = 0;
        progressEnd = 0;
        valuesMissing = false;
    }
}
