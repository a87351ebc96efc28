/*
 * Shows the profile message text through MainCanvas when triggered.
 */
package app.core;

public final class ProfileAction implements ActionListener {

    ProfileAction() {
    }

    public final void onSuccess() {
        MainCanvas.showMessage(Texts.profileMessage());
    }
}
