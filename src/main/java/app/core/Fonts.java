package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * The game's fonts and its text helpers: wrapping a text to a width and replacing a part of it.
 */
public final class Fonts {
    public static Fonts instance;
    public static FontRenderer smallFont;
    public static FontRenderer textFont;
    public static FontRenderer largeFont;
    public static FontRenderer titleFont;

    static {
        Static.regClass(48);
        cinitclone();
    }

    /**
     * Splits text into lines no wider than width in the text font, breaking at spaces where it
     * can and at '\n' always.
     */
    public final String[] wrap(String text, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        int i = 0;
        // text must not be null. Empty text gives one empty line.
        while (i < text.length()) {
            char c = text.charAt(i);
            // A '\n' always closes the line, even an empty one, so "a\n\nb" gives "a", "", "b".
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                i++;
                continue;
            }
            // A word runs from i up to the next space or newline and keeps its leading space. So
            // "ab cd" is read as "ab", then " cd".
            int end = text.indexOf(' ', i + 1);
            int newline = text.indexOf('\n', i + 1);
            if (end == -1 || (newline != -1 && newline < end)) {
                end = newline == -1 ? text.length() : newline;
            }
            String word = text.substring(i, end);
            // Only a non-empty line is broken, so one word wider than width stays whole on a line
            // of its own. The word moved to the new line loses its leading space.
            if (line.length() > 0 && textFont.width(line.toString() + word) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
                word = word.trim();
            }
            line.append(word);
            i = end;
        }
        // An empty line is added only when nothing else was, so the result is never empty.
        if (line.length() > 0 || lines.size() == 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** Replaces the first occurrence of part in text with by. */
    public static String replace(String text, String part, String by) {
        int at = text.indexOf(part);
        // An empty part returns text unchanged. Without this check indexOf would find it at 0 and
        // put by in front.
        if (at == -1 || part.length() == 0) {
            return text;
        }
        return text.substring(0, at) + by + text.substring(at + part.length());
    }

    public static void cinitclone() {
        instance = new Fonts();
        smallFont = new FontRenderer(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0);
        textFont = new FontRenderer(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0);
        largeFont = new FontRenderer(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0);
        // Only the title font is coloured; the others draw in black.
        titleFont = new FontRenderer(Font.STYLE_BOLD, Font.SIZE_LARGE, 0x1a2f5a);
    }

    public static void clears() {
        // After clears the helpers are null until cinitclone runs again.
        instance = null;
        smallFont = null;
        textFont = null;
        largeFont = null;
        titleFont = null;
    }
}
