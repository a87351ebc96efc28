/*
 * First step of gift-code entry. An empty field brings up a confirm that reactivates the input
 * dialog; otherwise the entry is stored in texts[0]. For the " giftcode" action it is sent at once
 * with an empty second text. Any other action opens the second label with a ConfirmGiftAction that
 * shares the same texts array.
 */
package app.core;

public final class GiftCodeAction implements ActionListener {
    private final String[] texts;
    private final String action;
    private final String[] labels;
    
    GiftCodeAction(final String[] texts, final String action, final String[] labels) {
        this.texts = texts;
        this.action = action;
        this.labels = labels;
    }
    
    @Override
    public final void onSuccess() {
        if (MainCanvas.inputDialog.input.text.equals("")) {
            MainCanvas.showConfirm(Texts.emptyFirstFieldText(), new ReturnInputAction());
            return;
        }
        this.texts[0] = MainCanvas.inputDialog.input.text;
        // a gift code needs only one field
        if (this.action.equals(" giftcode")) {
            MessageSender.getInstance().sendThreeTexts(this.action, this.texts[0], "");
            MainCanvas.showMessage(Texts.sentText());
            return;
        }
        MainCanvas.inputDialog.open(this.labels[1], new ConfirmGiftAction(this.texts, this.action), new CloseOnErrorAction(), 1);
        MainCanvas.activeDialog = MainCanvas.inputDialog;
    }
}
