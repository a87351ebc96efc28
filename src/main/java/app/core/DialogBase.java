/*
 * Base of the modal dialogs. It holds three soft keys, paints their labels along the bottom, and
 * turns key presses or soft-key taps into their actions. paint first resets translation and clip
 * to the full screen, so labels land in screen coordinates whatever a subclass left behind.
 * dispatchEvent checks center, left and right independently, in that order, and clears each key
 * flag so one press fires only once.
 */
package app.core;

import javax.microedition.lcdui.Graphics;

public abstract class DialogBase {
    protected MenuItem leftKey;
    protected MenuItem centerKey;
    protected MenuItem rightKey;
    
    public void paint(final Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // Labels sit 10 pixels above the bottom on touch screens and 3 pixels above it otherwise.
        final int y = MainCanvas.hasPointer ? 10 : 3;
        if (this.leftKey != null) {
            Fonts.smallFont.drawString(g, this.leftKey.label, 5, MainCanvas.screenHeight - Fonts.smallFont.lineHeight - y, 0);
        }
        if (this.centerKey != null) {
            Fonts.smallFont.drawString(g, this.centerKey.label, MainCanvas.halfWidth, MainCanvas.screenHeight - Fonts.smallFont.lineHeight - y, 2);
        }
        if (this.rightKey != null) {
            Fonts.smallFont.drawString(g, this.rightKey.label, MainCanvas.screenWidth - 5, MainCanvas.screenHeight - Fonts.smallFont.lineHeight - y, 1);
        }
    }
    
    public void onEvent(final int n) {
    }
    
    public void dispatchEvent() {
        // keyDown[5] or soft key 2 is the center key; a key with no item or no action only has its
        // flag cleared.
        if (MainCanvas.keyDown[5] || BaseScreen.isSoftKeyTapped((byte)2)) {
            MainCanvas.keyDown[5] = false;
            if (this.centerKey != null && this.centerKey.action != null) {
                this.centerKey.action.onSuccess();
            }
        }
        // keyDown[12] or soft key 0 is the left key.
        if (MainCanvas.keyDown[12] || BaseScreen.isSoftKeyTapped((byte)0)) {
            MainCanvas.keyDown[12] = false;
            if (this.leftKey != null && this.leftKey.action != null) {
                this.leftKey.action.onSuccess();
            }
        }
        // keyDown[13] or soft key 1 is the right key.
        if (MainCanvas.keyDown[13] || BaseScreen.isSoftKeyTapped((byte)1)) {
            MainCanvas.keyDown[13] = false;
            if (this.rightKey != null && this.rightKey.action != null) {
                this.rightKey.action.onSuccess();
            }
        }
    }
}
