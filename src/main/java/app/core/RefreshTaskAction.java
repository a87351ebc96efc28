package app.core;

public final class RefreshTaskAction implements ActionListener {
    RefreshTaskAction() {
    }
    
    /**
     * Returns by re-entering the inventory screen.
     */
    @Override
    public final void onSuccess() {
        MainCanvas.inventory.enter();
    }
}
