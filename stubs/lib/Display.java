/*
 * Stand-in for the packing tool's runtime class lib.Display: hands on to the MIDP Display of the
 * MIDlet.
 */
package lib;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class Display {
    private final javax.microedition.lcdui.Display display;

    private Display(javax.microedition.lcdui.Display display) {
        this.display = display;
    }

    public static Display getDisplay(MIDlet midlet) {
        return new Display(javax.microedition.lcdui.Display.getDisplay(midlet));
    }

    public void setCurrent(Displayable next) {
        display.setCurrent(next);
    }

    public void setCurrent(javax.microedition.lcdui.Alert alert, Displayable next) {
        display.setCurrent(alert, next);
    }
}
