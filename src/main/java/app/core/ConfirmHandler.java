package app.core;

/**
 * Decline of OptionAction's link prompt on BlackBerry: the link is still opened, the game stays.
 */
public final class ConfirmHandler implements ActionListener {
    private final String target;

    ConfirmHandler(String target) {
        this.target = target;
    }

    public final void onSuccess() {
        new OptionAction((byte) 2, target).onSuccess();
    }
}
