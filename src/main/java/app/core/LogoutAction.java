package app.core;

public final class LogoutAction implements ActionListener {
    LogoutAction() {
    }
    
    /**
     * Sends a message of type -4 with no body, then goes back to the login screen.
     */
    @Override
    public final void onSuccess() {
        final MessageSender sender = MessageSender.getInstance();
        final Packet message = new Packet((byte)-4);
        sender.sink.onEvent(message);
        MainCanvas.clearDialog();
        LoginScreen.instance.enter();
    }
}
