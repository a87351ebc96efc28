package app.core;

/**
 * One player as the server describes him: the own account (zing4u.player), a seat in the waiting
 * room, a friend, a ranking row. equip holds the five item ids worn on each of the ten
 * characters (slot is the one in use), equipSaved the vip sets; bag holds the items worn on slot.
 * The statics are the name table loaded with the data sync.
 */
public class CharInfo {
    public static String[] names;
    public static int[] codes;

    public int id;
    public String name;
    public String note;
    public int coins;
    public int gems;
    public int exp;
    public int expTotal;
    public int expNeeded;
    public int score;
    public int points;
    public int percent;
    public int rank;
    public boolean online;
    public boolean ready;
    public int level;
    public byte slot;
    public short clanId;
    public short[][] equip;
    public short[][] equipSaved;
    public ItemFactory bag;
    public int[] equipUids;
    public short[] abilities;
    public byte bossIndex;
    public String guild;
    public String motto;
    /** Level and progress as the screens show it, e.g. "12+45%"; set by recalc. */
    public String levelText;

    public CharInfo() {
        // Ten characters with five worn items each; slot picks the row in use.
        equip = new short[10][5];
        equipSaved = new short[10][5];
        bag = new ItemFactory();
        // Uids are kept only for the character in use and are filled by sync.
        equipUids = new int[5];
        abilities = new short[5];
        levelText = "";
    }

    /** Called once level and percent are known. */
    public void recalc() {
        levelText = new StringBuffer().append(level).append("+").append(percent).append("%").toString();
    }

    /** Rebuilds the worn items from the ids of the character in use. */
    public void applyEquip() {
        fill(equip[slot]);
    }

    /** The vip set just saved for the character in use becomes the worn one. */
    public void saveEquip() {
        fill(equipSaved[slot]);
    }

    /** An item in the bag was replaced: the ids of the character in use follow it. */
    public void sync() {
        for (int i = 0; i < 5; i++) {
            // An empty bag slot leaves its stored id and uid unchanged.
            if (bag.slots[i] != null) {
                equip[slot][i] = bag.slots[i].id;
                equipUids[i] = bag.slots[i].uid;
            }
        }
    }

    /** Level, points and abilities were read again (99). */
    public void resetStats() {
        // Only the level text is derived here; the stats themselves are set by the caller.
        recalc();
    }

    private void fill(short[] ids) {
        for (int i = 0; i < 5; i++) {
            // All five worn items are replaced from the id row of the character in use.
            bag.slots[i] = ItemFactory.create(slot, (byte) i, ids[i]);
        }
    }
}
