package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * A round red badge with a number in the top right corner, painted above every other widget
 * (MainCanvas.overlay) while it is in MainCanvas.drawables.
 */
public final class CounterBadge extends Widget {
    public int count;

    public final void update() {
    }

    public final void paint(Graphics g) {
        // Drops any translation, so the badge is placed against the screen's top right.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        String text = String.valueOf(count);
        // The diameter fits the number. For example, with lineHeight 12 and a number 10 px wide,
        // it is max(14, 18) = 18.
        int size = Math.max(Fonts.smallFont.lineHeight + 2, Fonts.smallFont.width(text) + 8);
        int x = MainCanvas.screenWidth - size - 3;
        int y = 3;
        g.setColor(0xffffff);
        // A white disc 2 px larger sits under the red one, leaving a 1 px ring.
        g.fillArc(x - 1, y - 1, size + 2, size + 2, 0, 360);
        g.setColor(0xd01010);
        g.fillArc(x, y, size, size, 0, 360);
        g.setFont(Fonts.smallFont.font);
        g.setColor(0xffffff);
        g.drawString(text, x + size / 2, y + (size - Fonts.smallFont.lineHeight) / 2, Graphics.TOP | Graphics.HCENTER);
    }
}
