/*
 * When ClanScreen.fromMenu is set, shows the resume message, sends the player's clan id and clears
 * fromList; otherwise it shows the lobby.
 */
package app.core;

public final class ResumeFromMenuCommand implements ActionListener {
    ResumeFromMenuCommand() {
    }

    public final void onSuccess() {
        new StringBuffer("isFrommenu= ").append(ClanScreen.fromMenu);
        if (ClanScreen.fromMenu) {
            MainCanvas.showMessage(Texts.resumeMessage());
            MessageSender.getInstance().sendByteValue(zing4u.player.clanId);
            ClanScreen.fromList = false;
        } else {
            MainCanvas.lobby.show();
        }
    }
}
