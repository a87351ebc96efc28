/*
 * Opens the stored URL through the platform and then ends the application; if the request throws
 * ConnectionNotFoundException, nothing else happens.
 */
package app.core;

import javax.microedition.io.ConnectionNotFoundException;

public final class UrlLaunchAction implements ActionListener {

    private final String url;

    UrlLaunchAction(String s) {
        url = s;
    }

    public final void onSuccess() {
        try {
            zing4u.instance.platformRequest(url);
            zing4u.instance.notifyDestroyed();
        } catch (ConnectionNotFoundException e) { }
    }
}
