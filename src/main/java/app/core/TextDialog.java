package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The message box every MainCanvas.show* helper uses (MainCanvas.alertBox): a framed, wrapped
 * text in the middle of the screen with up to three soft keys. While it is the active dialog it
 * takes all key presses.
 */
public class TextDialog extends DialogBase {
    private String[] lines;

    /** Sets the text and the left, centre and right soft keys (each may be null). */
    public void setContent(String text, MenuItem left, MenuItem center, MenuItem right) {
        // paint needs this call first, since lines is null until then. The wrap width leaves 8
        // pixels inside each side of the panel.
        lines = Fonts.instance.wrap(text, MainCanvas.screenWidth - 36);
        leftKey = left;
        centerKey = center;
        rightKey = right;
    }

    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int lineHeight = Fonts.textFont.lineHeight;
        int w = MainCanvas.screenWidth - 20;
        // 16 pixels of padding around the lines. For example, 3 lines of 16 pixels give 64.
        int h = lines.length * lineHeight + 16;
        int y = (MainCanvas.screenHeight - h) / 2;
        BaseScreen.drawPanel(10, y, w, h, g);
        for (int i = 0; i < lines.length; i++) {
            Fonts.textFont.drawString(g, lines[i], MainCanvas.halfWidth, y + 8 + i * lineHeight, 2);
        }
        super.paint(g);
    }

    /** Runs the soft key pressed; presses of other keys are dropped, not kept for the world. */
    public void dispatchEvent() {
        super.dispatchEvent();
        // Asks BaseScreen to refresh once the key press has been handled.
        BaseScreen.refresh();
    }
}
