package app.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player info screen (MainCanvas.playerInfo) that answer 34 fills: level and its percent,
 * coins, gems, three more values (points, xp, bonus), the player's
 * message and a clan icon. The right soft key goes back to the screen it was opened from.
 */
public class PlayerInfoScreen extends BaseScreen implements ActionListener {
    public byte level;
    public byte levelPercent;
    public int coins;
    public int gems;
    public int points;
    public int xp;
    public int bonus;
    public String message;
    public Image icon;
    /** The message wrapped to the screen, made by show. */
    private String[] wrapped;
    private BaseScreen previous;

    public PlayerInfoScreen() {
        rightCommand = new MenuItem("Tr\u1edf v\u1ec1", this);
    }

    /** Shows the values last read over the current screen. */
    public final void show() {
        // Showing again over itself keeps the earlier screen, so the back key never returns here.
        if (MainCanvas.world != this) {
            previous = MainCanvas.world;
        }
        // Wrapped once per show, not on each paint; a null message draws no lines.
        wrapped = message == null ? null : Fonts.instance.wrap(message, MainCanvas.screenWidth - 24);
        enter();
    }

    /** The back key. */
    public final void onSuccess() {
        // Without an earlier screen, back goes to the lobby.
        if (previous != null) {
            previous.enter();
        } else {
            MainCanvas.lobby.enter();
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0x9fd5f5);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        BaseScreen.drawTitle(g, 2, 2, BaseScreen.headerHeight + 2, "TH\u00d4NG TIN");
        int y = BaseScreen.headerHeight + 12;
        BaseScreen.drawPanel(4, y, MainCanvas.screenWidth - 8, MainCanvas.screenHeight - y - BaseScreen.footerHeight - 20, g);
        y += 6;
        int x = 12;
        if (icon != null) {
            g.drawImage(icon, MainCanvas.screenWidth - 12, y, Graphics.TOP | Graphics.RIGHT);
        }
        int step = Fonts.textFont.lineHeight + 2;
        Fonts.textFont.drawString(g, new StringBuffer("C\u1ea5p: ").append(level).append(" + ").append(levelPercent).append("%").toString(), x, y, 0);
        y += step;
        // The level bar: levelPercent percent of the way to the next level.
        g.setColor(0x1a2f5a);
        // 101 wide so a fill of up to 100 pixels fits inside. levelPercent 55 fills 55; values
        // outside 0..100 are clamped.
        g.drawRect(x, y, 101, 8);
        g.setColor(0x22b14c);
        g.fillRect(x + 1, y + 1, Math.max(0, Math.min(100, levelPercent)), 7);
        y += 14;
        String[] lines = {
            new StringBuffer("Xu: ").append(coins).toString(),
            new StringBuffer("L\u01b0\u1ee3ng: ").append(gems).toString(),
            new StringBuffer("\u0110i\u1ec3m: ").append(points).toString(),
            new StringBuffer("Kinh nghi\u1ec7m: ").append(xp).toString(),
            new StringBuffer("Th\u01b0\u1edfng: ").append(bonus).toString()
        };
        for (int i = 0; i < lines.length; i++) {
            Fonts.textFont.drawString(g, lines[i], x, y, 0);
            y += step;
        }
        for (int i = 0; wrapped != null && i < wrapped.length; i++) {
            Fonts.smallFont.drawString(g, wrapped[i], x, y, 0);
            y += Fonts.smallFont.lineHeight + 1;
        }
        // Drawn last so the soft keys sit over the panel.
        super.paint(g);
    }
}
