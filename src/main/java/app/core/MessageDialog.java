package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The text input dialog drawn on the canvas (MainCanvas.inputDialog): a prompt over one input
 * line typed on the phone keypad. Mode 0 is text (keys 0-9 cycle through their letters, multi-tap),
 * 1 numeric (digits only), 2 password (text shown as stars). The left soft key and fire run OK; the
 * right soft key deletes the last character while there is one and then runs cancel. The callers
 * read what was typed from input.text.
 */
public class MessageDialog extends DialogBase {
    /** The typed text; the callers read it as input.text. */
    public static final class Field {
        public String text = "";
    }

    /** Letters of keys 0-9 in text mode, in multi-tap order. */
    private static final String[] KEY_CHARS = {" 0", ".,?!@-_1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    /** A second press of the same key within this many milliseconds changes the last letter. */
    private static final long MULTI_TAP_MS = 1000L;

    public Field input;
    private String[] promptLines;
    private int mode;
    private int maxLength;
    private int lastKey;
    private int tapIndex;
    private long lastTapTime;

    public MessageDialog() {
        input = new Field();
    }

    /**
     * Starts a new input under prompt: the text is emptied, OK runs ok, cancel runs cancel. The
     * caller makes the dialog MainCanvas.activeDialog.
     */
    public void open(String prompt, ActionListener ok, ActionListener cancel, int mode) {
        // room is left on the right of the first line for the mode sign
        promptLines = Fonts.instance.wrap(prompt, MainCanvas.screenWidth - 64);
        this.mode = mode;
        // nine digits always fit an int, so a numeric entry can be parsed
        maxLength = mode == 1 ? 9 : 24;
        input.text = "";
        lastKey = -1;
        leftKey = new MenuItem(Texts.getOkLabel(), ok);
        centerKey = new MenuItem("", ok);
        rightKey = new MenuItem(Texts.getRightLabel(), cancel);
    }

    /** A key code from MainCanvas.keyPressed: the keys 0-9 type. */
    public void onEvent(int keyCode) {
        if (keyCode < '0' || keyCode > '9') {
            return;
        }
        int key = keyCode - '0';
        String text = input.text;
        // Numeric mode appends the digit itself, with no multi-tap. A key pressed at maxLength is
        // dropped.
        if (mode == 1) {
            if (text.length() < maxLength) {
                input.text = text + (char) keyCode;
            }
            return;
        }
        long now = System.currentTimeMillis();
        String chars = KEY_CHARS[key];
        // A press of the same key within a second on non-empty text swaps the last letter. For
        // example, key 2 pressed three times quickly gives "c", and a fifth press wraps back to
        // "a". A swap keeps the length, so it still works at maxLength.
        if (key == lastKey && now - lastTapTime < MULTI_TAP_MS && text.length() > 0) {
            tapIndex = (tapIndex + 1) % chars.length();
            input.text = text.substring(0, text.length() - 1) + chars.charAt(tapIndex);
        } else if (text.length() < maxLength) {
            tapIndex = 0;
            input.text = text + chars.charAt(0);
        }
        lastKey = key;
        lastTapTime = now;
    }

    public void dispatchEvent() {
        // The delete branch runs only while there is text. On empty text the key falls through to
        // super, which runs cancel.
        if ((MainCanvas.keyDown[13] || BaseScreen.isSoftKeyTapped((byte) 1)) && input.text.length() > 0) {
            // The flag is cleared so the same press is not read again.
            MainCanvas.keyDown[13] = false;
            input.text = input.text.substring(0, input.text.length() - 1);
            // Forgetting the key makes the next press start a new letter instead of changing the
            // one before the deleted one.
            lastKey = -1;
        } else {
            super.dispatchEvent();
        }
        BaseScreen.refresh();
    }

    public void paint(Graphics g) {
        // Undoing any translation makes the dialog draw in screen coordinates wherever the caller
        // left g.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        FontRenderer font = Fonts.textFont;
        int w = MainCanvas.screenWidth - 20;
        int fieldHeight = font.lineHeight + 6;
        // Example: two prompt lines with a 14-pixel line give 8 + 28 + 6 + 20 + 10 = 72.
        int h = 8 + promptLines.length * font.lineHeight + 6 + fieldHeight + 10;
        int y = (MainCanvas.screenHeight - h) / 2;
        BaseScreen.drawPanel(10, y, w, h, g);
        for (int i = 0; i < promptLines.length; i++) {
            font.drawString(g, promptLines[i], 18, y + 8 + i * font.lineHeight, 0);
        }
        // Password mode shows the same "abc" sign as text mode.
        Fonts.smallFont.drawString(g, mode == 1 ? "123" : "abc", MainCanvas.screenWidth - 18, y + 8, 1);

        int fieldX = 18;
        int fieldY = y + 8 + promptLines.length * font.lineHeight + 6;
        int fieldWidth = w - 16;
        g.setColor(0xffffff);
        g.fillRect(fieldX, fieldY, fieldWidth, fieldHeight);
        g.setColor(0x1a2f5a);
        g.drawRect(fieldX, fieldY, fieldWidth, fieldHeight);
        String shown = input.text;
        if (mode == 2) {
            // the letter still being chosen by multi-tap stays readable
            boolean tapping = lastKey >= 0 && System.currentTimeMillis() - lastTapTime < MULTI_TAP_MS;
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < shown.length(); i++) {
                stars.append(tapping && i == shown.length() - 1 ? shown.charAt(i) : '*');
            }
            shown = stars.toString();
        }
        // a text wider than the line shows its end
        while (shown.length() > 0 && font.width(shown) > fieldWidth - 8) {
            shown = shown.substring(1);
        }
        font.drawString(g, shown, fieldX + 4, fieldY + 3, 0);
        // The caret blinks: it shows on 6 of every 10 frames.
        if (MainCanvas.frameCounter % 10 < 6) {
            int caretX = fieldX + 5 + font.width(shown);
            g.setColor(0);
            g.drawLine(caretX, fieldY + 3, caretX, fieldY + fieldHeight - 3);
        }

        // The label follows the delete rule of dispatchEvent: clear while there is text, back once
        // it is empty.
        rightKey.label = input.text.length() > 0 ? Texts.clearLabel() : Texts.getRightLabel();
        super.paint(g);
    }
}
