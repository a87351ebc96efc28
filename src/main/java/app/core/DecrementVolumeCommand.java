package app.core;

public final class DecrementVolumeCommand implements ActionListener {
    private MainMenuBuilder builder;

    DecrementVolumeCommand(MainMenuBuilder builder) {
        this.builder = builder;
    }

    public final void onSuccess() {
        MessageSender.getInstance().sendByteOp116((byte) (builder.menu.selection - 1));
        MainCanvas.showMessage(Texts.sentMessage());
    }
}
