package app.core;

public final class ClanListCommand implements ActionListener {
    ClanListCommand() {
    }

    public final void onSuccess() {
        MessageSender.getInstance().sendByteOp116((byte) 0);
    }
}
