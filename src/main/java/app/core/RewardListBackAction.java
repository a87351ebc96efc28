package app.core;

public final class RewardListBackAction implements ActionListener {
    RewardListBackAction() {
    }
    
    /**
     * Returns by re-entering the inventory screen.
     */
    @Override
    public final void onSuccess() {
        MainCanvas.inventory.enter();
    }
}
