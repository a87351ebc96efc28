package app.core;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The room list (MainCanvas.roomList), filled by messages 6 and -28 (ItemSlot rows). A room
 * asks for its board list (7), an area board is joined (8, area and board), a "Tạo khu vực" row
 * asks the server to open one in its area (-28). Message 88 names the room kinds (labels) and
 * -19 renames rows.
 */
public class ListScreen extends BaseScreen {
    /**
     * Room kind names from message 88; null until then and after clears.
     */
    public static String[] labels;

    private Vector items;
    private final RowList rows;

    static {
        Static.regClass(28);
        cinitclone();
    }

    public ListScreen() {
        items = new Vector();
        rows = new RowList();
        centerCommand = new MenuItem("Ch\u1ecdn", new Key(this));
        rightCommand = new MenuItem("Tr\u1edf v\u1ec1", new RoomListBackAction());
    }

    /** A new list from the server: shown at once, the selection kept when it still fits. */
    public void setItems(Vector rows) {
        items = rows;
        // keep decides from the new size whether the old selection stays.
        this.rows.keep(items.size());
        enter();
    }

    /** Message -19: the row at this position gets a new label. */
    public void setIndexed(int index, String text) {
        // A position outside the list is dropped without a change.
        if (index >= 0 && index < items.size()) {
            ((ItemSlot) items.elementAt(index)).label = text;
        }
    }

    private String text(ItemSlot slot) {
        // Order matters: a create row is tested first, then titles and boards, which show their
        // label alone; a plain room gets its kind appended.
        if (slot.level == -1) {
            return "+ " + slot.label;
        }
        if (slot.id == -1 || slot.ratio != null) {
            return slot.label;
        }
        // A room without a label shows as "Phòng" and its id, e.g. "Phòng 3".
        StringBuffer sb = new StringBuffer(slot.label != null ? slot.label : "Ph\u00f2ng " + slot.id);
        // index picks the kind name; one out of range adds nothing.
        if (labels != null && slot.index >= 0 && slot.index < labels.length) {
            sb.append(" - ").append(labels[slot.index]);
        }
        return sb.toString();
    }

    /** Runs the selected row: see the class comment. */
    void choose() {
        // An empty list has no row to read.
        if (items.size() == 0) {
            return;
        }
        ItemSlot slot = (ItemSlot) items.elementAt(rows.selected);
        // An area title (id -1) does nothing; a "Tạo khu vực" row has id 0.
        if (slot.id == -1) {
            return;
        }
        MessageSender sender = MessageSender.getInstance();
        // The wait shows before the request goes, so a quick answer clears it.
        MainCanvas.showCancelDialog(Texts.textLoading());
        if (slot.level == -1) {
            // A create row sends its area index.
            sender.sendFlagPair((byte) 1, slot.index);
        } else if (slot.ratio != null) {
            // An area board sends its area index and board id, with empty text.
            sender.sendFlagAndText(slot.index, slot.id, "");
        } else {
            Packet packet = new Packet((byte) 7);
            try {
                // A room asks for its board list by id, as message 7.
                packet.output.writeByte(slot.id);
            } catch (IOException e) { }
            sender.sink.onEvent(packet);
            packet.close();
        }
    }

    public void paint(Graphics g) {
        Backdrop.draw(g);
        drawTitle(g, 2, 4, headerHeight, BoardList.title != null ? BoardList.title : "Ph\u00f2ng");
        int h = RowList.rowHeight();
        for (int i = rows.scroll; i < rows.end(items.size()); i++) {
            ItemSlot slot = (ItemSlot) items.elementAt(i);
            // The flag tells drawRow which rows are area titles.
            int y = rows.drawRow(g, i, slot.id == -1);
            int ty = y + (h - 2 - Fonts.textFont.lineHeight) / 2;
            Fonts.textFont.drawString(g, text(slot), 8, ty, 0);
            if (slot.ratio != null) {
                // Boards show their ratio and bet 8 pixels from the right edge.
                Fonts.smallFont.drawString(g, slot.ratio + "  " + slot.amount, MainCanvas.screenWidth - 8, ty, 1);
            }
        }
        super.paint(g);
    }

    public void dispatchEvent() {
        super.dispatchEvent();
        int count = items.size();
        // With no rows neither move nor choose runs.
        if (count == 0) {
            return;
        }
        // A true result from move runs the selected row.
        if (rows.move(count)) {
            choose();
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        labels = null;
    }

    /** The centre key: runs the selected row. */
    private static final class Key implements ActionListener {
        private final ListScreen screen;

        Key(ListScreen screen) {
            this.screen = screen;
        }

        public void onSuccess() {
            screen.choose();
        }
    }
}
