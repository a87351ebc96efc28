package app.core;

import java.util.Vector;

/**
 * One category of the item catalog (a gun): its ItemKinds (the five equipment slots), read by
 * MainCanvas.loadChunk type 1 and searched by ItemFactory.
 */
public class ItemGroup {
    public byte kind;
    public short value;
    /** ItemKind entries of this category. */
    public Vector entries;

    /**
     * The kinds start empty, and the catalog reader fills them.
     */
    public ItemGroup(byte kind) {
        this.kind = kind;
        this.entries = new Vector();
    }
}
