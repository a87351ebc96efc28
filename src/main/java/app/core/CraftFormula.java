package app.core;

import javax.microedition.lcdui.Image;

/**
 * One crafting formula of the pages of case -18 mode 1: the item it starts from, its materials
 * (icon, name, owned/needed), the item it makes and the texts that go with it.
 */
public class CraftFormula {
    /** The item the formula starts from, and the item it makes. */
    public Ability source;
    public Ability result;
    /**
     * How many of the source item; shown after its name as " x" and the count.
     */
    public int count;
    /** The catalog page the formulas were sent for. */
    public int pageIndex;
    public Image[] icons;
    /**
     * names and labels pair with icons by index; paint reads both for every icon.
     */
    public String[] names;
    /** "owned/needed" per material. */
    public String[] labels;
    /** Material icon ids, so a late icon (126 target 4) finds its place. */
    public int[] iconIds;
    /**
     * Detail lines, drawn 18 px apart and shown in the panel.
     */
    public String[] values;
    /** Height in pixels of the values. */
    public int valuesHeight;
    /** True when the formula can be made now. */
    public boolean craftable;
    /** True when the result is known to the player; otherwise it is drawn as unknown. */
    public boolean resultKnown;
}
