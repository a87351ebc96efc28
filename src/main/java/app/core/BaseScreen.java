package app.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen world that MainCanvas updates, paints and hands input to. Its three soft keys
 * run on keys 12, 5 and 13 or a tap on their third of the bottom bar. The statics hold the
 * shared layout sizes.
 */
public abstract class BaseScreen {
    public static int viewWidth;
    public static int viewHeight;
    public static int width;
    public static int touchRowHeight;
    public static int touchWidth;
    public static int lineHeight;
    public static int headerHeight;
    public static int footerHeight;
    public static int viewportHeight;
    public static int contentTop;
    public static Image checkedIcon;
    public static Image uncheckedIcon;

    protected MenuItem leftCommand;
    protected MenuItem centerCommand;
    protected MenuItem rightCommand;

    static {
        Static.regClass(9);
        cinitclone();
    }

    /** Makes this screen the world and closes any open menu. */
    public void enter() {
        // Sizes are worked out again before taking over, so they follow the current view.
        layout();
        MainCanvas.scrollMenu.ready = false;
        MainCanvas.listMenu.ready = false;
        MainCanvas.world = this;
    }

    public void update() {
    }

    /** What the screen's ScreenCommand keys do; code names the key. */
    void run(int code) {
    }

    public void paint(Graphics g) {
        // An open dialog or menu draws soft keys of its own.
        if (MainCanvas.activeDialog != null || MainCanvas.scrollMenu.ready || MainCanvas.listMenu.ready) {
            return;
        }
        // Drops the translation and clip the world left, so the labels land in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // On pointer screens the labels sit 10 pixels up rather than 3.
        int y = MainCanvas.screenHeight - Fonts.smallFont.lineHeight - (MainCanvas.hasPointer ? 10 : 3);
        if (leftCommand != null) {
            Fonts.smallFont.drawString(g, leftCommand.label, 5, y, 0);
        }
        if (centerCommand != null) {
            Fonts.smallFont.drawString(g, centerCommand.label, MainCanvas.halfWidth, y, 2);
        }
        if (rightCommand != null) {
            Fonts.smallFont.drawString(g, rightCommand.label, MainCanvas.screenWidth - 5, y, 1);
        }
    }

    /** Called by MainCanvas each frame when no dialog is open. */
    public void handleInput() {
        dispatchEvent();
        refresh();
    }

    /** Runs the soft key that was pressed or tapped. */
    public void dispatchEvent() {
        // Only one soft key runs per frame, tested centre, then left, then right. Its key is
        // cleared first so the action runs once, even if it changes the world.
        if ((MainCanvas.keyDown[5] || isSoftKeyTapped((byte) 2)) && centerCommand != null) {
            MainCanvas.keyDown[5] = false;
            centerCommand.action.onSuccess();
        } else if ((MainCanvas.keyDown[12] || isSoftKeyTapped((byte) 0)) && leftCommand != null) {
            MainCanvas.keyDown[12] = false;
            leftCommand.action.onSuccess();
        } else if ((MainCanvas.keyDown[13] || isSoftKeyTapped((byte) 1)) && rightCommand != null) {
            MainCanvas.keyDown[13] = false;
            rightCommand.action.onSuccess();
        }
    }

    public void onKey(int keyCode) {
    }

    /**
     * True on the frame a tap both began and ended on soft key area 0 (left), 1 (right) or 2
     * (centre) of the bottom bar.
     */
    public static boolean isSoftKeyTapped(byte key) {
        if (!MainCanvas.pointerJustReleased) {
            return false;
        }
        int w = MainCanvas.screenWidth / 3;
        // Area 0 is the left third, 1 the right third and 2 the middle third.
        int x = key == 0 ? 0 : key == 1 ? MainCanvas.screenWidth - w : w;
        int y = MainCanvas.screenHeight - touchRowHeight;
        // Both the press and the release must fall in the area, so dragging into it does not
        // count.
        return MainCanvas.isPointerInRect(x, y, w, touchRowHeight) && MainCanvas.wasPointerInRect(x, y, w, touchRowHeight);
    }

