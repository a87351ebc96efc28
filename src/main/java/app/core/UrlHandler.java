package app.core;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Accept of OptionAction's link prompt: opens the link and leaves the game.
 */
public final class UrlHandler implements ActionListener {
    private final String target;

    UrlHandler(String target) {
        this.target = target;
    }

    public final void onSuccess() {
        try {
            zing4u.instance.platformRequest(target);
            zing4u.instance.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            MainCanvas.clearDialog();
        }
    }
}
