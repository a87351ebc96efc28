package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The item catalog (ItemGroup per category, ItemKind per slot, Ability templates) with its
 * images, and five worn items drawn as layers over a character's body frame.
 */
public final class ItemFactory {
    static {
        Static.regClass(58);
        cinitclone();
    }

    /** ItemGroup entries, set by load. */
    public static Vector items;
    /** Body sheets, one per category, ten frames stacked vertically. */
    public static Image[] bodySheets;
    /** Item sheets, one per category. */
    public static Image[] itemSheets;
    /**
     * Five worn items. drawSlots draws each one at its index's layer.
     */
    public Ability[] slots;

    public ItemFactory() {
        slots = new Ability[5];
    }

    public static void load(Vector groups) {
        // The vector passed in is kept as it is, not copied.
        items = groups;
    }

    /**
     * load must have run first. The first entry with a matching kind wins.
     */
    public static ItemGroup findCategory(byte category) {
        // This throws if items is null after clears. Null groups are skipped.
        for (int i = 0; i < items.size(); i++) {
            ItemGroup group = (ItemGroup) items.elementAt(i);
            if (group != null && group.kind == category) {
                return group;
            }
        }
        return null;
    }

    /** The catalog template itself (not a copy), or null. */
    public static Ability find(byte category, byte kind, short id) {
        ItemGroup group = findCategory(category);
        if (group == null) {
            return null;
        }
        ItemKind itemKind = null;
        // Only the first kind with a matching code is searched. Ids under a later duplicate kind
        // are never found.
        for (int j = 0; j < group.entries.size(); j++) {
            ItemKind temp = (ItemKind) group.entries.elementAt(j);
            if (temp != null && temp.kind == kind) {
                itemKind = temp;
                break;
            }
        }
        if (itemKind == null) {
            return null;
        }
        for (int i = 0; i < itemKind.entries.size(); i++) {
            Ability entry = (Ability) itemKind.entries.elementAt(i);
            if (entry != null && entry.id == id) {
                // This stamps the category onto the catalog entry itself, not a copy.
                entry.kind = category;
                return entry;
            }
        }
        return null;
    }

    /**
     * A new copy of the template, so that changing it does not alter the catalog. Returns null
     * when nothing matches.
     */
    public static Ability create(byte category, byte kind, short id) {
        Ability found = find(category, kind, id);
        if (found == null) {
            return null;
        }
        // Edits to the copy leave the catalog template unchanged.
        Ability copy = new Ability();
        copy.replace(found);
        return copy;
    }

    /**
     * Draw order sets the layering: slots 0 and 4 lie under the body frame and slots 1 to 3 on
     * top. Any exception, including a null slot 0, silently skips the rest.
     */
    public final void drawSlots(Graphics g, int transform, int frame, int x, int y) {
        try {
            if (slots[0] != null) {
                slots[0].draw(g, transform, frame, x, y);
            }
            if (slots[4] != null) {
                slots[4].draw(g, transform, frame, x, y);
            }
            // The body sheet is picked by slot 0's category, which find stamped on it. A kind
            // outside 0 to 9, or a null slot 0, throws and ends the drawing here.
            Image body = bodySheets[slots[0].kind];
            int width = body.getWidth();
            // Frames are a tenth of the sheet's height. For example, a 400 px sheet has 40 px
            // frames, and frame 3 starts at y 120.
            int height = body.getHeight() / 10;
            // The body is anchored bottom-centre at x, y, the same point the items are drawn at.
            g.drawRegion(body, 0, frame * height, width, height, transform, x, y, Graphics.HCENTER | Graphics.BOTTOM);
            if (slots[1] != null) {
                slots[1].draw(g, transform, frame, x, y);
            }
            if (slots[2] != null) {
                slots[2].draw(g, transform, frame, x, y);
            }
            if (slots[3] != null) {
                slots[3].draw(g, transform, frame, x, y);
            }
        } catch (Exception e) {
        }
    }

    public static void cinitclone() {
        items = new Vector();
        // There are ten sheets each, indexed by category.
        bodySheets = new Image[10];
        itemSheets = new Image[10];
    }

    public static void clears() {
        items = null;
        bodySheets = null;
        itemSheets = null;
    }
}
