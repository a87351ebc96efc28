package app.core;

public final class RewardActionHandler implements ActionListener {
    private RewardListScreen screen;
    
    RewardActionHandler(final RewardListScreen reward) {
        this.screen = reward;
    }
    
    @Override
    public final void onSuccess() {
        final RewardListScreen reward = this.screen;
        final LinkInfo selectedItem = (LinkInfo)reward.items.elementAt(reward.selected);
        if (selectedItem.url.indexOf("http://") != -1) {
            String s = selectedItem.url;
            s = Fonts.replace(s, "@username", LobbyScreen.playerName);
            MainCanvas.showConfirm(Texts.confirmTitle(), new UrlLaunchAction(s));
            return;
        }
        if (selectedItem.url.indexOf("napthe:") != -1) {
            // s2 runs up to and including the 7-character marker, so "napthe: giftcode" leaves s3
            // = " giftcode", leading space included.
            final String s2 = selectedItem.url.substring(0, selectedItem.url.indexOf("napthe:") + 7);
            final String s3 = Fonts.replace(selectedItem.url, s2, "");
            final String[] inputs = new String[2];
            final String[] inputLabels = new String[2];
            final String[] array = inputLabels;
            final int n = 0;
            final StringBuffer sb = new StringBuffer();
            final String s4 = Texts.firstFieldText();
            array[n] = String.valueOf(String.valueOf(sb.append(s4).append(":")));
            final String[] array2 = inputLabels;
            final int n2 = 1;
            final StringBuffer sb2 = new StringBuffer();
            final String s5 = Texts.secondFieldText();
            array2[n2] = String.valueOf(String.valueOf(sb2.append(s5).append(":")));
            MainCanvas.inputDialog.open(inputLabels[0], new GiftCodeAction(inputs, s3, inputLabels), new CloseAction(), 0);
            MainCanvas.activeDialog = MainCanvas.inputDialog;
            return;
        }
        MainCanvas.showMessage(Texts.processingText());
        MessageSender.getInstance().sendFlagText((byte)1, ((LinkInfo)reward.items.elementAt(reward.selected)).title);
    }
}
