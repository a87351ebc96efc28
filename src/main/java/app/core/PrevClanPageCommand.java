/*
 * Asks the server for the clan page before the builder's current menu page, then shows the
 * page-loading message.
 */
package app.core;

public final class PrevClanPageCommand implements ActionListener {
    private ClanListMenuBuilder builder;

    PrevClanPageCommand(ClanListMenuBuilder builder) {
        this.builder = builder;
    }

    public final void onSuccess() {
        MessageSender.getInstance().requestClanPage((byte) (builder.menu.page - 1));
        MainCanvas.showMessage(Texts.pageLoadingText());
    }
}
