package app.core;

public final class DecrementVolumeCommand implements ActionListener {
    private MainMenuBuilder builder;

    DecrementVolumeCommand(MainMenuBuilder builder) {
        this.builder = builder;
    }

    public final void onSuccess() {
        MessageSender.getInstance().sendByteOp116(builder.menu.selection);
        MainCanvas.showMessage(Texts.sentMessage());
    }
}
