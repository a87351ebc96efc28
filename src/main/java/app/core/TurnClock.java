package app.core;

/**
 * The battle's turn clock (BattleScreen.turnClock): index counts the frames since the turn began and
 * is set back to 0 when a round starts (message 24) or the turn time is set (59).
 */
public class TurnClock {
    public int index;

    static {
        // Registered under 47 so that Static can run cinitclone and clears again when the MIDlet
        // restarts.
        Static.regClass(47);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
