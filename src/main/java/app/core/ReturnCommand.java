package app.core;

public final class ReturnCommand implements ActionListener {
    ReturnCommand() {
    }

    public final void perform() {
        MainCanvas.clearDialog();
    }
}
