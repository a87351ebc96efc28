package app.core;

public final class ConfirmDialogCommand implements ActionListener {
    ConfirmDialogCommand() {
    }

    public final void onSuccess() {
        MainCanvas.playerSprite.open(Texts.codePrompt(), new SendCodeCommand(), new CancelCommand(), 1);
        MainCanvas.activeDialog = MainCanvas.playerSprite;
    }
}
