package app.core;

public final class ShowPlayerInfoAction implements ActionListener {
    private final CharInfo item;
    
    ShowPlayerInfoAction(final CharInfo item) {
        this.item = item;
    }
    
    /**
     * Sends the item id, then shows a cancellable dialog naming the requested item.
     */
    @Override
    public final void onSuccess() {
        MessageSender.getInstance().sendIntValue(this.item.id);
        MainCanvas.showCancelDialog(String.valueOf(String.valueOf(new StringBuffer().append(Texts.requestPrefixText()).append(" ").append(this.item.name))));
    }
    
}
