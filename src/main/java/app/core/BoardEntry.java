package app.core;

/**
 * One board of the board list (message 7, BoardList): its id, number (level), state (kind,
 * drawn as a coloured dot), whether it needs a password (open, the twin's "locked"), the bet
 * (reward), its name and its place in the list (rank).
 */
public class BoardEntry {
    public byte id;
    public byte level;
    public byte kind;
    public boolean open;
    public int reward;
    public String name;
    public byte rank;
}
