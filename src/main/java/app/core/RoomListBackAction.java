package app.core;

/**
 * Back action of the room list, going to the lobby.
 */
public final class RoomListBackAction implements ActionListener {
    RoomListBackAction() {
    }
    
    /**
     * Returns by re-entering the lobby.
     */
    @Override
    public final void onSuccess() {
        MainCanvas.lobby.enter();
    }
}
