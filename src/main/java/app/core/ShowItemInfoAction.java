package app.core;

public final class ShowItemInfoAction implements ActionListener {
    private final CharInfo item;
    
    ShowItemInfoAction(final CharInfo item) {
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
