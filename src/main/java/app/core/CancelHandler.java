package app.core;

/**
 * Decline of OptionAction's link prompt: the link is still handed to the phone, which may open it
 * once the game ends; the game stays.
 */
public final class CancelHandler implements ActionListener {
    private final String target;

    CancelHandler(String target) {
        this.target = target;
    }

    public final void onSuccess() {
        new OptionAction((byte) 2, target).onSuccess();
    }
}
