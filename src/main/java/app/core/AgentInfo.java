/*
 * Registers class number 49 with Static on load and holds no state.
 */
package app.core;

public class AgentInfo {
    static {
        Static.regClass(49);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
