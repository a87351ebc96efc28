package app.core;

/**
 * Reads back at the start what the server asked the phone to keep: the provider and the agent
 * name that message -26 saved.
 */
public class ResourceLoader {
    static {
        Static.regClass(4);
        cinitclone();
    }

    /**
     * Keeps the current provider and agent name when nothing was saved: -1 for the provider, null
     * for the name.
     */
    public static void loadSaved() {
        int provider = Prefs.readValue("provider");
        if (provider != -1) {
            zing4u.provider = (byte) provider;
        }
        String agent = Prefs.readString("agent");
        if (agent != null) {
            zing4u.agentName = agent;
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
