/*
 * Stand-in for the packing tool's runtime class lib.AlertType: hands on to the MIDP alert types.
 */
package lib;

public final class AlertType {
    public static final javax.microedition.lcdui.AlertType ERROR = javax.microedition.lcdui.AlertType.ERROR;

    private AlertType() {
    }
}
