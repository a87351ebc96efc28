package app.core;

public final class TaskRewardAction implements ActionListener {
    private TaskListScreen task;
    
    TaskRewardAction(final TaskListScreen task) {
        this.task = task;
    }
    
    /**
     * Claims the current task by sending flag 1 and its id narrowed to a byte.
     */
    @Override
    public final void onSuccess() {
        MessageSender.getInstance().sendByteOpNeg23((byte)1, (byte)this.task.currentTask().id);
        MainCanvas.showMessage(Texts.sentText());
    }
}
