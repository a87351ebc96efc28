package app.core.javak.microedition.lcdui;

import app.core.Static;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas base of the game: the platform's paint and key events reach PAINT, KeyPressed and
 * KeyReleased.
 */
public abstract class Kalvaz extends Canvas {
    static {
        Static.regClass(60);
    }

    protected final void paint(Graphics g) {
        PAINT(g);
    }

    protected final void keyPressed(int keyCode) {
        KeyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        KeyReleased(keyCode);
    }

    protected abstract void PAINT(Graphics g);

    public abstract void KeyPressed(int keyCode);

    public abstract void KeyReleased(int keyCode);

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
