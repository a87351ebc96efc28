package app.core;

public final class MenuAction implements ActionListener {

    MenuAction() {
    }

    /**
     * On success, shows the text from Texts.menuMessage through MainCanvas.
     */
    public final void onSuccess() {
        MainCanvas.showMessage(Texts.menuMessage());
    }
}
