package app.core;

/**
 * One board of the board list (message 7, BoardList): its id, number, state (drawn as
 * a coloured dot), whether it needs a password (locked), the bet, its name and its place in the
 * list (rank).
 */
public class BoardEntry {
    public byte id;
    /**
     * Shown before the name in the row; joining sends id, not number.
     */
    public byte number;
    public byte state;
    public boolean locked;
    public int bet;
    public String name;
    public byte rank;
}
