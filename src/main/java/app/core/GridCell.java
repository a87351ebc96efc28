package app.core;

/**
 * One entry of the list MessageSender.sendObjectList sends (-92): an index, a position and
 * a type, each cell written as three shorts and a byte.
 */
public class GridCell {
    /**
     * These are written in field order: three shorts, then the type byte.
     */
    public short index;
    public short x;
    public short y;
    public byte type;
}
