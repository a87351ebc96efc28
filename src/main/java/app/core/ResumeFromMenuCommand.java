package app.core;

public final class ResumeFromMenuCommand implements ActionListener {
    ResumeFromMenuCommand() {
    }

    public final void onSuccess() {
        new StringBuffer("isFrommenu= ").append(MenuScreen.fromMenu);
        if (MenuScreen.fromMenu) {
            MainCanvas.showMessage(Texts.resumeMessage());
            MessageSender.getInstance().sendByteValue(zing4u.player.clanId);
            MenuScreen.menuOpen = false;
        } else {
            MainCanvas.inventory.show();
        }
    }
}
