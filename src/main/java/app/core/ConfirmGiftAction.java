/*
 * Second step of a two-field gift entry. An empty field brings up a confirm that reactivates the
 * input dialog; otherwise the entry goes into texts[1] and the action is sent with both texts.
 */
package app.core;

public final class ConfirmGiftAction implements ActionListener {
    private final String[] texts;
    private final String action;
    
    ConfirmGiftAction(final String[] texts, final String action) {
        this.texts = texts;
        this.action = action;
    }
    
    @Override
    public final void onSuccess() {
        if (MainCanvas.inputDialog.input.text.equals("")) {
            MainCanvas.showConfirm(Texts.emptySecondFieldText(), new ReturnGiftAction());
            return;
        }
        this.texts[1] = MainCanvas.inputDialog.input.text;
        MessageSender.getInstance().sendThreeTexts(this.action, this.texts[0], this.texts[1]);
        MainCanvas.showMessage(Texts.sentText());
    }
}
