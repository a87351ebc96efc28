package app.core;

/**
 * One task of the task list (-23): its text and reward hint, how much it needs (goal) and how much
 * is done (progress), and whether it is finished and can be claimed.
 */
public class TaskEntry {
    public int id;
    public byte level;
    public String text;
    public String hint;
    /**
     * Shown against goal; nothing here keeps progress at or below goal.
     */
    public int progress;
    public int goal;
    public boolean claimable;
}
