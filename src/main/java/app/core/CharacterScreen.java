/*
 * Draws the own account (zing4u.player) on one panel: name, level text with a bar, experience,
 * points left, then the abilities in two columns. show stores the screen to go back to, and
 * onSuccess, run by the right soft key, re-enters it, so the screen must be opened through show.
 * paint reads its ability labels from the static array that cinitclone fills and clears empties.
 */
package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The player's own character (MainCanvas.characterScreen), opened when answer 99 brings the level,
 * points, abilities and experience the lobby asked for (LobbyScreen.pendingProfile). The right soft
 * key goes back to the screen it was opened from.
 */
public class CharacterScreen extends BaseScreen implements ActionListener {
    /**
     * Labels in the order of CharInfo.abilities; paint reads both arrays with the same index.
     */
    private static String[] abilityNames;
    /**
     * The screen the back key returns to, set by each call of show.
     */
    private BaseScreen previous;

    static {
        Static.regClass(16);
        cinitclone();
    }

    public CharacterScreen() {
        // The left key runs ProfileAction; the right key calls this screen's onSuccess.
        leftCommand = new MenuItem("C\u1ed9ng \u0111i\u1ec3m", new ProfileAction());
        rightCommand = new MenuItem("Tr\u1edf v\u1ec1", this);
    }

    public final void show(BaseScreen previous) {
        this.previous = previous;
        enter();
    }

    /** The back key. */
    public final void onSuccess() {
        previous.enter();
    }

    public void paint(Graphics g) {
        CharInfo player = zing4u.player;
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0x9fd5f5);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        BaseScreen.drawTitle(g, 2, 2, BaseScreen.headerHeight + 2, "NH\u00c2N V\u1eacT");
        int y = BaseScreen.headerHeight + 12;
        // The panel leaves footerHeight plus 20 pixels free at the bottom.
        BaseScreen.drawPanel(4, y, MainCanvas.screenWidth - 8, MainCanvas.screenHeight - y - BaseScreen.footerHeight - 20, g);
        y += 6;
        int x = 12;
        int step = Fonts.smallFont.lineHeight + 1;
        // Falls back to LobbyScreen.playerName while the account has no name yet.
        Fonts.largeFont.drawString(g, player.name != null ? player.name : LobbyScreen.playerName, x, y, 0);
        y += Fonts.largeFont.lineHeight + 1;
        Fonts.smallFont.drawString(g, new StringBuffer("C\u1ea5p: ").append(player.levelText).toString(), x, y, 0);
        y += step;
        // The level bar: percent of the way to the next level.
        g.setColor(0x1a2f5a);
        g.drawRect(x, y, 101, 6);
        g.setColor(0x22b14c);
        // Clamping keeps the fill inside the frame, which is 101 pixels wide: 45 fills 45 pixels,
        // 130 fills 100 and -5 fills nothing.
        g.fillRect(x + 1, y + 1, Math.max(0, Math.min(100, player.percent)), 5);
        y += 10;
        Fonts.smallFont.drawString(g, new StringBuffer("Kinh nghi\u1ec7m: ").append(player.exp).append("/").append(player.expNeeded).toString(), x, y, 0);
        y += step;
        Fonts.smallFont.drawString(g, new StringBuffer("T\u1ed5ng kinh nghi\u1ec7m: ").append(player.expTotal).toString(), x, y, 0);
        y += step;
        Fonts.smallFont.drawString(g, new StringBuffer("\u0110i\u1ec3m c\u00f2n l\u1ea1i: ").append(player.points).toString(), x, y, 0);
        y += step + 3;
        // The five abilities in two columns.
        int column = (MainCanvas.screenWidth - 16) / 2;
        // Even indexes go in the left column and odd ones in the right; e.g. i 3 goes to column 1,
        // row 1, and i 4 goes to column 0, row 2.
        for (int i = 0; i < abilityNames.length; i++) {
            int cx = x + (i % 2) * column;
            int cy = y + (i / 2) * step;
            Fonts.smallFont.drawString(g, new StringBuffer(abilityNames[i]).append(": ").append(player.abilities[i]).toString(), cx, cy, 0);
        }
        // The base screen paints after the content, so it lies on top of it.
        super.paint(g);
    }

    public static void cinitclone() {
        abilityNames = new String[]{"Th\u1ec3 l\u1ef1c", "S\u1ee9c m\u1ea1nh", "Ph\u00f2ng th\u1ee7", "May m\u1eafn", "\u0110\u1ed3ng \u0111\u1ed9i"};
    }

    /**
     * After this, paint fails until cinitclone has filled the labels again.
     */
    public static void clears() {
        abilityNames = null;
    }
}