    /** True on the frame a tap (a press hardly moved before its release) ends in the rectangle. */
    public static boolean isTap(int x, int y, int w, int h) {
        // Only vertical movement is measured, under 10 pixels; a sideways drag can still be a tap.
        return MainCanvas.pointerJustReleased && Math.abs(MainCanvas.pressY - MainCanvas.pointerY) < 10 && MainCanvas.isPointerInRect(x, y, w, h);
    }

    /** Drops every key press of this frame, so one press acts once. */
    public static void refresh() {
        for (int i = 0; i < MainCanvas.keyDown.length; i++) {
            MainCanvas.keyDown[i] = false;
        }
    }

    /** A selection moved: the keys that moved it are used up. */
    public static void onCursorMove() {
        refresh();
    }

    public static void drawPanel(int x, int y, int w, int h, Graphics g) {
        g.setColor(0x1a2f5a);
        // A 2-pixel dark edge with corner radius 10 round a cream fill with radius 8.
        g.fillRoundRect(x, y, w, h, 10, 10);
        g.setColor(0xfff7d0);
        g.fillRoundRect(x + 2, y + 2, w - 4, h - 4, 8, 8);
    }

    public static void drawTitle(Graphics g, int y, int margin, int h, String title) {
        drawPanel(margin, y, MainCanvas.screenWidth - 2 * margin, h, g);
        Fonts.smallFont.drawString(g, title, MainCanvas.halfWidth, y + 4, 2);
    }

    /** The two-line rows of the people and clan lists (FriendList, ClanScreen). */
    static int listRowHeight() {
        // Rows are 6 pixels taller on pointer screens.
        return Fonts.textFont.lineHeight + Fonts.smallFont.lineHeight + (MainCanvas.hasPointer ? 12 : 6);
    }

    static int listTop() {
        return headerHeight + 10;
    }

    static int listHeight() {
        return MainCanvas.screenHeight - listTop() - footerHeight - (MainCanvas.hasPointer ? 15 : 5);
    }

    /** The scroll (pixels) of those lists that brings row into view, scroll when it shows. */
    static int scrollTo(int row, int scroll) {
        int h = listRowHeight();
        // For example, row 4, h 30, scroll 0 and listHeight 100: the row's bottom is 150, so the
        // scroll becomes 50.
        if (row * h < scroll) {
            return row * h;
        }
        if ((row + 1) * h > scroll + listHeight()) {
            return (row + 1) * h - listHeight();
        }
        return scroll;
    }

    /** Sizes that follow the screen, set again each time a screen is entered. */
    static void layout() {
        // viewWidth and viewHeight must be set before entering; after clears both are 0.
        width = viewWidth;
        touchWidth = viewWidth;
        // From the top of the screen to the footer: the task list tests its rows against it from
        // the screen's top, not the list's.
        viewportHeight = viewHeight - footerHeight;
        // This is negative when viewHeight is under 186.
        contentTop = viewHeight / 2 - 93;
    }

    private static Image mark(boolean checked) {
        // A 12 x 12 white box with a black edge; the check mark is two lines.
        Image image = Image.createImage(12, 12);
        Graphics g = image.getGraphics();
        g.setColor(0xffffff);
        g.fillRect(0, 0, 12, 12);
        g.setColor(0);
        g.drawRect(0, 0, 11, 11);
        if (checked) {
            g.drawLine(2, 6, 5, 9);
            g.drawLine(5, 9, 10, 2);
        }
        return image;
    }

    public static void cinitclone() {
        touchRowHeight = 20;
        lineHeight = 16;
        headerHeight = 20;
        footerHeight = 20;
        checkedIcon = mark(true);
        uncheckedIcon = mark(false);
    }

    /**
     * Everything is zeroed; cinitclone must run again before any screen is used.
     */
    public static void clears() {
        viewWidth = 0;
        viewHeight = 0;
        width = 0;
        touchRowHeight = 0;
        touchWidth = 0;
        lineHeight = 0;
        headerHeight = 0;
        footerHeight = 0;
        viewportHeight = 0;
        contentTop = 0;
        checkedIcon = null;
        uncheckedIcon = null;
    }
}
