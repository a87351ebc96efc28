package app.core;

/**
 * A labelled entry of a menu, dialog or soft key, with the action it runs.
 */
public final class MenuItem {
    public String label;
    public ActionListener action;

    /**
     * label stays mutable: MessageDialog.paint relabels its right key on every frame.
     */
    public MenuItem(String label, ActionListener action) {
        this.label = label;
        this.action = action;
    }
}
