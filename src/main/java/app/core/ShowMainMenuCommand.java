/*
 * Goes back to the clan list when ClanScreen.fromList is set, and to the lobby otherwise.
 */
package app.core;

public final class ShowMainMenuCommand implements ActionListener {
    ShowMainMenuCommand() {
    }

    public final void onSuccess() {
        if (!ClanScreen.fromList)
            MainCanvas.lobby.show();
        else
            MainCanvas.clanList.show();
    }
}
