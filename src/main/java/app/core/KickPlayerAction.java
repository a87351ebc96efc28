package app.core;

import java.io.IOException;

public final class KickPlayerAction implements ActionListener {
    private final CharInfo item;
    
    KickPlayerAction(final CharInfo item) {
        this.item = item;
    }
    
    /**
     * Items already marked ready are refused locally; otherwise the item id is written and sent as
     * message type 11.
     */
    @Override
    public final void onSuccess() {
        if (this.item.ready) {
            MainCanvas.showMessage(Texts.alreadyReadyText());
            return;
        }
        final MessageSender sender = MessageSender.getInstance();
        final Packet message = new Packet((byte)11);
        try {
            message.output.writeInt(this.item.id);
        }
        catch (IOException ex) {}
        sender.sink.onEvent(message);
        message.close();
    }
}
