package app.core;

public final class ContributeGemsOkCommand implements ActionListener {
    ContributeGemsOkCommand() {
    }

    public final void onSuccess() {
        if (MainCanvas.inputDialog.list.text != null && !"".equals(MainCanvas.inputDialog.list.text)) {
            MessageSender.getInstance().sendContribution((byte) 1, Integer.parseInt(MainCanvas.inputDialog.list.text));
            MainCanvas.clearDialog();
        }
    }
}
