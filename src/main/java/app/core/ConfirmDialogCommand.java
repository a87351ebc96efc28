package app.core;

public final class ConfirmDialogCommand implements ActionListener {
    ConfirmDialogCommand() {
    }

    public final void perform() {
        MainCanvas.playerSprite.show(Texts.codePrompt(), new SendCodeCommand(), new CancelCommand(), 1);
        MainCanvas.activeDialog = MainCanvas.playerSprite;
    }
}
