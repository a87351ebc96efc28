package app.core;

public final class SendCodeCommand implements ActionListener {
    SendCodeCommand() {
    }

    public final void perform() {
        if (MainCanvas.playerSprite.textBox.text != null && !"".equals(MainCanvas.playerSprite.textBox.text)) {
            MessageSender.getInstance().sendBuyItem((byte) 1, Integer.parseInt(MainCanvas.playerSprite.textBox.text));
            MainCanvas.clearDialog();
        }
    }
}
