package app.core;

/**
 * Accept of the server's invitation (78): sends back the room type, board and text it carries as
 * a join request (8).
 */
public final class DialogAcceptAction implements ActionListener {
    private final byte first;
    private final byte second;
    private final String data;

    DialogAcceptAction(byte first, byte second, String data) {
        this.first = first;
        this.second = second;
        this.data = data;
    }

    public final void onSuccess() {
        // The dialog closes first; then the invitation's three values are sent back unchanged.
        MainCanvas.clearDialog();
        MessageSender.getInstance().sendFlagAndText(first, second, data);
    }
}
