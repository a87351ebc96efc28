package app.core;

/**
 * Back action of the task list, going to the lobby.
 */
public final class TaskListBackAction implements ActionListener {
    TaskListBackAction() {
    }
    
    /**
     * Returns by re-entering the lobby.
     */
    @Override
    public final void onSuccess() {
        MainCanvas.lobby.enter();
    }
}
