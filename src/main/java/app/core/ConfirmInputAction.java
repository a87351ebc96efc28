package app.core;

/**
 * Second step of the change of password: keeps the new password in inputs[1] and asks for it
 * again under labels[2] (CompareTextAction checks and sends).
 */
public final class ConfirmInputAction implements ActionListener {
    final SubmitTextAction submitAction;
    private final String[] inputs;
    private final String[] labels;

    ConfirmInputAction(SubmitTextAction submitAction, String[] inputs, String[] labels) {
        this.submitAction = submitAction;
        this.inputs = inputs;
        this.labels = labels;
    }

    public final void onSuccess() {
        // An empty entry is refused, and inputs[1] keeps its old value.
        if (MainCanvas.inputDialog.input.text.equals("")) {
            MainCanvas.showConfirm(Texts.emptySecondInputText(), new ReturnAction());
            return;
        }
        inputs[1] = MainCanvas.inputDialog.input.text;
        // The same inputs array is handed on, so CompareTextAction sees the inputs[1] set here.
        MainCanvas.inputDialog.open(labels[2], new CompareTextAction(inputs), new CancelPasswordAction(this), 2);
        MainCanvas.activeDialog = MainCanvas.inputDialog;
    }
}
