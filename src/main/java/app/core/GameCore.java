package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ability shop (MainCanvas.particleSystem, case -3): abilities with icon, prices, owned mark
 * and description. Choosing one asks how many, then buys them with coins (UpgradeCostPrompt) or
 * gems (UpgradeGemPrompt); the crafting pages (GameClock) can be opened from here.
 */
public class GameCore extends BaseScreen {
    /** Ability entries of case -3. */
    public Vector items;
    /** The ability being bought. */
    public Ability army;
    /** How many are bought. */
    public int multiplier;
    /** True when more than one is bought, so the prompts show the total. */
    public boolean hardMode;
    /** 0 while browsing, 1 while choosing how many to buy. */
    public int mode;
    /** Id of the ability being bought, sent with the confirmation. */
    public int upgradeLevel;
    private int selected;
    private int scroll;
    private int keysMode;
    private String[] lines;
    private BaseScreen back;

    static {
        Static.regClass(44);
        cinitclone();
    }

    public GameCore() {
        items = new Vector();
        multiplier = 1;
        setKeys();
    }

    public final GameCore getState() {
        return this;
    }

    public final void setItems(Vector abilities) {
        items = abilities;
        selected = 0;
        scroll = 0;
        mode = 0;
        multiplier = 1;
        hardMode = false;
        setKeys();
        describe();
    }

    /** Shows the shop; its back key returns to from. */
    public final void show(GameState from) {
        back = from;
        enter();
    }

    /** An icon asked for by case -3 arrived (126 target 1). */
    public final void setIcon(int iconId, Image image) {
        for (int i = 0; i < items.size(); i++) {
            Ability ability = (Ability) items.elementAt(i);
            if (ability.id == iconId) {
                ability.icon = image;
            }
        }
    }

    private void setKeys() {
        keysMode = mode;
        if (mode == 1) {
            leftCommand = new MenuItem("Xu", new UpgradeCostPrompt(this));
            centerCommand = new MenuItem("Lượng", new UpgradeGemPrompt(this));
            rightCommand = new MenuItem("Hủy", new Command(this, 1));
        } else {
            leftCommand = new MenuItem("Chế tạo", new Command(this, 3));
            centerCommand = new MenuItem("Mua", new Command(this, 0));
            rightCommand = new MenuItem("Trở về", new Command(this, 2));
        }
    }

    private void describe() {
        lines = null;
        if (selected < items.size()) {
            String text = ((Ability) items.elementAt(selected)).description;
            if (text != null) {
                lines = ServerList.instance.find(text, MainCanvas.screenWidth - 20);
            }
        }
    }

    final void run(int code) {
        switch (code) {
            case 0:
                if (items.size() == 0) {
                    return;
                }
                army = (Ability) items.elementAt(selected);
                upgradeLevel = army.id;
                multiplier = 1;
                hardMode = false;
                mode = 1;
                break;
            case 1:
                mode = 0;
                break;
            case 2:
                back.enter();
                break;
            case 3:
                MessageSender.getInstance().sendThreeBytes((byte) 0, (byte) 1, (byte) 0);
                break;
        }
        setKeys();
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

    public void update() {
        if (keysMode != mode) {
            setKeys();
        }
    }

    public void dispatchEvent() {
        super.dispatchEvent();
        if (mode == 1) {
            int change = 0;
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
            hardMode = multiplier > 1;
            return;
        }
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
            if (row == selected) {
                run(0);
                return;
            }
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
        drawTitle(g, 2, 2, 22, "KỸ NĂNG");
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
            Ability ability = (Ability) items.elementAt(i);
            if (i == selected) {
                g.setColor(0xffd400);
                g.fillRect(4, y, MainCanvas.screenWidth - 8, rowHeight);
            }
            g.setColor(0x1a2f5a);
            g.drawRect(9, y + 3, 17, 17);
            ability.draw(g, 10, y + 4);
            ServerList.textFont.drawString(g, ability.name, 32, y + 2, 0);
            ServerList.smallFont.drawString(g, new StringBuffer().append(ability.count).append(" xu  ").append(ability.price).append(" lượng").toString(), 32, y + 3 + ServerList.textFont.lineHeight, 0);
            if (ability.owned) {
                g.drawImage(checkedIcon, MainCanvas.screenWidth - 16, y + rowHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int detailsTop = detailsTop();
        drawPanel(2, detailsTop + 2, MainCanvas.screenWidth - 4, 3 * ServerList.smallFont.lineHeight + 8, g);
        if (lines != null) {
            for (int i = 0; i < lines.length && i < 3; i++) {
                ServerList.smallFont.drawString(g, lines[i], 10, detailsTop + 6 + i * ServerList.smallFont.lineHeight, 0);
            }
        }
        if (mode == 1 && army != null) {
            int y = MainCanvas.halfHeight - 30;
            drawPanel(10, y, MainCanvas.screenWidth - 20, 60, g);
            ServerList.textFont.drawString(g, army.name, MainCanvas.halfWidth, y + 4, 2);
            ServerList.textFont.drawString(g, new StringBuffer("<  ").append(multiplier).append("  >").toString(), MainCanvas.halfWidth, y + 6 + ServerList.textFont.lineHeight, 2);
            ServerList.smallFont.drawString(g, new StringBuffer().append(army.count * multiplier).append(" xu  ").append(army.price * multiplier).append(" lượng").toString(), MainCanvas.halfWidth, y + 8 + 2 * ServerList.textFont.lineHeight, 2);
        }
        super.paint(g);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }

    /** A soft key of the shop. */
    static final class Command implements ActionListener {
        private final GameCore screen;
        private final int code;

        Command(GameCore screen, int code) {
            this.screen = screen;
            this.code = code;
        }

        public final void onSuccess() {
            screen.run(code);
        }
    }
}
