package app.core;

/**
 * Accept of OptionAction's link prompt: opens the link and leaves the game.
 */
public final class UrlHandler implements ActionListener {
    private final String target;

    UrlHandler(String target) {
        this.target = target;
    }

    public final void onSuccess() {
        new OptionAction((byte) 1, target).onSuccess();
    }
}
