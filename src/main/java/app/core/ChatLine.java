package app.core;

/**
 * One chat line (5, 123): the sender's id (index), the sender's name (label) and the message
 * (value).
 */
public class ChatLine {
    public int index;
    public String label;
    public String value;
}
