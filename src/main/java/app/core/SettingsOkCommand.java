package app.core;

/**
 * OK of the options screen: frees what it loaded and goes back to the lobby.
 */
public final class SettingsOkCommand implements ActionListener {
    SettingsOkCommand() {
    }

    public final void onSuccess() {
        // Frees the options screen's resources before entering the lobby, so they are not held
        // there.
        MainCanvas.settingsScreen.releaseResources();
        MainCanvas.lobby.enter();
    }
}
