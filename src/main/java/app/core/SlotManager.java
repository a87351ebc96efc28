package app.core;

import java.util.Vector;

/**
 * The player's battle items (ItemEntry, by id) from login answer 3, with the counts message 72
 * updates. The waiting room's item slots are checked against it.
 */
public class SlotManager {
    public static Vector entries;

    static {
        Static.regClass(39);
        cinitclone();
    }

    public static void setSlots(Vector items) {
        // Keeps the caller's vector itself, so later changes to it show here.
        entries = items;
    }

    /**
     * Counts how many of the given slots hold each item (usedCount) and how many it may fill
     * (maxCount): as many as the player has, or every slot for an item never used up.
     */
    public static void setSlots(int[] slots) {
        for (int i = 0; i < entries.size(); i++) {
            ItemEntry entry = (ItemEntry) entries.elementAt(i);
            entry.usedCount = 0;
            // An item never used up may fill every slot. For example, 4 slots give maxCount 4.
            entry.maxCount = entry.unlimited ? slots.length : entry.count;
        }
        for (int i = 0; i < slots.length; i++) {
            ItemEntry entry = getEntry(slots[i]);
            // Slot ids with no entry are not counted.
            if (entry != null) {
                entry.usedCount++;
            }
        }
    }

    public static ItemEntry getSlot(int index) {
        return (ItemEntry) entries.elementAt(index);
    }

    public static ItemEntry getEntry(int id) {
        for (int i = 0; i < entries.size(); i++) {
            ItemEntry entry = (ItemEntry) entries.elementAt(i);
            // The first entry wins if an id repeats.
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }

    /** Message 72: new counts for some items, then the player's xu and lượng. */
    public static void setSlotData(byte count, byte[] ids, byte[] counts, int xu, int luong) {
        for (int i = 0; i < count; i++) {
            // Every id must be in entries, or the null from getEntry throws. count must not exceed
            // either array.
            getEntry(ids[i]).count = counts[i];
        }
        zing4u.player.coins = xu;
        zing4u.player.gems = luong;
    }

    public static void cinitclone() {
        entries = new Vector();
    }

    public static void clears() {
        // After this, entries stays null until cinitclone or setSlots(Vector) runs again.
        entries = null;
    }
}
