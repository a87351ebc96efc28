/*
 * Each instance has a kind fixed at construction, and onSuccess acts on the FriendList instance
 * and its selected row. The two-step kinds chain through dialogs: REMOVE asks for confirmation
 * with a REMOVE_OK action, and SEARCH opens the input dialog with a SEARCH_OK action. The kinds
 * that wait for a server answer show a cancel dialog until it comes. Paging reuses rankType and
 * the list's page, so PREV and NEXT stay on the ranking that RANK chose last.
 */
package app.core;

/**
 * The actions of the people lists (FriendList), chosen by a kind code: ask for the friends list
 * (29) or a ranking page (-14), show the ranking names, open the row menu, add or remove the
 * selected player as a friend (78: true adds, false removes), look a player up by name (127, the
 * answer is 36), turn a ranking page, go back.
 */
public final class FriendAction implements ActionListener {
    static final byte FRIENDS = 0;
    static final byte RANKINGS = 1;
    static final byte RANK = 2;
    static final byte MENU = 3;
    static final byte ADD = 4;
    static final byte REMOVE = 5;
    static final byte REMOVE_OK = 6;
    static final byte SEARCH = 7;
    static final byte SEARCH_OK = 8;
    static final byte PREV = 9;
    static final byte NEXT = 10;
    static final byte BACK = 11;

    private final byte kind;
    /**
     * Read only by RANK, as the index of the ranking chosen.
     */
    private final int value;

    FriendAction(byte kind) {
        this(kind, 0);
    }

    FriendAction(byte kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    public final void onSuccess() {
        // Fetched on each call; getInstance creates the list if none exists.
        FriendList list = FriendList.getInstance();
        switch (kind) {
            case FRIENDS:
                MessageSender.getInstance().requestFriends();
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
            case RANKINGS:
                FriendList.showRankings();
                break;
            case RANK:
                // Stored so that later PREV and NEXT ask for the same ranking; the first request
                // is for page 0.
                FriendList.rankType = (byte) value;
                MessageSender.getInstance().sendByteIntOp((byte) value, 0);
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
            case MENU:
                list.showMenu();
                break;
            case ADD:
                // Needs a selected player row; FriendList offers ADD only when current() is not
                // null.
                MessageSender.getInstance().sendBoolInt(true, list.current().id);
                MainCanvas.showMessage(new StringBuffer("\u0110\u00e3 g\u1eedi l\u1eddi k\u1ebft b\u1ea1n t\u1edbi ").append(list.current().name).toString());
                break;
            case REMOVE:
                // The confirming action acts on whichever row is selected when it is confirmed.
                MainCanvas.showChoice(new StringBuffer("X\u00f3a ").append(list.current().name).append(" kh\u1ecfi danh s\u00e1ch b\u1ea1n?").toString(), new FriendAction(REMOVE_OK));
                break;
            case REMOVE_OK:
                MessageSender.getInstance().sendBoolInt(false, list.current().id);
                // The row is dropped locally without waiting for the server. setFriends then shows
                // the list again, with the selection back at the top.
                list.items.removeElement(list.current());
                list.setFriends(list.items);
                break;
            case SEARCH:
                MainCanvas.inputDialog.open("T\u00ean nh\u00e2n v\u1eadt:", new FriendAction(SEARCH_OK), new CancelCommand(), 0);
                // The input dialog is made the active dialog so SEARCH_OK can read the text typed
                // into it.
                MainCanvas.activeDialog = MainCanvas.inputDialog;
                break;
            case SEARCH_OK: {
                String name = MainCanvas.inputDialog.input.text;
                // Empty or space-only names are refused, and the name sent is trimmed.
                if (name == null || name.trim().length() == 0) {
                    MainCanvas.showMessage("B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean");
                    break;
                }
                MessageSender.getInstance().sendTextOp127(name.trim());
                MainCanvas.showCancelDialog("\u0110ang t\u00ecm...");
                break;
            }
            case PREV:
                // FriendList offers this only when page is above 0, both in its menu and on the
                // left key.
                MessageSender.getInstance().sendByteIntOp(FriendList.rankType, list.page - 1);
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
            case NEXT:
                // No upper bound is checked here; the page shown is the one the answer gives.
                MessageSender.getInstance().sendByteIntOp(FriendList.rankType, list.page + 1);
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
            case BACK:
                list.back();
                break;
        }
    }
}
