package app.core;

public final class ApplyOptionCommand  implements ActionListener {
    private OptionsMenuBuilder builder;

    ApplyOptionCommand(OptionsMenuBuilder builder) {
        this.builder = builder;
    }

    public final void onSuccess() {
        MessageSender.getInstance().sendByteInt(builder.menu.selection, builder.menu.entry.id);
    }
}
