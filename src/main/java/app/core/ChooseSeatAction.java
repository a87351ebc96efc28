/*
 * Handles fire on a seat: the seat menu opens when the selected character is not ready or is the
 * owner, otherwise a slot-taken message shows.
 */
package app.core;

public final class ChooseSeatAction implements ActionListener {
    private BoardScreen screen;
    
    ChooseSeatAction(final BoardScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onSuccess() {
        final CharInfo selectedSlot = (CharInfo)this.screen.charList.elementAt(this.screen.selectedIndex);
        if (!selectedSlot.ready || selectedSlot.id == this.screen.ownerId) {
            BoardScreen.openSeatMenu();
            return;
        }
        MainCanvas.showMessage(Texts.slotTakenText());
    }
}
