package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The clan icons received so far (115), kept as ClanEntry so an icon asked for again is given
 * from here instead of the server. Holds the 30 most recent; the oldest goes first.
 */
public class RecentImages {
    private static final int LIMIT = 30;
    private final Vector entries;

    public RecentImages() {
        entries = new Vector();
    }

    public final void addImage(ClanEntry entry) {
        // The oldest entry goes before the add, so the list never holds more than 30.
        if (entries.size() == LIMIT) {
            entries.removeElementAt(0);
        }
        // An id added twice is kept twice; find returns the older entry.
        entries.addElement(entry);
    }

    public final boolean hasImage(short id) {
        return find(id) != null;
    }

    /** The icon of clan id, or null when it has not arrived. */
    public final Image get(short id) {
        ClanEntry entry = find(id);
        return entry == null ? null : entry.image;
    }

    private ClanEntry find(short id) {
        for (int i = 0; i < entries.size(); i++) {
            ClanEntry entry = (ClanEntry) entries.elementAt(i);
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }
}
