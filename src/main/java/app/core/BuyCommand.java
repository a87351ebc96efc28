package app.core;

public final class BuyCommand implements ActionListener {
    BuyCommand() {
    }

    public final void onSuccess() {
        MainCanvas.playerSprite.open(Texts.buyPrompt(), new BuyConfirmCommand(), new ReturnCommand(), 1);
        MainCanvas.activeDialog = MainCanvas.playerSprite;
    }
}
