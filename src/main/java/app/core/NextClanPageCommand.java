/*
 * Asks the server for the clan page after the builder's current menu page, then shows the
 * page-loading message.
 */
package app.core;

public final class NextClanPageCommand implements ActionListener {
    private ClanListMenuBuilder builder;

    NextClanPageCommand(ClanListMenuBuilder builder) {
        this.builder = builder;
    }

    public final void onSuccess() {
        // The cast wraps, so page 127 plus one is sent as -128.
        MessageSender.getInstance().requestClanPage((byte) (builder.menu.page + 1));
        MainCanvas.showMessage(Texts.pageLoadingText());
    }
}
