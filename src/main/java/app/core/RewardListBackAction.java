package app.core;

/**
 * Back action of the reward list, going to the lobby.
 */
public final class RewardListBackAction implements ActionListener {
    RewardListBackAction() {
    }
    
    /**
     * Returns by re-entering the lobby.
     */
    @Override
    public final void onSuccess() {
        MainCanvas.lobby.enter();
    }
}
