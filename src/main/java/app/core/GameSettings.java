package app.core;

/**
 * The character slots of login answer 3 (slotType 1: owned; slotValue: price in xu; slotAmount:
 * price in lượng; offset: the first slot of the page a purchase index counts from), the map
 * tables of message 64 (mapA, mapB) and the aim-assist value ArmySkillForm keeps (extra).
 */
public class GameSettings {
    public static byte[] slotType;
    public static int[] slotValue;
    public static int[] slotAmount;
    public static byte[] mapA;
    public static byte[] mapB;
    public static int extra;
    public static int offset;

    /** The character shown: the player's own. */
    public int selected;

    static {
        Static.regClass(0);
        cinitclone();
    }

    /** The player's character changed (message 69). */
    public final void update() {
        // The shown character follows the player's own slot.
        selected = zing4u.player.slot;
    }

    /** A character slot was bought (message 74): the list starts again at the player's own. */
    public final void reset() {
        // Purchase indexes count from the first page again.
        offset = 0;
        selected = zing4u.player.slot;
    }

    /**
     * Ten character slots, indexes 0 to 9. mapA and mapB stay null until message 64 sets them.
     */
    public static void cinitclone() {
        slotType = new byte[10];
        slotValue = new int[10];
        slotAmount = new int[10];
    }

    /**
     * After this call, the slot arrays are null until cinitclone runs again.
     */
    public static void clears() {
        slotType = null;
        slotValue = null;
        slotAmount = null;
        mapA = null;
        mapB = null;
        extra = 0;
        offset = 0;
    }
}
