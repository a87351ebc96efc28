package app.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The scrolling Ability list of the shop screens (AbilityShopScreen, ItemShopScreen, EquipmentScreen): rows
 * with icon, name and a second line in a clipped panel under the title, scrolled by pixels, and a
 * panel of detail lines below it. The forge (ForgeScreen) sizes its rows and panel otherwise.
 */
class AbilityList {
    /**
     * selected is a row index. scroll is in pixels from the top of row 0.
     */
    int selected;
    int scroll;
    /** How many detail lines the panel below the list shows. */
    private final int detailLines;

    AbilityList(int detailLines) {
        this.detailLines = detailLines;
    }

    /** A price line: coins, then gems. */
    static String price(int coins, int gems) {
        return new StringBuffer().append(coins).append(" xu  ").append(gems).append(" lượng").toString();
    }

    int rowHeight() {
        // A name line, a second line and 6 pixels of padding. With lines of 12 and 10 that is 28
        // pixels.
        return Fonts.textFont.lineHeight + Fonts.smallFont.lineHeight + 6;
    }

    int top() {
        // This sits under the title panel (y 2 to 24) and the line drawn at y 26.
        return 28 + Fonts.smallFont.lineHeight;
    }

    /** The bottom of the list, where the details panel begins. */
    int bottom() {
        // Leaves room for the soft key bar and the details panel: one small line per detail, plus
        // 10 pixels of margin.
        return MainCanvas.screenHeight - BaseScreen.touchRowHeight - detailLines * Fonts.smallFont.lineHeight - 10;
    }

    /**
     * Keys 8 and 2 move the selection round count rows, a tap in the list picks a row. -1 on a tap
     * on the row already selected, 0 when neither key nor a tap in the list came, else 1.
     */
    int move(int count) {
        // Moving wraps round. With count 0, key 2 leaves selected at -1, which follow turns back
        // into 0.
        if (MainCanvas.keyDown[8]) {
            selected++;
            if (selected >= count) {
                selected = 0;
            }
        } else if (MainCanvas.keyDown[2]) {
            selected--;
            if (selected < 0) {
                selected = count - 1;
            }
        } else if (BaseScreen.isTap(0, top(), MainCanvas.screenWidth, bottom() - top())) {
            // The row comes from the pointer plus the scroll. A tap below the last row keeps the
            // selection but still returns 1.
            int row = (MainCanvas.pointerY - top() + scroll) / rowHeight();
            if (row == selected) {
                return -1;
            }
            if (row < count) {
                selected = row;
            }
        } else {
            return 0;
        }
        return 1;
    }

    /** Keeps the selection at 0 or more and in view; true when it is no longer the row old. */
    boolean follow(int old) {
        if (selected < 0) {
            selected = 0;
        }
        if (old == selected) {
            return false;
        }
        int height = bottom() - top();
        // Scrolls up so the row's top shows, or down so its bottom does. For example, rowHeight
        // 28, height 100 and selected 5 give a bottom of 168, so scroll becomes 68.
        if (selected * rowHeight() < scroll) {
            scroll = selected * rowHeight();
        }
        if ((selected + 1) * rowHeight() > scroll + height) {
            scroll = (selected + 1) * rowHeight() - height;
        }
        return true;
    }

    /**
     * Fills the screen (the backdrop image, when there is one, centred on it), draws the title and
     * the line under it and the list's panel, and clips to the inside of the panel.
     */
    void begin(Graphics g, Image backdrop, String title, String line) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0x7ec8f0);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (backdrop != null) {
            g.drawImage(backdrop, MainCanvas.halfWidth, MainCanvas.halfHeight, Graphics.HCENTER | Graphics.VCENTER);
        }
        BaseScreen.drawTitle(g, 2, 2, 22, title);
        Fonts.smallFont.drawString(g, line, MainCanvas.halfWidth, 26, 2);
        clip(g);
    }

    /** Draws the list's panel and clips to the inside of it. */
    void clip(Graphics g) {
        int height = bottom() - top();
        BaseScreen.drawPanel(2, top() - 2, MainCanvas.screenWidth - 4, height + 4, g);
        // The clip lies 2 pixels inside the panel, inside its border.
        g.setClip(4, top(), MainCanvas.screenWidth - 8, height);
    }

    /** True when row i shows in the list. */
    boolean shows(int i) {
        int y = top() + i * rowHeight() - scroll;
        // A row that shows only in part still counts; the clip cuts the rest.
        return y + rowHeight() >= top() && y <= bottom();
    }

    /** Row i: highlighted when selected, the entry's icon in its frame, its name, the line under it, the checked mark. */
    void drawRow(Graphics g, int i, Ability entry, String line, boolean checked) {
        int rowHeight = rowHeight();
        int y = top() + i * rowHeight - scroll;
        if (i == selected) {
            g.setColor(0xffd400);
            g.fillRect(4, y, MainCanvas.screenWidth - 8, rowHeight);
        }
        g.setColor(0x1a2f5a);
        g.drawRect(9, y + 3, 17, 17);
        entry.draw(g, 10, y + 4);
        Fonts.textFont.drawString(g, entry.name, 32, y + 2, 0);
        Fonts.smallFont.drawString(g, line, 32, y + 3 + Fonts.textFont.lineHeight, 0);
        if (checked) {
            g.drawImage(BaseScreen.checkedIcon, MainCanvas.screenWidth - 16, y + rowHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /** Ends the list's clip and draws the details panel with its first lines. */
    void end(Graphics g, String[] details) {
        // The list's clip would hide the details panel, which lies below it.
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int detailsTop = bottom();
        BaseScreen.drawPanel(2, detailsTop + 2, MainCanvas.screenWidth - 4, detailLines * Fonts.smallFont.lineHeight + 8, g);
        if (details != null) {
            // Detail lines past detailLines are dropped.
            for (int i = 0; i < details.length && i < detailLines; i++) {
                Fonts.smallFont.drawString(g, details[i], 10, detailsTop + 6 + i * Fonts.smallFont.lineHeight, 0);
            }
        }
    }
}
