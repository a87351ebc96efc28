/*
 * Settings screen with four rows: sound volume, vibration, graphic level and draw mode. enter
 * loads the stored values from Prefs, paint draws the rows with tick bars and blinking markers,
 * and dispatchEvent turns taps and keys into focus moves or value changes. A change takes effect
 * at once: it is written to Prefs, pushed to the sound players or renderer, and the screen is
 * refreshed. The tick images and level names are static, loaded by cinitclone and dropped by
 * clears.
 */
package app.core;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsOptionsScreen extends BaseScreen {
    /**
     * Row in focus, 0 to 3: sound, vibrate, graphic level, draw mode.
     */
    private int selectedIndex;
    private static Image[] tickImages;
    public static String[] graphicNames;
    /**
     * values[0] is sound and values[1] is vibrate, each 0 to 10; each value sets how many of the
     * ten ticks use the first tick image.
     */
    private int[] values;
    /**
     * Copied from the shared settings when the screen object is created; graphicLevel cycles
     * through 0 to 2 and indexes graphicNames.
     */
    private byte graphicLevel = BattleScreen.graphicLevel;
    private boolean drawRgb = Renderer.useDrawRgb;

    static {
        Static.regClass(8);
        cinitclone();
    }

    public GraphicsOptionsScreen() {
        values = new int[2];
        leftCommand = new MenuItem("OK", new SettingsOkCommand());
    }

    public final void enter() {
        // Sound is stored as 0 to 100 and shown in steps of ten; for example, a stored 70 gives 7
        // ticks.
        values[0] = Prefs.getInt("sound") / 10;
        values[1] = Prefs.getInt("vibrate");
        // -1 is mapped to level 1 so that paint can index graphicNames with it.
        if (graphicLevel == -1) {
            graphicLevel = 1;
        }
        new StringBuffer("curr Graphic level = ").append(graphicLevel);
        // A stored 0 means draw mode on; dispatchEvent writes it back with the same inverted
        // encoding.
        drawRgb = Prefs.getInt("drawRGB") == 0;
        super.enter();
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        Backdrop.draw(g);
        Scenery.paint(g);

        for (int i = 0; i <= MainCanvas.screenWidth; i += 32) {
            g.drawImage(BoardScreen.groundImage, i, MainCanvas.screenHeight - 62, 0);
        }

        Fonts.titleFont.drawString(g, Texts.settingsTitle(), BaseScreen.width >> 1, 5, 2);
        int left = MainCanvas.halfWidth - 50;
        byte topOffset = 60;
        int y = MainCanvas.halfHeight - topOffset;
        byte markerOffset = 14;
        // blinking markers around the selected row
        if (MainCanvas.frameCounter % 10 > 2) {
            // Drawn when frameCounter mod 10 is 3 to 9, that is, seven frames in every ten; the
            // markers assume rows 33 pixels apart.
            Fonts.textFont.drawString(g, "$", left - 15, y + markerOffset + selectedIndex * 33, 0);
            Fonts.textFont.drawString(g, "#", left + 103, y + markerOffset + selectedIndex * 33, 0);
        }

        Fonts.textFont.drawString(g, Texts.soundLabel() + ":", left, y, 0);
        y += BaseScreen.lineHeight;

        int i;
        // One tick per step: a value of 4 draws ticks 0 to 3 with image 0 and ticks 4 to 9 with
        // image 1.
        for (i = 0; i < 10; ++i)
            g.drawImage(tickImages[i < values[0] ? 0 : 1], left + i * 10, y, 0);

        y += 14;
        Fonts.textFont.drawString(g, Texts.vibrateLabel() + ":", left, y, 0);
        y += BaseScreen.lineHeight;

        for (i = 0; i < 10; ++i)
            g.drawImage(tickImages[i < values[1] ? 0 : 1], left + i * 10, y, 0);

        y += 13;
        Fonts.textFont.drawString(g, Texts.graphicLabel() + ":", left, y, 0);
        y += 16;
        Fonts.textFont.drawString(g, graphicNames[graphicLevel], MainCanvas.halfWidth, y, 2);
        y += 19;
        Fonts.textFont.drawString(g, Texts.drawModeLabel() + ":", left, y, 0);
        y += 14;
        Fonts.textFont.drawString(g, drawRgb ? Texts.drawRgbOnText() : Texts.drawRgbOffText(), MainCanvas.halfWidth, y, 2);
        super.paint(g);
    }

    public final void dispatchEvent() {
        // a tap is read first, so the key it stands for is handled below in the same frame
        if (MainCanvas.pointerJustReleased) {
            // Maps the tap height to a row using 33-pixel spacing: pointerY = contentTop + 80
            // gives (80 - 47) / 33 = 1. Division truncates toward zero, so taps up to 32 pixels
            // above row 0 also count as row 0.
            int row = (MainCanvas.pointerY - BaseScreen.contentTop - 14 - 33) / 33;
            // only the four option rows can be selected by touch
            if (row >= 0 && row <= 3) {
                // A first tap on a row only moves the focus; a second tap on the same row changes
                // its value.
                if (selectedIndex != row) {
                    selectedIndex = row;
                } else {
                    // The 100 pixels left of centre act as key 4 and the 100 to the right as key
                    // 6; the key handling below clears the flag in this same call.
                    if (MainCanvas.isPointerInRect(MainCanvas.screenWidth / 2 - 100, 0, 100, MainCanvas.screenHeight)) {
                        MainCanvas.keyDown[4] = true;
                    }

                    if (MainCanvas.isPointerInRect(MainCanvas.screenWidth / 2, 0, 100, MainCanvas.screenHeight)) {
                        MainCanvas.keyDown[6] = true;
                    }
                }
            }
        }

        boolean changed = false;
        // Key 8 moves the focus down and key 2 moves it up, wrapping between rows 3 and 0.
        if (MainCanvas.keyDown[8]) {
            MainCanvas.keyDown[8] = false;
            ++this.selectedIndex;
            if (selectedIndex > 3) {
                selectedIndex = 0;
            }
        } else if (MainCanvas.keyDown[2]) {
            MainCanvas.keyDown[2] = false;
            --this.selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = 3;
            }
        } else if (MainCanvas.keyDown[4]) {
            changed = true;
            MainCanvas.keyDown[4] = false;
            if (selectedIndex == 2) {
                ++this.graphicLevel;
                if (graphicLevel > 2) {
                    graphicLevel = 0;
                }
            } else if (selectedIndex == 3) {
                drawRgb = !drawRgb;
            } else {
                --values[selectedIndex];
                if (values[selectedIndex] < 0) {
                    values[selectedIndex] = 0;
                }
            }
        } else if (MainCanvas.keyDown[6]) {
            changed = true;
            MainCanvas.keyDown[6] = false;
            if (selectedIndex == 2) {
                --this.graphicLevel;
                if (graphicLevel < 0) {
                    graphicLevel = 2;
                }
            } else if (selectedIndex == 3) {
                drawRgb = !drawRgb;
            } else {
                ++values[selectedIndex];
                if (values[selectedIndex] > 10) {
                    values[selectedIndex] = 10;
                }
            }
        }

        // Only the focused row's setting is saved, which works because the value was changed in
        // this same call.
        if (changed) {
            if (selectedIndex == 0) {
                // The 0 to 10 value is scaled back to 0 to 100 for both players and the pref; for
                // example, 6 becomes 60.
                zing4u.setVolume(values[selectedIndex] * 10);
                SoundPlayer.setVolume(values[selectedIndex] * 10);
                Prefs.setInt("sound", values[selectedIndex] * 10);
            } else if (selectedIndex == 1) {
                Prefs.setInt("vibrate", values[selectedIndex]);
            } else {
                // Rows 2 and 3 share this branch, so changing either one saves both the graphic
                // level and the draw mode.
                BattleScreen.graphicLevel = graphicLevel;
                Prefs.setInt("graphic", graphicLevel);
                Renderer.useDrawRgb = drawRgb;
                Prefs.setInt("drawRGB", drawRgb ? 0 : 1);
                // Level 2 rebuilds the map through MapManager; levels 0 and 1 reload the
                // BattleScreen graphics instead.
                if (BattleScreen.graphicLevel != 2) {
                    BattleScreen.instance.reloadGraphics();
                } else {
                    MapManager.rebuild();
                }
            }

            BaseScreen.refresh();
        }

        super.dispatchEvent();
    }

    public final void releaseResources() {
        // Only the scenery is released here; the static tick images stay until clears runs.
        Scenery.release();
    }

    /**
     * Loads the two tick images and the level names; on an IOException the images that failed stay
     * null.
     */
    public static void cinitclone() {
        try {
            tickImages = new Image[2];
            tickImages[0] = Image.createImage("/tick0.png");
            tickImages[1] = Image.createImage("/tick1.png");
        } catch (IOException e) {
        }

        graphicNames = Texts.graphicLevelNames();
    }

    /**
     * Drops the shared images and names, so cinitclone must run again before the screen is
     * painted.
     */
    public static void clears() {
        tickImages = null;
        graphicNames = null;
    }
}
