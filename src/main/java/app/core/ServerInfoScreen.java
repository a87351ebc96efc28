package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * A notice panel over the screen: the lines of BoxScreen.current (case -17 mode -1) or a crafting
 * page's texts (CraftScreen.panel). Type 0 is a plain notice; any other is drawn framed in gold.
 */
public class ServerInfoScreen extends DialogBase {
    public String[] lines;
    private byte type;

    public ServerInfoScreen() {
        // Holds the array BoxScreen.current pointed to at construction. Assigning that field later
        // does not change lines.
        lines = BoxScreen.current;
        centerKey = new MenuItem("OK", new CloseAction());
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final void show() {
        MainCanvas.activeDialog = this;
    }

    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // With null lines, the panel is an empty box 16 pixels high.
        int count = lines == null ? 0 : lines.length;
        int height = count * Fonts.textFont.lineHeight + 16;
        int y = MainCanvas.halfHeight - height / 2;
        if (type != 0) {
            g.setColor(0xffc000);
            // The gold frame sits 4 pixels outside the panel on every side: x 26 against 30, width
            // and height 8 more.
            g.fillRoundRect(26, y - 4, MainCanvas.screenWidth - 52, height + 8, 12, 12);
        }
        BaseScreen.drawPanel(30, y, MainCanvas.screenWidth - 60, height, g);
        for (int i = 0; i < count; i++) {
            Fonts.textFont.drawString(g, lines[i], MainCanvas.halfWidth, y + 8 + i * Fonts.textFont.lineHeight, 2);
        }
        super.paint(g);
    }
}
