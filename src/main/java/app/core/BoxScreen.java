package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * Twelve boxes to open (MainCanvas.boxScreen, case -17): the lobby asks with -17 -2, mode -2
 * sends all of them and shows the screen, picking a closed box sends -17 with its place, mode 0
 * tells what it held and mode -1 shows the notice that goes with it (the panel ServerInfoScreen,
 * its lines in current).
 */
public class BoxScreen extends BaseScreen {
    /** Lines of the last notice. */
    public static String[] current;
    /** The last notice panel. */
    public static ServerInfoScreen screen;
    /** What each box held, null while closed. */
    public BoxPrize[] slots;
    /** Per box: 1 while its content is awaited, -1 once told. */
    public int[] states;
    public boolean loaded;
    private int selected;

    static {
        Static.regClass(22);
        // Both cinitclone and clears null the notice statics.
        cinitclone();
    }

    public BoxScreen() {
        // The twelve places are laid out as three rows of four, both on screen and for the arrow
        // keys.
        slots = new BoxPrize[12];
        states = new int[12];
        centerCommand = new MenuItem("Mở", new ScreenCommand(this, 0));
        rightCommand = new MenuItem("Trở về", new ScreenCommand(this, 1));
    }

    /**
     * Shows the boxes (MainCanvas.boxScreen) once all twelve have been told. Static, as it
     * hides BaseScreen.refresh.
     */
    public static void refresh() {
        if (MainCanvas.boxScreen.loaded) {
            MainCanvas.boxScreen.enter();
        }
    }

    /** The notice of a pick was shown: the picked boxes are done. */
    public final void commit() {
        // Only boxes awaiting an answer (1) become told (-1), so closed boxes (0) can still be
        // picked.
        for (int i = 0; i < 12; i++) {
            if (states[i] == 1) {
                states[i] = -1;
            }
        }
    }

    public final BoxPrize getSlot(byte place) {
        return slots[place];
    }

    /**
     * True while a picked box still has no content, so only one pick can be waiting at a time.
     */
    private boolean waiting() {
        for (int i = 0; i < 12; i++) {
            if (states[i] == 1 && slots[i] == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Code 0 opens the selected box, 1 goes back to the lobby and 2 sends -17 -2.
     */
    final void run(int code) {
        if (code == 1) {
            MainCanvas.lobby.enter();
            return;
        }
        if (code == 2) {
            MessageSender.getInstance().sendByteOpNeg17((byte) -2);
            return;
        }
        // An opened box, or any answer still awaited, makes the pick do nothing.
        if (slots[selected] != null || waiting()) {
            return;
        }
        // Marked before sending, so the box shows "..." and waiting() blocks further picks.
        states[selected] = 1;
        MessageSender.getInstance().sendByteOpNeg17((byte) selected);
    }

    private int cellWidth() {
        // Four columns with a 10 px margin on each side; for example, 176 px wide gives 39.
        return (MainCanvas.screenWidth - 20) / 4;
    }

    private int cellHeight() {
        // A 24 px icon area plus two lines of name.
        return 24 + 2 * Fonts.smallFont.lineHeight;
    }

    public void dispatchEvent() {
        super.dispatchEvent();
        if (MainCanvas.keyDown[6]) {
            // Left and right wrap around all twelve boxes. Down and up move by a row of four and
            // wrap between the top and bottom rows, so 9 down gives 1.
            selected = (selected + 1) % 12;
        } else if (MainCanvas.keyDown[4]) {
            selected = (selected + 11) % 12;
        } else if (MainCanvas.keyDown[8]) {
            selected = (selected + 4) % 12;
        } else if (MainCanvas.keyDown[2]) {
            selected = (selected + 8) % 12;
        } else if (isTap(10, 34, 4 * cellWidth(), 3 * cellHeight())) {
            // The offsets from the grid origin, divided by the cell size, give the column and row;
            // for example, x 60 with a 39 px cell is column 1.
            int place = (MainCanvas.pointerY - 34) / cellHeight() * 4 + (MainCanvas.pointerX - 10) / cellWidth();
            if (place == selected) {
                run(0);
            } else {
                selected = place;
            }
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0x7ec8f0);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        drawTitle(g, 2, 2, 22, "MỞ HỘP");
        int w = cellWidth();
        int h = cellHeight();
        for (int i = 0; i < 12; i++) {
            int x = 10 + i % 4 * w;
            int y = 34 + i / 4 * h;
            drawPanel(x + 1, y + 1, w - 2, h - 2, g);
            if (i == selected) {
                g.setColor(0xff0000);
                g.drawRoundRect(x, y, w - 1, h - 1, 10, 10);
            }
            BoxPrize sprite = slots[i];
            int cx = x + w / 2;
            // A closed box shows "..." while its content is awaited and "?" otherwise.
            if (sprite == null || !sprite.visible) {
                Fonts.textFont.drawString(g, states[i] == 1 ? "..." : "?", cx, y + 8, 2);
                continue;
            }
            if (sprite.level == 2) {
                if (sprite.icon != null) {
                    g.drawImage(sprite.icon, cx, y + 14, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (sprite.level == 1) {
                g.setColor(0x2060ff);
                g.fillTriangle(cx, y + 6, cx - 7, y + 14, cx + 7, y + 14);
                g.fillTriangle(cx - 7, y + 14, cx + 7, y + 14, cx, y + 22);
            } else {
                g.setColor(0xffc000);
                g.fillArc(cx - 8, y + 6, 16, 16, 0, 360);
            }
            // The name is clipped to its box, then the full clip is restored for the next box and
            // super.paint.
            g.setClip(x + 2, y, w - 4, h);
            if (sprite.nameLines == null) {
                // Wrapped only once, so a later change of name keeps the old lines.
                sprite.nameLines = Fonts.instance.wrap(sprite.name, w - 4);
            }
            // At most two lines fit in the cell height.
            for (int j = 0; j < sprite.nameLines.length && j < 2; j++) {
                Fonts.smallFont.drawString(g, sprite.nameLines[j], cx, y + 24 + j * Fonts.smallFont.lineHeight, 2);
            }
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        }
        super.paint(g);
    }

    public static void cinitclone() {
        current = null;
        screen = null;
    }

    public static void clears() {
        current = null;
        screen = null;
    }
}
