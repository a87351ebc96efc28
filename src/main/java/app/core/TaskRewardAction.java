/*
 * Claim callback that sends the selected task's id, cast to a byte, with flag 1, then shows the
 * sent message.
 */
package app.core;

public final class TaskRewardAction implements ActionListener {
    private TaskListScreen screen;
    
    TaskRewardAction(final TaskListScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onSuccess() {
        MessageSender.getInstance().sendByteOpNeg23((byte)1, (byte)this.screen.currentTask().id);
        MainCanvas.showMessage(Texts.sentText());
    }
}
