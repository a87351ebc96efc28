package app.core;

public final class SmsSendCommand implements ActionListener {
    private final String message;
    private final String number;

    SmsSendCommand(String message, String number) {
        this.message = message;
        this.number = number;
    }

    /**
     * Prefixes the number with the sms scheme. Success and failure each show their own message.
     */
    public final void onSuccess() {
        String target = this.number;
        zing4u.sendSms(this.message, "sms://" + target, new SmsSentCommand(), new SmsFailedCommand());
    }
}
