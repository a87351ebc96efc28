/*
 * Checks a retyped entry against the earlier one held in the shared texts array. An empty field
 * brings up a confirm whose action reactivates the input dialog. A match stores the entry in
 * texts[2], sends texts[0] and texts[1] as a type 81 packet, closes the dialog and shows the sent
 * message. A mismatch only shows a message and leaves the dialog in place.
 */
package app.core;

public final class CompareTextAction implements ActionListener {
    private final String[] texts;
    
    CompareTextAction(final String[] texts) {
        this.texts = texts;
    }
    
    @Override
    public final void onSuccess() {
        if (MainCanvas.inputDialog.input.text.equals("")) {
            MainCanvas.showConfirm(Texts.emptyRetypeText(), new ReturnToPageAction());
            return;
        }
        this.texts[2] = MainCanvas.inputDialog.input.text;
        if (this.texts[2].equals(this.texts[1])) {
            final MessageSender sender = MessageSender.getInstance();
            final Packet message = new Packet((byte)81);
            try {
                message.output.writeUTF(this.texts[0]);
                message.output.writeUTF(this.texts[1]);
            }
            catch (Exception ex) {}
            sender.sink.onEvent(message);
            MainCanvas.clearDialog();
            MainCanvas.showMessage(Texts.sentText());
            return;
        }
        MainCanvas.showMessage(Texts.retypeMismatchText());
    }
}
