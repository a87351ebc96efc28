package app.core;

public final class LogoutAction implements ActionListener {
    LogoutAction() {
    }
    
    /**
     * Sends a message of type -4 with no body.
     */
    @Override
    public final void onSuccess() {
        final MessageSender sender = MessageSender.getInstance();
        final Message message = new Message((byte)-4);
        sender.session.send(message);
    }
}
