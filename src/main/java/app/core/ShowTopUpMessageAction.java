/*
 * Action that shows the top-up message stored in LobbyScreen; onSuccess reads only that static
 * field.
 */
package app.core;

public final class ShowTopUpMessageAction implements ActionListener {
    private LobbyScreen lobby;
    
    ShowTopUpMessageAction(final LobbyScreen lobby) {
        this.lobby = lobby;
    }
    
    /**
     * Applies LobbyScreen's static topUpMessage.
     */
    @Override
    public final void onSuccess() {
        LobbyScreen.showTopUpMessage(LobbyScreen.topUpMessage);
    }
}
