/*
 * Opens MainCanvas.alertBox as a confirmation: the yes item and an unlabelled item share one
 * LogoutAction, and the no item runs CloseScreenAction.
 */
package app.core;

public final class ConfirmLogoutAction implements ActionListener {
    private LobbyScreen panel;
    
    ConfirmLogoutAction(final LobbyScreen panel) {
        this.panel = panel;
    }
    
    @Override
    public final void onSuccess() {
        final LogoutAction logout = new LogoutAction();
        MainCanvas.alertBox.setContent(Texts.confirmTitle(), new MenuItem(Texts.yesText(), logout), new MenuItem("", logout), new MenuItem(Texts.noText(), new CloseScreenAction()));
        MainCanvas.activeDialog = MainCanvas.alertBox;
    }
}
