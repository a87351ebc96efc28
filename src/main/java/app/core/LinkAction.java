/*
 * Acts on success according to kind: 0 fills the shared alert box with accept and decline items
 * for target, 1 opens target and exits, and 2 opens target and clears the dialog. Any other kind
 * does nothing.
 */
package app.core;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * ActionListener whose behaviour is chosen by a kind code.
 */
public final class LinkAction implements ActionListener {

    private final byte kind;
    private final String target;

    LinkAction(byte kind, String target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onSuccess() {
        AcceptLinkAction onYes = new AcceptLinkAction(target);
        // kind 0: show a prompt
        if (kind == 0) {
            // On BlackBerry the second argument is null, and decline uses the BlackBerry-specific
            // action.
            if (MainCanvas.isBlackberry) {
                MainCanvas.alertBox.setContent(Texts.promptTitle(), null,
                        new MenuItem(Texts.acceptLabel(), onYes),
                        new MenuItem(Texts.declineLabel(), new BlackberryDeclineLinkAction(target)));
            } else {
                // Elsewhere an extra item with an empty label also runs the accept action.
                MainCanvas.alertBox.setContent(Texts.promptTitle(),
                        new MenuItem(Texts.acceptLabel(), onYes),
                        new MenuItem("", onYes),
                        new MenuItem(Texts.declineLabel(), new DeclineLinkAction(target)));
            }
        
        // kind 1: open the target and exit
        } else if (kind == 1) {
            try {
                zing4u.instance.platformRequest(target);
                // Skipped if platformRequest throws, so the application stays open.
                zing4u.instance.notifyDestroyed();
            } catch (ConnectionNotFoundException e) { }
        
        // kind 2: open the target and clear the dialog
        } else if (kind == 2) {
            try {
                zing4u.instance.platformRequest(target);
            } catch (ConnectionNotFoundException e) { }
            // Runs whether or not the request succeeded.
            MainCanvas.clearDialog();
        }
    }
}
