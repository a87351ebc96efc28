/*
 * Shows the static title and body in a centred panel as the active dialog, with a single OK key.
 * refresh wraps the body and registers the dialog. It has to run before paint, because paint reads
 * the wrapped lines.
 */
package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The account dialog (MainCanvas.accountDialog) that message -100 fills: a title and a body text
 * on a panel, closed with OK.
 */
public class AccountDialog extends DialogBase {
    public static String title;
    public static String body;
    private String[] lines;

    static {
        Static.regClass(31);
        cinitclone();
    }

    /** Shows title and body as they are now. */
    public final void refresh() {
        // The body is wrapped to the inside of the panel, 30 pixels narrower than the screen.
        lines = Fonts.instance.wrap(body, MainCanvas.screenWidth - 30);
        leftKey = null;
        centerKey = new MenuItem("OK", new DismissAction());
        rightKey = null;
        MainCanvas.activeDialog = this;
    }

    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int step = Fonts.textFont.lineHeight + 1;
        // The panel height is the title line, each body line plus one pixel, and 20 pixels of
        // padding; putting half of it above the screen's middle centres the panel.
        int h = Fonts.largeFont.lineHeight + lines.length * step + 20;
        int y = MainCanvas.halfHeight - h / 2;
        BaseScreen.drawPanel(8, y, MainCanvas.screenWidth - 16, h, g);
        Fonts.largeFont.drawString(g, title, MainCanvas.halfWidth, y + 8, 2);
        y += Fonts.largeFont.lineHeight + 12;
        for (int i = 0; i < lines.length; i++) {
            Fonts.textFont.drawString(g, lines[i], MainCanvas.halfWidth, y, 2);
            y += step;
        }
        super.paint(g);
    }

    public static void cinitclone() {
        title = "";
        body = "";
    }

    public static void clears() {
        title = null;
        body = null;
    }
}
