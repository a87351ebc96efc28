/*
 * Keeps one count per material in EquipmentScreen.materials, index for index, beside the item
 * being upgraded, and sends the non-zero ones when upgrading. The centre soft key and the right
 * key add one of the selected material, and the left key takes one away. Materials handles the row
 * selection, scrolling and clipping. Server answers come in through play, updateQuantity,
 * refreshItems and updateView. open, updateView and each send replace counts with a fresh all-zero
 * array sized to the current materials list.
 */
package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The forge (MainCanvas.forge, made anew by case 101): one of the player's items and the
 * materials put with it. Upgrading sends 17 (the item, then each material with its count); the
 * answers (17, 27, 104 mode 1) show here. The crafting pages (CraftScreen) open from here too.
 */
public class ForgeScreen extends BaseScreen {
    /** The item being upgraded. */
    private Ability target;
    /** How many of each material (EquipmentScreen.materials, same order) are put in. */
    private int[] counts;
    /** The materials' rows (EquipmentScreen.materials). */
    private final Materials rows;
    /**
     * The last server text, or "..." while an upgrade waits for its answer; open clears it and
     * paint draws it on the panel's third line.
     */
    private String result;
    /**
     * The item's text wrapped to the panel width; paint shows at most the first two lines.
     */
    private String[] details;

    static {
        Static.regClass(14);
        cinitclone();
    }

    public ForgeScreen() {
        counts = new int[0];
        rows = new Materials();
        // The three soft keys run codes 0, 1 and 2; code 3 is reached only from dispatchEvent.
        leftCommand = new MenuItem("Nâng cấp", new ScreenCommand(this, 0));
        centerCommand = new MenuItem("Thêm", new ScreenCommand(this, 1));
        rightCommand = new MenuItem("Trở về", new ScreenCommand(this, 2));
    }

    /** Shows the forge for item. */
    public final void open(Ability item) {
        target = item;
        result = null;
        rows.selected = 0;
        rows.scroll = 0;
        // Sized to the materials list as it is now, so counts[i] always refers to
        // materials.elementAt(i).
        counts = new int[EquipmentScreen.materials.size()];
        // Built before enter so the first paint already has the item's text.
        refreshItems();
        enter();
    }

    /** A server text about the forge (case 17). */
    public final void play(String text) {
        result = text;
        MainCanvas.showMessage(text);
    }

    /** A notice (case 104 mode 1). */
    public final void showNotice(String text) {
        MainCanvas.showMessage(text);
    }

    public final Ability findItem(int uid) {
        return MainCanvas.equipmentScreen.findItem(uid);
    }

    /** A material's new amount (case 27): no more of it is put in than is held. */
    public final void updateQuantity(int id, byte quantity) {
        // Bounded by both sizes because materials can change before counts is rebuilt. Only counts
        // above the new amount are lowered: a count of 5 with quantity 3 becomes 3, and a negative
        // quantity sets it to 0.
        for (int i = 0; i < counts.length && i < EquipmentScreen.materials.size(); i++) {
            if (((Ability) EquipmentScreen.materials.elementAt(i)).id == id && counts[i] > quantity) {
                counts[i] = quantity < 0 ? 0 : quantity;
            }
        }
    }

    /** The item's details again, after its stats changed (case 27). */
    public final void refreshItems() {
        if (target == null) {
            details = null;
            return;
        }
        // The first line is the name and tier, and the second is five stats, each followed by its
        // bonus when that is non-zero. For example, stat 12 with bonus 3 reads " 12(+3)". stats
        // and bonuses need at least five entries.
        StringBuffer text = new StringBuffer().append(target.name).append("  Cấp ").append(target.tier).append('\n').append("Chỉ số:");
        for (int i = 0; i < 5; i++) {
            text.append(' ').append(target.stats[i]);
            if (target.bonuses[i] != 0) {
                text.append("(+").append(target.bonuses[i]).append(')');
            }
        }
        // Wrapped 20 pixels narrower than the screen so the text fits the panel beside the item
        // icon.
        details = Fonts.instance.wrap(text.toString(), MainCanvas.screenWidth - 20);
    }

    /** The materials changed (case 27): what was put in is taken out again. */
    public final void updateView() {
        // Every chosen count is dropped, since the old indexes may no longer match the new
        // materials list.
        counts = new int[EquipmentScreen.materials.size()];
        // Keeps the cursor on a row: with 3 materials and selected 4 it moves to 2, and with none
        // it is 0.
        if (rows.selected >= counts.length) {
            rows.selected = counts.length > 0 ? counts.length - 1 : 0;
        }
    }

