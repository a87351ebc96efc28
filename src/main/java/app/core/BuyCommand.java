package app.core;

public final class BuyCommand implements ActionListener {
    BuyCommand() {
    }

    public final void perform() {
        MainCanvas.playerSprite.show(Texts.buyPrompt(), new BuyConfirmCommand(), new ReturnCommand(), 1);
        MainCanvas.activeDialog = MainCanvas.playerSprite;
    }
}
