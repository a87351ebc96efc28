package app.core;

public final class RoomListBackAction implements ActionListener {
    RoomListBackAction() {
    }
    
    /**
     * Returns by re-entering the inventory screen.
     */
    @Override
    public final void onSuccess() {
        MainCanvas.inventory.enter();
    }
}
