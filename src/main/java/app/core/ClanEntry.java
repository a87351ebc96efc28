package app.core;

import javax.microedition.lcdui.Image;

/**
 * One clan: a row of the clan list (116), the details of one clan (117: also the member count and
 * limit, hint and the named value lines), or only its icon (115: id and image).
 */
public class ClanEntry {
    public short id;
    public Image image;
    public String name;
    public byte type;
    public byte rank;
    public String description;
    public int coins;
    public int gems;
    public int cup;
    public byte level;
    public byte flag;
    public String reward;
    public int memberCount;
    public int memberLimit;
    public String hint;
    /**
     * nameLines and valueLines pair by index; paint reads valueLines[i] for each name, so
     * valueLines needs at least as many entries.
     */
    public String[] nameLines;
    public int[] valueLines;
}
