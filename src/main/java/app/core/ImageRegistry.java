package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The icons already received (IconEntry), so an ability or material whose icon is held is not
 * asked for again.
 */
public class ImageRegistry {
    public static Vector entries;

    static {
        Static.regClass(53);
        cinitclone();
    }

    /** Keeps the entry; an entry with the same id is replaced. */
    public static void register(IconEntry entry) {
        // A matching id is replaced in place, so ids stay unique and keep their position.
        for (int i = 0; i < entries.size(); i++) {
            if (((IconEntry) entries.elementAt(i)).id == entry.id) {
                entries.setElementAt(entry, i);
                return;
            }
        }
        entries.addElement(entry);
    }

    /**
     * An entry held with a null image counts as not registered.
     */
    public static boolean isRegistered(int id) {
        return getImage(id) != null;
    }

    /** The icon kept under id, or null. */
    public static Image getImage(int id) {
        for (int i = 0; i < entries.size(); i++) {
            IconEntry entry = (IconEntry) entries.elementAt(i);
            if (entry.id == id) {
                return entry.image;
            }
        }
        return null;
    }

    public static void cinitclone() {
        entries = new Vector();
    }

    /**
     * After this call, every lookup throws until cinitclone runs again.
     */
    public static void clears() {
        entries = null;
    }
}
