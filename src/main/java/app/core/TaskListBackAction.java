package app.core;

public final class TaskListBackAction implements ActionListener {
    TaskListBackAction() {
    }
    
    /**
     * Returns by re-entering the inventory screen.
     */
    @Override
    public final void onSuccess() {
        MainCanvas.inventory.enter();
    }
}
