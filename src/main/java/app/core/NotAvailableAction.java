/*
 * Shows the menu message from Texts whenever the action fires.
 */
package app.core;

public final class NotAvailableAction implements ActionListener {

    NotAvailableAction() {
    }

    public final void onSuccess() {
        MainCanvas.showMessage(Texts.menuMessage());
    }
}
