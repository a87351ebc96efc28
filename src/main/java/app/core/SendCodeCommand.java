package app.core;

public final class SendCodeCommand implements ActionListener {
    SendCodeCommand() {
    }

    public final void onSuccess() {
        if (MainCanvas.playerSprite.list.text != null && !"".equals(MainCanvas.playerSprite.list.text)) {
            MessageSender.getInstance().sendBuyItem((byte) 1, Integer.parseInt(MainCanvas.playerSprite.list.text));
            MainCanvas.clearDialog();
        }
    }
}
