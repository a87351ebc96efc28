/*
 * Menu action that asks the server for clan list page 0.
 */
package app.core;

public final class ClanListCommand implements ActionListener {
    ClanListCommand() {
    }

    public final void onSuccess() {
        MessageSender.getInstance().requestClanPage((byte) 0);
    }
}
