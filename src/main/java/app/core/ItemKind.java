package app.core;

import java.util.Vector;

/**
 * One equipment slot of a catalog category: the Ability templates that can be worn in it.
 */
public class ItemKind {
    /**
     * The slot code this kind was made with; entries start empty.
     */
    public byte kind;
    /** Ability templates of this slot. */
    public Vector entries;

    public ItemKind(byte kind) {
        this.kind = kind;
        this.entries = new Vector();
    }
}