    final void run(int code) {
        switch (code) {
            case 0: {
                if (target == null) {
                    return;
                }
                // Starts at 1 for the item's own slot. Two materials chosen make count 3, with ids
                // {uid, idA, idB} and values {1, countA, countB}.
                int count = 1;
                for (int i = 0; i < counts.length; i++) {
                    if (counts[i] > 0) {
                        count++;
                    }
                }
                // Only the item's slot was counted, so no material was chosen and nothing is sent.
                if (count == 1) {
                    MainCanvas.showMessage("Chưa chọn nguyên liệu");
                    return;
                }
                int[] ids = new int[count];
                byte[] values = new byte[count];
                ids[0] = target.uid;
                values[0] = 1;
                int n = 1;
                for (int i = 0; i < counts.length; i++) {
                    if (counts[i] > 0) {
                        ids[n] = ((Ability) EquipmentScreen.materials.elementAt(i)).id;
                        values[n] = (byte) counts[i];
                        n++;
                    }
                }
                // The count sent includes the item's slot. Counts are cleared at once, and the
                // "..." stays until a server text replaces it.
                MessageSender.getInstance().sendItemList((byte) 0, (byte) count, ids, values);
                counts = new int[counts.length];
                result = "...";
                break;
            }
            // Each press adds one of the selected material, and going past the amount held wraps
            // to 0. With 2 held, presses cycle 0, 1, 2, 0.
            case 1: {
                int selected = rows.selected;
                if (selected < counts.length && selected < EquipmentScreen.materials.size()) {
                    counts[selected]++;
                    if (counts[selected] > ((Ability) EquipmentScreen.materials.elementAt(selected)).amount) {
                        counts[selected] = 0;
                    }
                }
                break;
            }
            // Back to the equipment screen, which is refreshed first.
            case 2:
                EquipmentScreen.refresh();
                MainCanvas.equipmentScreen.enter();
                break;
            // Sends the bytes 0, 1, 0; it is reached by key 10 or a tap on the corner labelled for
            // crafting.
            case 3:
                MessageSender.getInstance().sendThreeBytes((byte) 0, (byte) 1, (byte) 0);
                break;
        }
    }

    public void dispatchEvent() {
        super.dispatchEvent();
        int old = rows.selected;
        // A negative result from rows.move adds one of the selected material, as the centre key
        // does. The other keys are read only when move returns 0.
        int moved = rows.move(counts.length);
        if (moved < 0) {
            run(1);
        } else if (moved == 0) {
            if (MainCanvas.keyDown[6]) {
                run(1);
            } else if (MainCanvas.keyDown[4]) {
                if (rows.selected < counts.length && counts[rows.selected] > 0) {
                    // Never lowers a count below zero.
                    counts[rows.selected]--;
                }
            } else if (MainCanvas.keyDown[10] || isTap(MainCanvas.screenWidth - 70, 2, 68, 22)) {
                run(3);
            }
        }
        rows.follow(old);
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0xe8a860);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // The title bar ends at y 24, and the panel below holds three small-font lines: two lines
        // of details and the result.
        drawTitle(g, 2, 2, 22, "LÒ RÈN");
        // The crafting pages: '*' or a tap on this corner.
        Fonts.smallFont.drawString(g, "* Chế tạo", MainCanvas.screenWidth - 6, 6, 1);
        // The panel ends at 32 plus three small-font lines, 2 pixels above where Materials.top
        // starts the rows.
        drawPanel(2, 26, MainCanvas.screenWidth - 4, 3 * Fonts.smallFont.lineHeight + 6, g);
        if (target != null) {
            g.setColor(0x1a2f5a);
            g.drawRect(7, 30, 17, 17);
            target.draw(g, 8, 31);
        }
        if (details != null) {
            for (int i = 0; i < details.length && i < 2; i++) {
                Fonts.smallFont.drawString(g, details[i], 30, 29 + i * Fonts.smallFont.lineHeight, 0);
            }
        }
        if (result != null) {
            Fonts.smallFont.drawString(g, result, 10, 29 + 2 * Fonts.smallFont.lineHeight, 0);
        }
        rows.clip(g);
        int rowHeight = rows.rowHeight();
        // Bounded by both sizes, since the materials list can hold a different number of entries
        // than counts.
        for (int i = 0; i < counts.length && i < EquipmentScreen.materials.size(); i++) {
            if (!rows.shows(i)) {
                continue;
            }
            // Each row's y is measured from the list's top and shifted up by the scroll;
            // rows.shows skips rows that are not visible.
            int y = rows.top() + i * rowHeight - rows.scroll;
            Ability material = (Ability) EquipmentScreen.materials.elementAt(i);
            if (i == rows.selected) {
                g.setColor(0xffd400);
                g.fillRect(4, y, MainCanvas.screenWidth - 8, rowHeight);
            }
            g.setColor(0x1a2f5a);
            g.drawRect(9, y + 2, 17, 17);
            material.draw(g, 10, y + 3);
            Fonts.textFont.drawString(g, material.name, 32, y + 3, 0);
            // The chosen and held amounts, such as "2/5", are right-aligned with anchor 1.
            Fonts.textFont.drawString(g, new StringBuffer().append(counts[i]).append('/').append(material.amount).toString(), MainCanvas.screenWidth - 10, y + 3, 1);
        }
        super.paint(g);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }

    /**
     * The forge's material rows: one text line each, between the item's panel and the soft keys,
     * with no details panel below.
     */
    static final class Materials extends AbilityList {
        Materials() {
            super(0);
        }

        /**
         * Room for one text line plus the 17-pixel icon box drawn 2 pixels below the row's top.
         */
        int rowHeight() {
            return Fonts.textFont.lineHeight + 8;
        }

        int top() {
            // Two pixels below the forge panel, whose height is three small-font lines plus 6,
            // starting at y 26.
            return 34 + 3 * Fonts.smallFont.lineHeight;
        }

        int bottom() {
            // Stops 4 pixels above the touch row of soft keys.
            return MainCanvas.screenHeight - BaseScreen.touchRowHeight - 4;
        }
    }
}
