package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The board list of a room (MainCanvas.boardList), filled by message 7 (BoardEntry rows).
 * Choosing a board joins it (8: room, board, password; a board with a password asks for it);
 * message 76 then names the board joined. The waiting room comes back here when left.
 */
public class BoardList extends BaseScreen {
    /** The mode title the lobby opened the lists with. */
    public static String title;
    /**
     * cinitclone sets it to an empty Vector and clears sets it to null; every method here reads
     * it.
     */
    public static Vector entries;
    /** The board joined (message 76). */
    public static byte boardNumber;
    public static String boardName;

    /** The room whose boards these are (message 7, or the list type the lobby asked for). */
    public byte boardId;
    private final RowList rows;

    static {
        Static.regClass(7);
        cinitclone();
    }

    public BoardList() {
        rows = new RowList();
        centerCommand = new MenuItem("V\u00e0o", new Key(this, 0));
        rightCommand = new MenuItem("Tr\u1edf v\u1ec1", new Key(this, 1));
    }

    /** SetModeCommand: the lists of this type and title are asked for; waits for the answer. */
    public static void open(byte listType, String listTitle) {
        if (MainCanvas.boardList == null) {
            MainCanvas.boardList = new BoardList();
        }
        MainCanvas.boardList.boardId = listType;
        title = listTitle;
        // The old rows are emptied so that nothing is drawn or chosen until message 7 comes.
        entries.removeAllElements();
        MainCanvas.showCancelDialog(Texts.textLoading());
    }

    /** A new board list from the server, shown at once. */
    public static void setEntries(Vector boards) {
        entries = boards;
        BoardList list = MainCanvas.boardList;
        // RowList gets the new row count before the screen is shown.
        list.rows.keep(entries.size());
        list.enter();
    }

    public static void setBoard(byte id, String name) {
        boardNumber = id;
        boardName = name;
    }

    /** Joins the selected board, asking first for the password of a board that has one. */
    void choose() {
        // With no rows there is nothing to look up, and elementAt would throw.
        if (entries.size() == 0) {
            return;
        }
        BoardEntry entry = (BoardEntry) entries.elementAt(rows.selected);
        if (entry.locked) {
            // The password comes back through Key code 2, which closes the dialog and joins with
            // the typed text.
            MainCanvas.inputDialog.open("M\u1eadt kh\u1ea9u", new Key(this, 2), new CloseAction(), 0);
            MainCanvas.activeDialog = MainCanvas.inputDialog;
            return;
        }
        // A board without a password joins with an empty one.
        join("");
    }

    private void join(String password) {
        // The row is read again, so the board joined is the one selected when OK is pressed.
        BoardEntry entry = (BoardEntry) entries.elementAt(rows.selected);
        MainCanvas.showCancelDialog(Texts.textLoading());
        // Sends the room, the board's id and the password.
        MessageSender.getInstance().sendFlagAndText(boardId, entry.id, password);
    }

    /** Back to the room list when there is one, else to the lobby. */
    void back() {
        if (MainCanvas.roomList != null) {
            MainCanvas.roomList.enter();
        } else {
            MainCanvas.lobby.enter();
        }
    }

    public void paint(Graphics g) {
        Backdrop.draw(g);
        drawTitle(g, 2, 4, headerHeight, title != null ? title : "B\u00e0n");
        int h = RowList.rowHeight();
        // Only the visible rows are drawn, from the scroll position to rows.end.
        for (int i = rows.scroll; i < rows.end(entries.size()); i++) {
            BoardEntry entry = (BoardEntry) entries.elementAt(i);
            int y = rows.drawRow(g, i, false);
            // The board's state as a dot: green for 0, orange for 1, red for the rest.
            g.setColor(entry.state == 0 ? 0x30c030 : entry.state == 1 ? 0xf0a000 : 0xd02020);
            // An 8 pixel dot centred in the row: with a 30 pixel row it starts 10 pixels down.
            g.fillArc(6, y + (h - 10) / 2, 8, 8, 0, 360);
            int ty = y + (h - 2 - Fonts.textFont.lineHeight) / 2;
            StringBuffer sb = new StringBuffer().append(entry.number).append(". ").append(entry.name);
            if (entry.locked) {
                sb.append(" *");
            }
            Fonts.textFont.drawString(g, sb.toString(), 18, ty, 0);
            Fonts.smallFont.drawString(g, String.valueOf(entry.bet), MainCanvas.screenWidth - 8, ty, 1);
        }
        super.paint(g);
    }

    public void dispatchEvent() {
        super.dispatchEvent();
        int count = entries.size();
        // An empty list takes no cursor keys and chooses nothing.
        if (count == 0) {
            return;
        }
        // The row is joined only when move returns true.
        if (rows.move(count)) {
            choose();
        }
    }

    public static void cinitclone() {
        entries = new Vector();
    }

    public static void clears() {
        title = null;
        entries = null;
        boardNumber = 0;
        boardName = null;
    }

    /** The list's keys: 0 join, 1 back, 2 the password dialog's OK. */
    private static final class Key implements ActionListener {
        private final BoardList list;
        private final int code;

        Key(BoardList list, int code) {
            this.list = list;
            this.code = code;
        }

        public void onSuccess() {
            if (code == 0) {
                list.choose();
            } else if (code == 1) {
                list.back();
            } else {
                MainCanvas.clearDialog();
                list.join(MainCanvas.inputDialog.input.text);
            }
        }
    }
}
