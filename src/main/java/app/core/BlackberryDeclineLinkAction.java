package app.core;

/**
 * Decline of LinkAction's link prompt on BlackBerry: the link is still opened, the game stays.
 */
public final class BlackberryDeclineLinkAction implements ActionListener {
    private final String target;

    BlackberryDeclineLinkAction(String target) {
        this.target = target;
    }

    public final void onSuccess() {
        // Declining still opens the link, through LinkAction with code 2 and the same target.
        new LinkAction((byte) 2, target).onSuccess();
    }
}
