/*
 * First step of a two-field lobby entry. An empty field brings up a confirm that reactivates the
 * input dialog; otherwise the entry goes into inputs[0]. Then the second label opens with
 * ConfirmInputAction, and cancelling through CloseMenuAction also closes panel.
 */
package app.core;

public final class SubmitTextAction implements ActionListener {
    final LobbyScreen panel;
    private final String[] inputs;
    private final String[] labels;
    
    SubmitTextAction(final LobbyScreen panel, final String[] inputs, final String[] labels) {
        this.panel = panel;
        this.inputs = inputs;
        this.labels = labels;
    }
    
    @Override
    public final void onSuccess() {
        if (MainCanvas.inputDialog.input.text.equals("")) {
            MainCanvas.showConfirm(Texts.emptyPrimaryInputText(), new ReturnAction());
            return;
        }
        this.inputs[0] = MainCanvas.inputDialog.input.text;
        MainCanvas.inputDialog.open(this.labels[1], new ConfirmInputAction(this, this.inputs, this.labels), new CloseMenuAction(this), 2);
        MainCanvas.activeDialog = MainCanvas.inputDialog;
    }
}
