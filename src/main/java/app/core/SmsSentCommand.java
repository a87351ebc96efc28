/*
 * Shows the SMS-sent message; used as SmsSendCommand's success callback.
 */
package app.core;

public final class SmsSentCommand implements ActionListener {
    SmsSentCommand() {
    }

    public final void onSuccess() {
        MainCanvas.showMessage(Texts.smsSentMessage());
    }
}
