/*
 * On success, sends the stored item id with flag byte 1 through MessageSender.
 */
package app.core;

public final class SendIdCommand implements ActionListener {
    private final int itemId;

    SendIdCommand(int itemId) {
        this.itemId = itemId;
    }

    public final void onSuccess() {
        MessageSender.getInstance().sendByteIntNeg25((byte) 1, this.itemId);
    }
}
