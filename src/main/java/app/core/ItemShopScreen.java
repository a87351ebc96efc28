/*
 * Lists shop items in an AbilityList with their coin and gem prices, plus a wrapped description of
 * the selected item. run takes soft-key codes. Code 0 or 1 stores the item and the currency, then
 * opens a confirm whose OK calls run with 2, so code 2 relies on an earlier 0 or 1. Code 2 marks
 * the item bought and sends the request, 3 returns to the lobby and 4 asks for the list.
 * dispatchEvent moves the cursor and rebuilds the description when it changes.
 */
package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The item shop (MainCanvas.itemShop, case 103): catalog items with their coin and gem prices.
 * Buying asks first, then sends 104 mode 0 with the item's place in the list and the currency
 * (0 coins, 1 gems); the new item comes back in 104. The lobby asks for the list with 104 mode 2.
 */
public class ItemShopScreen extends BaseScreen {
    /** Ability templates of case 103. */
    public Vector items;
    private final AbilityList rows;
    private String[] details;
    private Ability buying;
    private byte currency;

    static {
        Static.regClass(32);
        cinitclone();
    }

    public ItemShopScreen() {
        items = new Vector();
        rows = new AbilityList(3);
        leftCommand = new MenuItem("Mua xu", new ScreenCommand(this, 0));
        centerCommand = new MenuItem("Mua lượng", new ScreenCommand(this, 1));
        rightCommand = new MenuItem("Trở về", new ScreenCommand(this, 3));
    }

    public final void setItems(Vector shopItems) {
        items = shopItems;
        // The cursor and scroll go back to the first row, so a shorter list never leaves them past
        // its end.
        rows.selected = 0;
        rows.scroll = 0;
        describe();
    }

    private void describe() {
        details = null;
        // An empty list, or a cursor past its end, leaves details null.
        if (rows.selected >= items.size()) {
            return;
        }
        Ability item = (Ability) items.elementAt(rows.selected);
        StringBuffer text = new StringBuffer().append(item.name).append("  Cấp ").append(item.tier).append('\n').append("Chỉ số:");
        // The five stat values follow the label, each after a space.
        for (int i = 0; i < 5; i++) {
            text.append(' ').append(item.stats[i]);
        }
        details = Fonts.instance.wrap(text.toString(), MainCanvas.screenWidth - 20);
    }

    final void run(int code) {
        switch (code) {
            case 0:
            case 1: {
                if (rows.selected >= items.size()) {
                    return;
                }
                buying = (Ability) items.elementAt(rows.selected);
                currency = (byte) code;
                // count is the coin price and price the gem price, the same pairing paint shows.
                // Zero or less means the item is not sold for that currency.
                int cost = code == 0 ? buying.count : buying.price;
                if (cost <= 0) {
                    MainCanvas.showMessage(code == 0 ? "Không bán bằng xu" : "Không bán bằng lượng");
                    return;
                }
                MainCanvas.showChoice(new StringBuffer("Mua ").append(buying.name).append(" giá ").append(cost)
                        .append(code == 0 ? " xu?" : " lượng?").toString(), new ScreenCommand(this, 2));
                break;
            }
            case 2:
                buying.purchased = true;
                // Mode 0 carries the item's order and the currency set by step 0 or 1.
                MessageSender.getInstance().sendMixed((byte) 0, null, (short) buying.order, currency);
                MainCanvas.showMessage("Đang mua...");
                break;
            case 3:
                MainCanvas.lobby.enter();
                break;
            case 4:
                MessageSender.getInstance().sendMixed((byte) 2, null, (short) 0, (byte) 0);
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
        }
    }

    public void dispatchEvent() {
        super.dispatchEvent();
        int old = rows.selected;
        rows.move(items.size());
        // The description is rebuilt only when rows.follow, given the cursor before the move,
        // returns true.
        if (rows.follow(old)) {
            describe();
        }
    }

    public void paint(Graphics g) {
        rows.begin(g, null, "CỬA HÀNG", AbilityList.price(zing4u.player.coins, zing4u.player.gems));
        for (int i = 0; i < items.size(); i++) {
            if (rows.shows(i)) {
                Ability item = (Ability) items.elementAt(i);
                rows.drawRow(g, i, item, AbilityList.price(item.count, item.price), item.purchased);
            }
        }
        rows.end(g, details);
        super.paint(g);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
