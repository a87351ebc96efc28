package app.core;

/**
 * One of the 36 battle items of login answer 3 (SlotManager): its id, how many the player has,
 * its prices in xu and lượng, and the counts the waiting room's item slots check (usedCount:
 * slots holding it now, maxCount: slots it may fill).
 */
public class ItemEntry {
    /** The names shown for an item id (message 119); the server sends none. */
    public static String[] typeNames;

    public byte id;
    public int count;
    public int xu;
    public int luong;
    /** A free-slot item (ids 12 to 15 open slots 4 to 7); it is not put in a slot itself. */
    public boolean free;
    /** An item with no price in xu or lượng is never used up. */
    public boolean unlimited;
    public int usedCount;
    public int maxCount;

    static {
        Static.regClass(36);
        cinitclone();
    }

    public ItemEntry(byte id, byte count, int xu, int luong) {
        this.id = id;
        // The count arrives as a byte and is widened to an int. A negative byte stays negative.
        this.count = count;
        this.xu = xu;
        this.luong = luong;
        this.free = id >= 12 && id <= 15;
        this.unlimited = xu == 0 && luong == 0;
    }

    public static void cinitclone() {
        // Index i shows as number i + 1, so index 0 reads "Vật phẩm 1".
        typeNames = new String[36];
        for (int i = 0; i < typeNames.length; i++) {
            typeNames[i] = "V\u1eadt ph\u1ea9m " + (i + 1);
        }
    }

    public static void clears() {
        typeNames = null;
    }
}
