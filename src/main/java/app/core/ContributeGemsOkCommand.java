package app.core;

public final class ContributeGemsOkCommand implements ActionListener {
    ContributeGemsOkCommand() {
    }

    public final void onSuccess() {
        if (MainCanvas.playerSprite.list.text != null && !"".equals(MainCanvas.playerSprite.list.text)) {
            MessageSender.getInstance().sendBuyItem((byte) 1, Integer.parseInt(MainCanvas.playerSprite.list.text));
            MainCanvas.clearDialog();
        }
    }
}
