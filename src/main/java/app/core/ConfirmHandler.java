package app.core;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Decline of OptionAction's link prompt on BlackBerry: the link is still opened, the game stays.
 */
public final class ConfirmHandler implements ActionListener {
    private final String target;

    ConfirmHandler(String target) {
        this.target = target;
    }

    public final void onSuccess() {
        try {
            zing4u.instance.platformRequest(target);
        } catch (ConnectionNotFoundException e) {
        }
        MainCanvas.clearDialog();
    }
}
