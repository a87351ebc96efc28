package app.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One thing the shops list: an ability of the ability shop (-3), a material (125, 27), or an
 * equipment item. Catalog templates come from MainCanvas.loadChunk type 1 with six frames of the
 * item in the category's sheet (ItemFactory.itemSheets); the player's items (101, 104) and the
 * shop's items (103) are copies of them.
 */
public class Ability {
    public short id;
    /** The player's own item id (101, 104). */
    public int uid;
    /** The catalog category (gun) the item belongs to. */
    public byte kind;
    /** The equipment slot (0-4) the item is worn in. */
    public byte slot;
    public byte rank;
    public byte flag;
    public byte state;
    public byte tier;
    public byte vipLevel;
    public int upgradeLevel;
    public String name;
    public String description;
    public int price;
    public int count;
    public int amount;
    public int order;
    public boolean visible;
    public boolean owned;
    public boolean purchased;
    public Image icon;

    /** Per frame: source x and y in the sheet, size, and offset from the body's foot point. */
    public short[] spriteX;
    public short[] spriteY;
    public byte[] spriteWidth;
    public byte[] spriteHeight;
    public byte[] anchorX;
    public byte[] anchorY;
    public short layer;
    public byte radius;

    /** The five stats of the template, five more values, and the item's own bonuses. */
    public byte[] stats;
    public byte[] values2;
    public byte[] bonuses;

    /**
     * Only this constructor makes the three stat arrays. A catalog template from the other
     * constructor has them null until init runs, so setExtra, setMore, setAbilities and replace
     * would throw on it before that.
     */
    public Ability() {
        init();
    }

    /**
     * Keeps the given frame arrays themselves rather than copies. Every copy made by replace
     * shares them too.
     */
    public Ability(short id, byte slot, short[] spriteX, short[] spriteY, byte[] spriteWidth, byte[] spriteHeight, byte[] anchorX, byte[] anchorY, short layer, byte radius) {
        this.id = id;
        this.slot = slot;
        this.spriteX = spriteX;
        this.spriteY = spriteY;
        this.spriteWidth = spriteWidth;
        this.spriteHeight = spriteHeight;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.layer = layer;
        this.radius = radius;
    }

    /**
     * Always five entries, one per stat, the count every loop below assumes.
     */
    public final void init() {
        stats = new byte[5];
        values2 = new byte[5];
        bonuses = new byte[5];
        visible = true;
    }

    /** The first five of the ten extra catalog bytes: the stats. */
    public final void setExtra(byte[] data) {
        // data needs at least 5 bytes.
        for (int i = 0; i < 5; i++) {
            stats[i] = data[i];
        }
    }

    /** The last five of the ten extra catalog bytes. */
    public final void setMore(byte[] data) {
        // data needs at least 10 bytes; bytes 5 to 9 land in values2[0] to values2[4].
        for (int i = 0; i < 5; i++) {
            values2[i] = data[5 + i];
        }
    }

    /** The item's own bonuses, one byte per stat; missing ones are 0. */
    public final void setAbilities(byte[] abilities) {
        for (int i = 0; i < 5; i++) {
            // A short array is padded with 0 and a long one is cut. For example {3, 1} gives {3,
            // 1, 0, 0, 0}.
            bonuses[i] = i < abilities.length ? abilities[i] : 0;
        }
    }

    /** Takes the stats of the catalog template this copy was made from. */
    public final void applyEquip() {
        // When no template has this kind, slot and id, the stats stay as they were.
        Ability template = ItemFactory.find(kind, slot, id);
        if (template != null) {
            for (int i = 0; i < 5; i++) {
                stats[i] = template.stats[i];
                values2[i] = template.values2[i];
            }
        }
    }

    /** Copies every field of other into this item. */
    public final void replace(Ability other) {
        id = other.id;
        uid = other.uid;
        kind = other.kind;
        slot = other.slot;
        rank = other.rank;
        flag = other.flag;
        state = other.state;
        tier = other.tier;
        vipLevel = other.vipLevel;
        upgradeLevel = other.upgradeLevel;
        name = other.name;
        description = other.description;
        price = other.price;
        count = other.count;
        amount = other.amount;
        order = other.order;
        visible = other.visible;
        owned = other.owned;
        purchased = other.purchased;
        icon = other.icon;
        // The frame arrays are shared with other. The stat arrays are copied one element at a
        // time, so this item keeps arrays of its own.
        spriteX = other.spriteX;
        spriteY = other.spriteY;
        spriteWidth = other.spriteWidth;
        spriteHeight = other.spriteHeight;
        anchorX = other.anchorX;
        anchorY = other.anchorY;
        layer = other.layer;
        radius = other.radius;
        for (int i = 0; i < 5; i++) {
            stats[i] = other.stats[i];
            values2[i] = other.values2[i];
            bonuses[i] = other.bonuses[i];
        }
    }

    /**
     * Draws the icon in the 16 x 16 box at x, y: the received icon, or else the item's first
     * frame cut from its category's sheet.
     */
    public final void draw(Graphics g, int x, int y) {
        if (icon != null) {
            // x + 8, y + 8 is the centre of the 16 x 16 box.
            g.drawImage(icon, x + 8, y + 8, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        // With no frames, or no loaded sheet for the kind, nothing is drawn.
        if (spriteX == null || kind < 0 || kind >= ItemFactory.itemSheets.length || ItemFactory.itemSheets[kind] == null) {
            return;
        }
        // The caller's clip is saved so the 16 x 16 clip does not outlive this call.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(x, y, 16, 16);
        // If the drawing fails, the box stays empty and the clip is still put back.
        try {
            g.drawRegion(ItemFactory.itemSheets[kind], spriteX[0], spriteY[0], spriteWidth[0], spriteHeight[0], 0, x + 8, y + 8, Graphics.HCENTER | Graphics.VCENTER);
        } catch (Exception e) {
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Draws one frame of the worn item at its offset from the body's foot point x, y; transform
     * mirrors it with the body.
     */
    public final void draw(Graphics g, int transform, int frame, int x, int y) {
        // Nothing is checked here: kind must index a loaded sheet, and the frame arrays must be
        // set.
        Image sheet = ItemFactory.itemSheets[kind];
        // A frame past the last one falls back to frame 0.
        int f = frame < spriteX.length ? frame : 0;
        // Any transform other than 0 mirrors the x offset. An anchorX of 5 puts the item 5 right
        // of the foot point, or 5 left when mirrored.
        int dx = transform == 0 ? anchorX[f] : -anchorX[f];
        g.drawRegion(sheet, spriteX[f], spriteY[f], spriteWidth[f], spriteHeight[f], transform, x + dx, y + anchorY[f], Graphics.HCENTER | Graphics.BOTTOM);
    }
}
