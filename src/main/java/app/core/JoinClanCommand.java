/*
 * When confirmed, sends the clan menu's page and the chosen entry's id through sendByteInt.
 */
package app.core;

public final class JoinClanCommand  implements ActionListener {
    private ClanMenuBuilder builder;

    JoinClanCommand(ClanMenuBuilder builder) {
        this.builder = builder;
    }

    public final void onSuccess() {
        MessageSender.getInstance().sendByteInt(builder.menu.page, builder.menu.entry.id);
    }
}
