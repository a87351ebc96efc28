package app.core;

public final class RefreshRewardAction implements ActionListener {
    RefreshRewardAction() {
    }
    
    /**
     * Returns by re-entering the inventory screen.
     */
    @Override
    public final void onSuccess() {
        MainCanvas.inventory.enter();
    }
}
