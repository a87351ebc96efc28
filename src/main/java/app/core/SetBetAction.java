/*
 * Confirms the bet typed into the input dialog of a board screen: it checks the bet against the
 * player's coins, sends it to the server as message 19, then clears the ready mark of every slot
 * in that screen's charList.
 */
package app.core;

import java.io.IOException;

public final class SetBetAction implements ActionListener {
    private BoardScreen screen;
    
    SetBetAction(final BoardScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onSuccess() {
        try {
            // Text that is not a whole number throws here; the outer catch then returns with the
            // dialog still open.
            final int bet = Integer.parseInt(MainCanvas.inputDialog.input.text);
            if (bet < 0) {
                return;
            }
            MainCanvas.clearDialog();
            // Zero passes. With a bet of 500 and 300 coins, the limit text is shown followed by
            // 300, and nothing is sent.
            if (bet > zing4u.player.coins) {
                MainCanvas.showMessage(String.valueOf(new StringBuffer().append(Texts.amountLimitText()).append(zing4u.player.coins)));
                return;
            }
            final MessageSender sender = MessageSender.getInstance();
            final Packet message = new Packet((byte)19);
            try {
                message.output.writeInt(bet);
            }
            catch (IOException ex) {}
            sender.sink.onEvent(message);
            message.close();
            for (int i = 0; i < this.screen.charList.size(); ++i) {
                final CharInfo slot = (CharInfo)this.screen.charList.elementAt(i);
                slot.ready = false;
            }
        }
        catch (Exception ex) {}
    }
}
