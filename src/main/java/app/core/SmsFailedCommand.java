/*
 * Shows the SMS-failed message; used as SmsSendCommand's failure callback.
 */
package app.core;

public final class SmsFailedCommand implements ActionListener {
    SmsFailedCommand() {
    }

    public final void onSuccess() {
        MainCanvas.showMessage(Texts.smsFailedMessage());
    }
}
