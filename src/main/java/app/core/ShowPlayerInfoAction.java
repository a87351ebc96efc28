package app.core;

/**
 * Player-list action: asks the server about one player while a cancellable dialog is shown.
 */
public final class ShowPlayerInfoAction implements ActionListener {
    private final CharInfo player;
    
    ShowPlayerInfoAction(final CharInfo player) {
        this.player = player;
    }
    
    /**
     * Sends the player id, then shows a cancellable dialog naming the requested player.
     */
    @Override
    public final void onSuccess() {
        MessageSender.getInstance().sendIntValue(this.player.id);
        MainCanvas.showCancelDialog(String.valueOf(new StringBuffer().append(Texts.requestPrefixText()).append(" ").append(this.player.name)));
    }
    
}
