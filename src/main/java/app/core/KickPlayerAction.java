package app.core;

import java.io.IOException;

public final class KickPlayerAction implements ActionListener {
    private final CharInfo player;
    
    KickPlayerAction(final CharInfo player) {
        this.player = player;
    }
    
    /**
     * Players already marked ready are refused locally; otherwise the player id is written and sent as
     * message type 11.
     */
    @Override
    public final void onSuccess() {
        // Checked before anything is built, so no message goes for a ready player.
        if (this.player.ready) {
            MainCanvas.showMessage(Texts.alreadyReadyText());
            return;
        }
        final MessageSender sender = MessageSender.getInstance();
        final Packet message = new Packet((byte)11);
        try {
            message.output.writeInt(this.player.id);
        }
        catch (IOException ex) {}
        sender.sink.onEvent(message);
        // Closed only after the sink has taken it.
        message.close();
    }
}
