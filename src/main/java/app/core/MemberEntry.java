package app.core;

/**
 * One member of a clan (-12): id, name, the coins (xu) and gems (luong) given to the clan, rank and
 * role.
 */
public class MemberEntry {
    public byte id;
    public String name;
    /**
     * The amounts given to the clan, not the member's own totals.
     */
    public int xu;
    public int luong;
    public byte rank;
    public byte role;
}
