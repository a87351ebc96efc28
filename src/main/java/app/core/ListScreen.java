package app.core;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The room list (MainCanvas.battleScreen), filled by messages 6 and -28 (ItemSlot rows). A room
 * asks for its board list (7), an area board is joined (8, area and board), a "Tạo khu vực" row
 * asks the server to open one in its area (-28). Message 88 names the room kinds (labels) and
 * -19 renames rows.
 */
public class ListScreen extends BaseScreen {
    public static String[] labels;

    private Vector items;
    private int selected;
    private int scroll;
    private int dragScroll;
    private boolean dragging;

    static {
        Static.regClass(28);
        cinitclone();
    }

    public ListScreen() {
        items = new Vector();
        centerCommand = new MenuItem("Ch\u1ecdn", new Key(this));
        rightCommand = new MenuItem("Tr\u1edf v\u1ec1", new RefreshAction());
    }

    /** A new list from the server: shown at once, the selection kept when it still fits. */
    public void setItems(Vector rows) {
        items = rows;
        if (selected >= items.size()) {
            selected = 0;
            scroll = 0;
        }
        enter();
    }

    /** Message -19: the row at this position gets a new label. */
    public void setIndexed(int index, String text) {
        if (index >= 0 && index < items.size()) {
            ((ItemSlot) items.elementAt(index)).label = text;
        }
    }

    private static int rowHeight() {
        return MainCanvas.hasPointer ? 30 : ServerList.textFont.lineHeight + 6;
    }

    private static int top() {
        return headerHeight + 8;
    }

    private static int visibleRows() {
        return (MainCanvas.screenHeight - top() - touchRowHeight - 4) / rowHeight();
    }

    private String text(ItemSlot slot) {
        if (slot.level == -1) {
            return "+ " + slot.label;
        }
        if (slot.id == -1 || slot.ratio != null) {
            return slot.label;
        }
        StringBuffer sb = new StringBuffer(slot.label != null ? slot.label : "Ph\u00f2ng " + slot.id);
        if (labels != null && slot.index >= 0 && slot.index < labels.length) {
            sb.append(" - ").append(labels[slot.index]);
        }
        return sb.toString();
    }

    /** Runs the selected row: see the class comment. */
    void choose() {
        if (items.size() == 0) {
            return;
        }
        ItemSlot slot = (ItemSlot) items.elementAt(selected);
        // An area title (id -1) does nothing; a "Tạo khu vực" row has id 0.
        if (slot.id == -1) {
            return;
        }
        MessageSender sender = MessageSender.getInstance();
        // The wait shows before the request goes, so a quick answer clears it.
        MainCanvas.showCancelDialog(Texts.textLoading());
        if (slot.level == -1) {
            sender.sendFlagPair((byte) 1, slot.index);
        } else if (slot.ratio != null) {
            sender.sendFlagAndText(slot.index, slot.id, "");
        } else {
            Packet packet = new Packet((byte) 7);
            try {
                packet.output.writeByte(slot.id);
            } catch (IOException e) { }
            sender.sink.onEvent(packet);
            packet.close();
        }
    }

    public void paint(Graphics g) {
        Backdrop.draw(g);
        drawTitle(g, 2, 4, headerHeight, BoardList.title != null ? BoardList.title : "Ph\u00f2ng");
        int h = rowHeight();
        int y = top();
        for (int i = scroll; i < items.size() && i < scroll + visibleRows(); i++) {
            ItemSlot slot = (ItemSlot) items.elementAt(i);
            if (i == selected) {
                drawPanel(2, y, MainCanvas.screenWidth - 4, h - 2, g);
            } else if (slot.id == -1) {
                g.setColor(0x9fd5f5);
                g.fillRect(2, y, MainCanvas.screenWidth - 4, h - 2);
            }
            int ty = y + (h - 2 - ServerList.textFont.lineHeight) / 2;
            ServerList.textFont.drawString(g, text(slot), 8, ty, 0);
            if (slot.ratio != null) {
                ServerList.smallFont.drawString(g, slot.ratio + "  " + slot.amount, MainCanvas.screenWidth - 8, ty, 1);
            }
            y += h;
        }
        super.paint(g);
    }

    public void dispatchEvent() {
        super.dispatchEvent();
        int count = items.size();
        if (count == 0) {
            return;
        }
        if (MainCanvas.keyDown[2]) {
            MainCanvas.keyDown[2] = false;
            selected = selected == 0 ? count - 1 : selected - 1;
        } else if (MainCanvas.keyDown[8]) {
            MainCanvas.keyDown[8] = false;
            selected = selected == count - 1 ? 0 : selected + 1;
        }
        int h = rowHeight();
        int listHeight = visibleRows() * h;
        if (MainCanvas.pointerDown && MainCanvas.isPointerInRect(0, top(), MainCanvas.screenWidth, listHeight)) {
            if (!dragging) {
                dragging = true;
                dragScroll = scroll;
            }
            scroll = dragScroll + (MainCanvas.pressY - MainCanvas.pointerY) / h;
        } else if (MainCanvas.pointerJustReleased) {
            dragging = false;
            if (Math.abs(MainCanvas.pressY - MainCanvas.pointerY) < 10 && MainCanvas.isPointerInRect(0, top(), MainCanvas.screenWidth, listHeight)) {
                int row = scroll + (MainCanvas.pointerY - top()) / h;
                if (row == selected) {
                    choose();
                } else if (row < count) {
                    selected = row;
                }
            }
        } else {
            // Keys keep the selected row in view.
            if (selected < scroll) {
                scroll = selected;
            }
            if (selected >= scroll + visibleRows()) {
                scroll = selected - visibleRows() + 1;
            }
        }
        if (scroll > count - visibleRows()) {
            scroll = count - visibleRows();
        }
        if (scroll < 0) {
            scroll = 0;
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
