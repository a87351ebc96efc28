package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * A bomb lying on the battle map (message 109 mode 0 adds it, mode 1 takes it away by id). Drawn
 * in map coordinates as a dark ball with a blinking fuse.
 */
public class BombEvent {
    public byte id;
    public int x;
    public int y;

    public BombEvent(byte id, int x, int y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics g) {
        g.setColor(0x202020);
        // The ball is 12 px wide, centred on x and sitting just above y.
        g.fillArc(x - 6, y - 12, 12, 12, 0, 360);
        // The fuse colour flips every four frames: frames 0 to 3 are red and frames 4 to 7 are
        // yellow.
        g.setColor(MainCanvas.frameCounter / 4 % 2 == 0 ? 0xff3000 : 0xffd000);
        g.fillRect(x - 1, y - 16, 3, 4);
    }
}
