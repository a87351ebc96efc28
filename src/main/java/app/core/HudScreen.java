package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's heads-up display (MainCanvas.hudScreen), drawn over the map in screen coordinates:
 * the wind, whose turn it is and the time left, on the own turn the angle and the power, and the
 * battle's banner text.
 */
public class HudScreen {

    public void paint(Graphics g) {
        int w = MainCanvas.screenWidth;
        // wind: an arrow as long as the strength, pointing the way it blows
        BaseScreen.drawPanel(2, 2, 70, 22, g);
        Fonts.smallFont.drawString(g, "Gió " + Math.abs(WindInfo.windX), 8, 6, 0);
        // The arrow is half the wind strength, capped at 20 px. For example, wind 30 gives 15 px,
        // and 40 or more gives 20 px.
        int len = Math.min(20, Math.abs(WindInfo.windX) / 2);
        int dir = WindInfo.windX < 0 ? -1 : 1;
        g.setColor(0x2060e0);
        // The shaft is centred on x 55. With no wind it is a single point.
        g.drawLine(55 - dir * len / 2, 13, 55 + dir * len / 2, 13);
        // The head is drawn only when the arrow has length.
        if (len > 0) {
            g.drawLine(55 + dir * len / 2, 13, 55 + dir * len / 2 - dir * 4, 9);
            g.drawLine(55 + dir * len / 2, 13, 55 + dir * len / 2 - dir * 4, 17);
        }
        Player player = PlayerManager.current();
        if (player != null) {
            // For example, turnTime 30 with index 220 gives 20.
            int left = BattleScreen.turnTime - BattleScreen.turnClock.index / 22;
            BaseScreen.drawPanel(w - 92, 2, 90, 22, g);
            // The time is shown as at least 0. A null name shows as empty.
            Fonts.smallFont.drawString(g, (player.name != null ? player.name : "") + " " + Math.max(0, left), w - 8, 6, 1);
        }
        if (PlayerManager.isActive()) {
            int y = MainCanvas.screenHeight - BaseScreen.footerHeight - 26;
            BaseScreen.drawPanel(w / 2 - 70, y, 140, 22, g);
            Fonts.smallFont.drawString(g, "Góc " + BattleScreen.angle + "  Lực " + BattleScreen.power, w / 2, y + 4, 2);
            g.setColor(0xe04020);
            // The bar is at most 132 px wide. For example, power 50 of a limit of 100 gives 66 px.
            // Math.max keeps a zero limit from dividing by zero.
            g.fillRect(w / 2 - 66, y + 18, 132 * BattleScreen.power / Math.max(1, player.powerLimit), 2);
        }
        // The banner shows only while its tick count is above zero.
        if (BattleScreen.bannerTicks > 0) {
            BaseScreen.drawPanel(w / 2 - 70, MainCanvas.screenHeight / 3, 140, 24, g);
            Fonts.smallFont.drawString(g, BattleScreen.banner, w / 2, MainCanvas.screenHeight / 3 + 5, 2);
        }
    }
}
