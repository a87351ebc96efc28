package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The battle list of message 110 (MainCanvas.enemyList): ten TowerSlot rows and a page number,
 * shown over the battle for three seconds. The dispatcher waits on MessageHandler.lock after it,
 * so the battle lets the next message in when the list closes.
 */
public class EnemyList {
    public Vector items = new Vector();
    public byte page;
    private int ticks;

    public void setItems(Vector items, byte page) {
        this.items = items;
        this.page = page;
        // 66 ticks for three seconds, which is 22 updates per second.
        ticks = 66;
        BattleScreen.hold(true);
    }

    public boolean isShowing() {
        return ticks > 0;
    }

    public void update() {
        // Stops at 0, so isShowing turns false once the time is up.
        if (ticks > 0) {
            ticks--;
        }
    }

    public void paint(Graphics g) {
        // Height: 20 px plus one small line per row, centered vertically.
        int h = 20 + items.size() * Fonts.smallFont.lineHeight;
        int y = (MainCanvas.screenHeight - h) / 2;
        BaseScreen.drawPanel(10, y, MainCanvas.screenWidth - 20, h, g);
        Fonts.smallFont.drawString(g, "Trang " + (page + 1), MainCanvas.halfWidth, y + 4, 2);
        for (int i = 0; i < items.size(); i++) {
            TowerSlot slot = (TowerSlot) items.elementAt(i);
            int ty = y + 18 + i * Fonts.smallFont.lineHeight;
            // Rows are numbered from 1; page is 0-based and shown as page + 1.
            Fonts.smallFont.drawString(g, (i + 1) + ". " + slot.type + "/" + slot.position, 20, ty, 0);
            Fonts.smallFont.drawString(g, String.valueOf(slot.value), MainCanvas.screenWidth - 20, ty, 1);
        }
    }
}
