/*
 * Runs the ability shop screen in two modes. In mode 0 an AbilityList with three detail lines
 * browses the items, and the selected entry's description is wrapped into lines. In mode 1 the
 * chosen ability is bought in a quantity from 1 to 99, shown in an overlay panel. run takes the
 * ScreenCommand codes and rebuilds the soft keys for the current mode. update rebuilds them when
 * mode changed in some other way.
 */
package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ability shop (MainCanvas.abilityShop, case -3): abilities with icon, prices, owned mark
 * and description. Choosing one asks how many, then buys them with coins (BuyAbilityCoinsPrompt) or
 * gems (BuyAbilityGemsPrompt); the crafting pages (CraftScreen) can be opened from here.
 */
public class AbilityShopScreen extends BaseScreen {
    /** Ability entries of case -3. */
    public Vector items;
    /** The ability being bought. */
    public Ability chosen;
    /** How many are bought. */
    public int multiplier;
    /** True when more than one is bought, so the prompts show the total. */
    public boolean buyingSeveral;
    /** 0 while browsing, 1 while choosing how many to buy. */
    public int mode;
    /** Id of the ability being bought, sent with the confirmation. */
    public int abilityId;
    private final AbilityList rows;
    /**
     * The mode the soft keys were last built for; update compares it with mode.
     */
    private int keysMode;
    /**
     * The wrapped description of the selected entry, or null when there is none.
     */
    private String[] lines;
    /**
     * The screen that code 2 enters; show sets it.
     */
    private BaseScreen back;

    static {
        Static.regClass(44);
        cinitclone();
    }

    public AbilityShopScreen() {
        items = new Vector();
        rows = new AbilityList(3);
        multiplier = 1;
        setKeys();
    }

    public final AbilityShopScreen getState() {
        return this;
    }

    public final void setItems(Vector abilities) {
        items = abilities;
        // A new list starts browsing from the first row, outside the quantity choice.
        rows.selected = 0;
        rows.scroll = 0;
        mode = 0;
        multiplier = 1;
        buyingSeveral = false;
        setKeys();
        describe();
    }

    /** Shows the shop; its back key returns to from. */
    public final void show(LobbyScreen from) {
        back = from;
        enter();
    }

    /** An icon asked for by case -3 arrived (126 target 1). */
    public final void setIcon(int iconId, Image image) {
        // Every entry with a matching id gets the image, so duplicates of one ability all show it.
        for (int i = 0; i < items.size(); i++) {
            Ability ability = (Ability) items.elementAt(i);
            if (ability.id == iconId) {
                ability.icon = image;
            }
        }
    }

    private void setKeys() {
        // Mode 1 offers paying with coins or gems, or cancelling (code 1); any other mode offers
        // crafting (code 3), buying (code 0) and going back (code 2).
        keysMode = mode;
        if (mode == 1) {
            leftCommand = new MenuItem("Xu", new BuyAbilityCoinsPrompt(this));
            centerCommand = new MenuItem("Lượng", new BuyAbilityGemsPrompt(this));
            rightCommand = new MenuItem("Hủy", new ScreenCommand(this, 1));
        } else {
            leftCommand = new MenuItem("Chế tạo", new ScreenCommand(this, 3));
            centerCommand = new MenuItem("Mua", new ScreenCommand(this, 0));
            rightCommand = new MenuItem("Trở về", new ScreenCommand(this, 2));
        }
    }

    private void describe() {
        lines = null;
        // An index past the end of the list, as with an empty list, leaves no description.
        if (rows.selected < items.size()) {
            String text = ((Ability) items.elementAt(rows.selected)).description;
            if (text != null) {
                lines = Fonts.instance.wrap(text, MainCanvas.screenWidth - 20);
            }
        }
    }

    final void run(int code) {
        switch (code) {
            case 0:
                // With an empty list there is nothing to buy, and the keys are left as they are.
                if (items.size() == 0) {
                    return;
                }
                chosen = (Ability) items.elementAt(rows.selected);
                abilityId = chosen.id;
                multiplier = 1;
                buyingSeveral = false;
                mode = 1;
                break;
            case 1:
                mode = 0;
                break;
            case 2:
                back.enter();
                break;
            case 3:
                // The crafting key only sends the three bytes 0, 1, 0; the screen itself does not
                // change here.
                MessageSender.getInstance().sendThreeBytes((byte) 0, (byte) 1, (byte) 0);
                break;
        }
        setKeys();
    }

    public void update() {
        // Catches a mode change made outside run, so the soft keys match the mode.
        if (keysMode != mode) {
            setKeys();
        }
    }

    public void dispatchEvent() {
        // Soft keys are handled first; in mode 1 the rest of the frame only changes the quantity.
        super.dispatchEvent();
        if (mode == 1) {
            int change = 0;
            // Left or key 8 lowers the quantity and right or key 2 raises it. A tap released in
            // the 60-pixel band around the middle counts by the half of the screen it lands in.
            // The result is clamped to 1..99, so 99 plus one stays 99.
            if (MainCanvas.keyDown[4] || MainCanvas.keyDown[8]) {
                change = -1;
            } else if (MainCanvas.keyDown[6] || MainCanvas.keyDown[2]) {
                change = 1;
            } else if (MainCanvas.pointerJustReleased && MainCanvas.isPointerInRect(0, MainCanvas.halfHeight - 30, MainCanvas.screenWidth, 60)) {
                change = MainCanvas.pointerX < MainCanvas.halfWidth ? -1 : 1;
            }
            multiplier += change;
            if (multiplier < 1) {
                multiplier = 1;
            }
            if (multiplier > 99) {
                multiplier = 99;
            }
            buyingSeveral = multiplier > 1;
            return;
        }
        int old = rows.selected;
        // A tap on the row that is already selected counts as choosing that ability to buy.
        if (rows.move(items.size()) < 0) {
            run(0);
            return;
        }
        // The description is wrapped again only when the selection actually moved.
        if (rows.follow(old)) {
            describe();
        }
    }

    public void paint(Graphics g) {
        rows.begin(g, null, "KỸ NĂNG", AbilityList.price(zing4u.player.coins, zing4u.player.gems));
        for (int i = 0; i < items.size(); i++) {
            if (rows.shows(i)) {
                Ability ability = (Ability) items.elementAt(i);
                // The row's second line passes count as the coins and price as the gems of a price
                // line.
                rows.drawRow(g, i, ability, AbilityList.price(ability.count, ability.price), ability.owned);
            }
        }
        rows.end(g, lines);
        if (mode == 1 && chosen != null) {
            int y = MainCanvas.halfHeight - 30;
            drawPanel(10, y, MainCanvas.screenWidth - 20, 60, g);
            Fonts.textFont.drawString(g, chosen.name, MainCanvas.halfWidth, y + 4, 2);
            Fonts.textFont.drawString(g, new StringBuffer("<  ").append(multiplier).append("  >").toString(), MainCanvas.halfWidth, y + 6 + Fonts.textFont.lineHeight, 2);
            // Totals are each price times the quantity: count 50 and price 2 at quantity 3 show
            // "150 xu  6 lượng".
            Fonts.smallFont.drawString(g, AbilityList.price(chosen.count * multiplier, chosen.price * multiplier), MainCanvas.halfWidth, y + 8 + 2 * Fonts.textFont.lineHeight, 2);
        }
        // The soft key labels are drawn last, over the list and the overlay.
        super.paint(g);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
