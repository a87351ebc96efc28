package app.core;

public final class MuteCommand implements ActionListener {
    MuteCommand() {
    }

    public final void onSuccess() {
        MessageSender.getInstance().sendByteOp116((byte) 0);
    }
}
