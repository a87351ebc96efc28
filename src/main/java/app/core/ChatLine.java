package app.core;

/**
 * One chat line (5, 123): the sender's id, the sender's name and the message.
 */
public class ChatLine {
    /**
     * The sender's id; sender holds the name shown beside the text.
     */
    public int senderId;
    public String sender;
    public String text;
}
