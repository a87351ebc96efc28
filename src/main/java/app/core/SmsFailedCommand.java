package app.core;

public final class SmsFailedCommand implements ActionListener {
    SmsFailedCommand() {
    }

    public final void perform() {
        MainCanvas.showMessage(Texts.smsFailedMessage());
    }
}
