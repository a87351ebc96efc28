/*
 * On success, shows the panel of the craft screen held by MainCanvas.
 */
package app.core;

public final class ShowCraftTextsCommand implements ActionListener {
    ShowCraftTextsCommand() {
    }

    public final void onSuccess() {
        MainCanvas.craftScreen.panel.show();
    }
}
