package app.core;

public final class RefreshAction implements ActionListener {
    RefreshAction() {
    }
    
    /**
     * Returns by re-entering the inventory screen.
     */
    @Override
    public final void onSuccess() {
        MainCanvas.inventory.enter();
    }
}
