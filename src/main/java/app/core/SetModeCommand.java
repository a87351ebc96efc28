/*
 * On success, records the board type on BoardScreen, opens the BoardList for the list type and
 * title, and sends both type bytes with empty text.
 */
package app.core;

public final class SetModeCommand implements ActionListener {
    private final byte boardType;
    private final byte listType;
    private final String title;

    SetModeCommand(byte boardType, byte listType, String title) {
        this.boardType = boardType;
        this.listType = listType;
        this.title = title;
    }

    public final void onSuccess() {
        BoardScreen.boardType = this.boardType;
        BoardList.open(this.listType, this.title);
        MessageSender.getInstance().sendFlagAndText(this.boardType, this.listType, "");
    }
}
