/*
 * Pages through crafting formulas one at a time over the forge or the ability shop, and returns
 * there on back. open remembers the caller, resets to the first page and calls turn, which points
 * the detail panel at the page's values and offers the craft key only on a craftable page. run is
 * reached through the screen's ScreenCommands: code 0 sends the craft request for the shown page,
 * and any other code goes back. dispatchEvent moves the index with keys or a tap on the title bar
 * and wraps it at both ends.
 */
package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The crafting pages (MainCanvas.craftScreen, case -18 mode 1), shown over the forge or the ability
 * shop: one CraftFormula per page, turned with left and right. A page that can be made sends -18
 * (page index, 2, formula); the server asks to confirm with -18 mode 0. The page's texts open
 * in the panel.
 */
public class CraftScreen extends BaseScreen {
    /** CraftFormula entries. */
    public Vector pages;
    /** Shows the texts of the current page. */
    public ServerInfoScreen panel;
    /**
     * Position in pages of the formula on screen; it is also sent as the formula number in the
     * craft request.
     */
    private int index;
    /**
     * Screen re-entered by run(1); it is set by open, so run(1) needs a prior show.
     */
    private BaseScreen back;

    public CraftScreen() {
        pages = new Vector();
        panel = new ServerInfoScreen();
        leftCommand = new MenuItem("Chi tiết", new ShowCraftTextsCommand());
        rightCommand = new MenuItem("Trở về", new ScreenCommand(this, 1));
    }

    /**
     * Pages are kept in arrival order, which fixes the index each formula is crafted and numbered
     * by.
     */
    public final void addPage(CraftFormula page) {
        pages.addElement(page);
    }

    /** The page at this place, as the icon requests of case -18 number them. */
    public final CraftFormula getPage(byte place) {
        // An out-of-range place throws ArrayIndexOutOfBoundsException from Vector.elementAt.
        return (CraftFormula) pages.elementAt(place);
    }

    public final void show(ForgeScreen from) {
        open(from);
    }

    public final void show(AbilityShopScreen from) {
        open(from);
    }

    private void open(BaseScreen from) {
        back = from;
        index = 0;
        turn();
        enter();
    }

    private void turn() {
        // Both are cleared first, so an empty list or a non-craftable page keeps no craft key and
        // no texts from the page before.
        centerCommand = null;
        panel.lines = null;
        if (index < pages.size()) {
            CraftFormula page = (CraftFormula) pages.elementAt(index);
            panel.lines = page.values;
            if (page.craftable) {
                centerCommand = new MenuItem("Chế tạo", new ScreenCommand(this, 0));
            }
        }
    }

    final void run(int code) {
        if (code == 0) {
            if (index >= pages.size()) {
                return;
            }
            CraftFormula page = (CraftFormula) pages.elementAt(index);
            // Sends the formula's catalog page, mode 2 and this screen's index; for catalog page 3
            // with the second formula shown, that is (3, 2, 1).
            MessageSender.getInstance().sendThreeBytes((byte) page.pageIndex, (byte) 2, (byte) index);
        } else {
            // Any code other than 0 returns to the screen this one was opened from.
            back.enter();
        }
    }

    public void dispatchEvent() {
        // The base handling runs first, so soft keys still work on an empty list.
        super.dispatchEvent();
        if (pages.size() == 0) {
            return;
        }
        int old = index;
        // Right or down moves forward, left or up moves back; the key flags are read here but not
        // cleared.
        if (MainCanvas.keyDown[6] || MainCanvas.keyDown[8]) {
            index++;
        } else if (MainCanvas.keyDown[4] || MainCanvas.keyDown[2]) {
            index--;
        } else if (isTap(0, 0, MainCanvas.screenWidth, 26)) {
            index += MainCanvas.pointerX < MainCanvas.halfWidth ? -1 : 1;
        }
        // The index wraps at both ends: with 3 pages, index 3 becomes 0 and -1 becomes 2.
        if (index >= pages.size()) {
            index = 0;
        }
        if (index < 0) {
            index = pages.size() - 1;
        }
        // turn runs only when the page actually changed, so the craft key is not rebuilt every
        // frame.
        if (old != index) {
            turn();
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0xe8a860);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // The title reads 0/0 when there are no pages, otherwise the 1-based index over the page
        // count.
        drawTitle(g, 2, 2, 22, new StringBuffer("< CHẾ TẠO ").append(pages.size() == 0 ? 0 : index + 1).append('/').append(pages.size()).append(" >").toString());
        if (index < pages.size()) {
            CraftFormula page = (CraftFormula) pages.elementAt(index);
            int row = Fonts.textFont.lineHeight + 6;
            int y = 28;
            // Panel height is the source and result rows, one row per material, the values' height
            // and a 16-pixel margin; with a row of 18, two materials and valuesHeight 36, that
            // gives 36 + 36 + 36 + 16 = 124.
            int height = 2 * row + page.icons.length * row + page.valuesHeight + 16;
            drawPanel(2, y, MainCanvas.screenWidth - 4, height, g);
            y += 4;
            g.setColor(0x1a2f5a);
            g.drawRect(9, y, 17, 17);
            page.source.draw(g, 10, y + 1);
            Fonts.textFont.drawString(g, new StringBuffer().append(page.source.name).append(" x").append(page.count).toString(), 32, y + 1, 0);
            y += row;
            for (int i = 0; i < page.icons.length; i++) {
                g.setColor(0x1a2f5a);
                g.drawRect(19, y, 17, 17);
                if (page.icons[i] != null) {
                    // A material icon still awaited is null, which leaves its box empty until the
                    // icon arrives.
                    g.drawImage(page.icons[i], 28, y + 9, Graphics.HCENTER | Graphics.VCENTER);
                }
                Fonts.smallFont.drawString(g, page.names[i], 42, y + 2, 0);
                // The owned/needed label is right-aligned 10 pixels from the screen edge.
                Fonts.smallFont.drawString(g, page.labels[i], MainCanvas.screenWidth - 10, y + 2, 1);
                y += row;
            }
            g.setColor(0x1a2f5a);
            g.drawRect(9, y, 17, 17);
            if (page.resultKnown) {
                page.result.draw(g, 10, y + 1);
            }
            // An unknown result is drawn as "???" with an empty box.
            Fonts.textFont.drawString(g, page.resultKnown ? page.result.name : "???", 32, y + 1, 0);
            y += row;
            for (int i = 0; i < page.values.length; i++) {
                // Value lines are spaced 18 pixels apart whatever the font's line height.
                Fonts.smallFont.drawString(g, page.values[i], 10, y + i * 18, 0);
            }
        }
        // Base painting comes last, so it lies over the page.
        super.paint(g);
    }
}
