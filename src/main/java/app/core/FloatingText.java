/*
 * A text that rises from near the bottom of the screen, optionally with an icon drawn in a framed
 * square below it. paint draws it, shifted by the camera offset, only while visible is set. Each
 * tick moves it up 2 pixels, and after 80 ticks it removes itself from the battle's floatingTexts
 * list.
 */
package app.core;

import javax.microedition.lcdui.Graphics;

public final class FloatingText {
    private String text;
    private Ability icon;
    private int x;
    private int y;
    private int timer;
    public boolean visible;
    
    public FloatingText(final String text, final Ability icon) {
        this.timer = 0;
        this.text = text;
        this.icon = icon;
        this.x = MainCanvas.screenWidth / 2;
        this.y = MainCanvas.screenHeight - 50;
    }
    
    public final void paint(final Graphics g) {
        if (!this.visible) {
            return;
        }
        if (this.icon == null) {
            Fonts.textFont.drawString(g, this.text, Camera.offsetX + this.x, this.y + Camera.offsetY, 3);
        }
        if (this.icon != null) {
            Fonts.textFont.drawString(g, this.text, Camera.offsetX + this.x, this.y + Camera.offsetY, 3);
            // The icon's left edge sits at mid-screen, 17 pixels below the text; the 20-pixel
            // frame starts 2 pixels up and left of it, and an 18-pixel fill goes inside it.
            final int n = MainCanvas.screenWidth / 2 + Camera.offsetX;
            final int n2 = this.y + Camera.offsetY + 17;
            g.setColor(4156571);
            g.fillRoundRect(n - 2, n2 - 2, 20, 20, 4, 4);
            g.setColor(16774532);
            g.fillRect(n - 1, n2 - 1, 18, 18);
            this.icon.draw(g, n, n2);
        }
    }
    
    public final void tick() {
        if (!this.visible) {
            return;
        }
        ++this.timer;
        this.y -= 2;
        // At 2 pixels per tick, the text rises 160 pixels before it is removed.
        if (this.timer == 80) {
            this.timer = 0;
            MainCanvas.battle.floatingTexts.removeElement(this);
        }
    }
}
