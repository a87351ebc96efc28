package app.core;

/**
 * Decline of LinkAction's link prompt: the link is still handed to the phone, which may open it
 * once the game ends; the game stays.
 */
public final class DeclineLinkAction implements ActionListener {
    private final String target;

    DeclineLinkAction(String target) {
        this.target = target;
    }

    public final void onSuccess() {
        // Reuses LinkAction, so declining and accepting hand the link over through one path.
        new LinkAction((byte) 2, target).onSuccess();
    }
}
