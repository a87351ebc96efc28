package app.core;

public final class RefreshPanelCommand implements ActionListener {
    RefreshPanelCommand() {
    }

    public final void perform() {
        MainCanvas.clock.panel.show();
    }
}
