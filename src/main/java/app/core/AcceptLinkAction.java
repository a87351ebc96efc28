package app.core;

/**
 * Accept of LinkAction's link prompt: opens the link and leaves the game.
 */
public final class AcceptLinkAction implements ActionListener {
    private final String target;

    AcceptLinkAction(String target) {
        this.target = target;
    }

    public final void onSuccess() {
        // Passes the link on to LinkAction in mode 1.
        new LinkAction((byte) 1, target).onSuccess();
    }
}
