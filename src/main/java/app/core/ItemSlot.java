package app.core;

/**
 * One row of the room list (ListScreen), from message 6 or -28: a room (id, index), an area
 * board (id, level, map kind, players ratio, bet amount, label, area index), an area title
 * (id -1, label) or the "Tạo khu vực" row of an area (level -1, index). In the waiting room's
 * item picker it is also the cell under the cursor (itemId).
 */
public class ItemSlot {
    /**
     * id -1 marks an area title, level -1 a "Tạo khu vực" row, and a non-null ratio an area board.
     */
    public byte id;
    public byte level;
    public byte kind;
    public String ratio;
    public int amount;
    public String label;
    public byte index;
    /** The item the picker cursor is on (BoardScreen.selectedItem). */
    public int itemId;
}
