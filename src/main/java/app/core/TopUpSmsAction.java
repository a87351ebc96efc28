/*
 * When run, sends the top-up text message to whatever number LobbyScreen.topUpNumber holds at that
 * moment.
 */
package app.core;

public final class TopUpSmsAction implements ActionListener {
    private LobbyScreen lobby;
    
    TopUpSmsAction(final LobbyScreen lobby) {
        this.lobby = lobby;
    }
    
    /**
     * Applies LobbyScreen's static topUpNumber.
     */
    @Override
    public final void onSuccess() {
        LobbyScreen.sendTopUpSms(LobbyScreen.topUpNumber);
    }
}
