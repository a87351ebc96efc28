package app.core;

public final class RewardActionHandler implements ActionListener {
    private RewardListScreen screen;
    
    RewardActionHandler(final RewardListScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onSuccess() {
        final LinkInfo selectedItem = (LinkInfo)this.screen.items.elementAt(this.screen.selected);
        if (selectedItem.url.indexOf("http://") != -1) {
            String url = selectedItem.url;
            url = Fonts.replace(url, "@username", LobbyScreen.playerName);
            MainCanvas.showConfirm(Texts.confirmTitle(), new UrlLaunchAction(url));
            return;
        }
        if (selectedItem.url.indexOf("napthe:") != -1) {
            // The prefix runs up to and including the 7-character marker, so "napthe: giftcode"
            // leaves the code " giftcode", leading space included.
            final String prefix = selectedItem.url.substring(0, selectedItem.url.indexOf("napthe:") + 7);
            final String code = Fonts.replace(selectedItem.url, prefix, "");
            // Both arrays are shared with the GiftCodeAction chain: it fills inputs and reads
            // labels[1] when it opens the second field.
            final String[] inputs = new String[2];
            final String[] inputLabels = new String[2];
            inputLabels[0] = String.valueOf(new StringBuffer().append(Texts.firstFieldText()).append(":"));
            inputLabels[1] = String.valueOf(new StringBuffer().append(Texts.secondFieldText()).append(":"));
            MainCanvas.inputDialog.open(inputLabels[0], new GiftCodeAction(inputs, code, inputLabels), new CloseAction(), 0);
            MainCanvas.activeDialog = MainCanvas.inputDialog;
            return;
        }
        MainCanvas.showMessage(Texts.processingText());
        MessageSender.getInstance().sendFlagText((byte)1, ((LinkInfo)this.screen.items.elementAt(this.screen.selected)).title);
    }
}
