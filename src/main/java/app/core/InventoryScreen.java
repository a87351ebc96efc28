package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The item shop (MainCanvas.soundPlayer, case 103): catalog items with their coin and gem prices.
 * Buying asks first, then sends 104 mode 0 with the item's place in the list and the currency
 * (0 coins, 1 gems); the new item comes back in 104. The lobby asks for the list with 104 mode 2.
 */
public class InventoryScreen extends BaseScreen {
    /** Ability templates of case 103. */
    public Vector items;
    private int selected;
    private int scroll;
    private String[] details;
    private Ability buying;
    private byte currency;

    static {
        Static.regClass(32);
        cinitclone();
    }

    public InventoryScreen() {
        items = new Vector();
        leftCommand = new MenuItem("Mua xu", new Command(this, 0));
        centerCommand = new MenuItem("Mua lượng", new Command(this, 1));
        rightCommand = new MenuItem("Trở về", new Command(this, 3));
    }

    public final void setItems(Vector shopItems) {
        items = shopItems;
        selected = 0;
        scroll = 0;
        describe();
    }

    private void describe() {
        details = null;
        if (selected >= items.size()) {
            return;
        }
        Ability item = (Ability) items.elementAt(selected);
        StringBuffer text = new StringBuffer().append(item.name).append("  Cấp ").append(item.tier).append('\n').append("Chỉ số:");
        for (int i = 0; i < 5; i++) {
            text.append(' ').append(item.values1[i]);
        }
        details = ServerList.instance.find(text.toString(), MainCanvas.screenWidth - 20);
    }

    final void run(int code) {
        switch (code) {
            case 0:
            case 1: {
                if (selected >= items.size()) {
                    return;
                }
                buying = (Ability) items.elementAt(selected);
                currency = (byte) code;
                int cost = code == 0 ? buying.count : buying.price;
                if (cost <= 0) {
                    MainCanvas.showMessage(code == 0 ? "Không bán bằng xu" : "Không bán bằng lượng");
                    return;
                }
                MainCanvas.showChoice(new StringBuffer("Mua ").append(buying.name).append(" giá ").append(cost)
                        .append(code == 0 ? " xu?" : " lượng?").toString(), new Command(this, 2));
                break;
            }
            case 2:
                buying.purchased = true;
                MessageSender.getInstance().sendMixed((byte) 0, null, (short) buying.order, currency);
                MainCanvas.showMessage("Đang mua...");
                break;
            case 3:
                MainCanvas.inventory.enter();
                break;
            case 4:
                MessageSender.getInstance().sendMixed((byte) 2, null, (short) 0, (byte) 0);
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
        }
    }

    private int rowHeight() {
        return ServerList.textFont.lineHeight + ServerList.smallFont.lineHeight + 6;
    }

    private int listTop() {
        return 28 + ServerList.smallFont.lineHeight;
    }

    private int detailsTop() {
        return MainCanvas.screenHeight - touchRowHeight - 3 * ServerList.smallFont.lineHeight - 10;
    }

    public void dispatchEvent() {
        super.dispatchEvent();
        int old = selected;
        if (MainCanvas.keyDown[8]) {
            selected++;
            if (selected >= items.size()) {
                selected = 0;
            }
        } else if (MainCanvas.keyDown[2]) {
            selected--;
            if (selected < 0) {
                selected = items.size() - 1;
            }
        } else if (MainCanvas.pointerJustReleased && Math.abs(MainCanvas.pressY - MainCanvas.pointerY) < 10
                && MainCanvas.isPointerInRect(0, listTop(), MainCanvas.screenWidth, detailsTop() - listTop())) {
            int row = (MainCanvas.pointerY - listTop() + scroll) / rowHeight();
            if (row < items.size()) {
                selected = row;
            }
        }
        if (selected < 0) {
            selected = 0;
        }
        if (old != selected) {
            int height = detailsTop() - listTop();
            if (selected * rowHeight() < scroll) {
                scroll = selected * rowHeight();
            }
            if ((selected + 1) * rowHeight() > scroll + height) {
                scroll = (selected + 1) * rowHeight() - height;
            }
            describe();
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0x7ec8f0);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        drawTitle(g, 2, 2, 22, "CỬA HÀNG");
        ServerList.smallFont.drawString(g, new StringBuffer().append(zing4u.player.coins).append(" xu  ").append(zing4u.player.gems).append(" lượng").toString(), MainCanvas.halfWidth, 26, 2);
        int top = listTop();
        int height = detailsTop() - top;
        int rowHeight = rowHeight();
        drawPanel(2, top - 2, MainCanvas.screenWidth - 4, height + 4, g);
        g.setClip(4, top, MainCanvas.screenWidth - 8, height);
        for (int i = 0; i < items.size(); i++) {
            int y = top + i * rowHeight - scroll;
            if (y + rowHeight < top || y > top + height) {
                continue;
            }
            Ability item = (Ability) items.elementAt(i);
            if (i == selected) {
                g.setColor(0xffd400);
                g.fillRect(4, y, MainCanvas.screenWidth - 8, rowHeight);
            }
            g.setColor(0x1a2f5a);
            g.drawRect(9, y + 3, 17, 17);
            item.draw(g, 10, y + 4);
            ServerList.textFont.drawString(g, item.name, 32, y + 2, 0);
            ServerList.smallFont.drawString(g, new StringBuffer().append(item.count).append(" xu  ").append(item.price).append(" lượng").toString(), 32, y + 3 + ServerList.textFont.lineHeight, 0);
            if (item.purchased) {
                g.drawImage(checkedIcon, MainCanvas.screenWidth - 16, y + rowHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int detailsTop = detailsTop();
        drawPanel(2, detailsTop + 2, MainCanvas.screenWidth - 4, 3 * ServerList.smallFont.lineHeight + 8, g);
        if (details != null) {
            for (int i = 0; i < details.length && i < 3; i++) {
                ServerList.smallFont.drawString(g, details[i], 10, detailsTop + 6 + i * ServerList.smallFont.lineHeight, 0);
            }
        }
        super.paint(g);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }

    /** A soft key or confirmation of the shop. */
    static final class Command implements ActionListener {
        private final InventoryScreen screen;
        private final int code;

        Command(InventoryScreen screen, int code) {
            this.screen = screen;
            this.code = code;
        }

        public final void onSuccess() {
            screen.run(code);
        }
    }
}
