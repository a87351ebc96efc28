package app.core;

public final class SmsSentCommand implements ActionListener {
    SmsSentCommand() {
    }

    public final void perform() {
        MainCanvas.showMessage(Texts.smsSentMessage());
    }
}
