package app.core;

public final class NextClanPageCommand implements ActionListener {
    private ClanListMenuBuilder builder;

    NextClanPageCommand(ClanListMenuBuilder builder) {
        this.builder = builder;
    }

    public final void onSuccess() {
        MessageSender.getInstance().sendByteOp116((byte) (builder.menu.selection + 1));
        MainCanvas.showMessage(Texts.sentMessage());
    }
}
