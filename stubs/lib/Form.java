/*
 * Stand-in for the packing tool's runtime class lib.Form: the MIDP Form itself.
 */
package lib;

public class Form extends javax.microedition.lcdui.Form {
    public Form(String title) {
        super(title);
    }
}
