package app.core;

public final class RefreshPanelCommand implements ActionListener {
    RefreshPanelCommand() {
    }

    public final void onSuccess() {
        MainCanvas.craftScreen.panel.show();
    }
}
