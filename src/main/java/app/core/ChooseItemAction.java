/*
 * Handles fire on the board's item slot. An empty slot (id -1) only shows a message. In editing
 * mode, a non-free item that is in stock and under its limit is put into the slot and editing
 * ends; otherwise a message says why. Any other case switches editing on.
 */
package app.core;

public final class ChooseItemAction implements ActionListener {
    private BoardScreen screen;
    
    ChooseItemAction(final BoardScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onSuccess() {
        BoardScreen.refreshSelection();
        if (this.screen.slotIds[BoardScreen.slotIndex(this.screen)] == -1) {
            MainCanvas.showMessage(Texts.emptySlotText());
            return;
        }
        SlotManager.setSlots(this.screen.slotIds);
        final ItemEntry selectedBoardSlotData = SlotManager.getEntry(BoardScreen.selectedItem.itemId);
        if (BoardScreen.isEditing(this.screen) && !selectedBoardSlotData.free) {
            // A count of 0 or below blocks the pick unless the item is unlimited. For example,
            // count 0 with unlimited false shows the out-of-stock text.
            if (selectedBoardSlotData.count <= 0 && !selectedBoardSlotData.unlimited) {
                MainCanvas.showMessage(Texts.outOfStockText());
                return;
            }
            // usedCount must stay below maxCount: usedCount 2 with maxCount 3 fills the slot,
            // while usedCount 3 shows the limit message built from prefix, maxCount and suffix.
            if (selectedBoardSlotData.usedCount < selectedBoardSlotData.maxCount) {
                this.screen.slotIds[BoardScreen.slotIndex(this.screen)] = selectedBoardSlotData.id;
                BoardScreen.setEditing(this.screen, false);
                return;
            }
            MainCanvas.showMessage(String.valueOf(new StringBuffer().append(Texts.limitPrefixText()).append(selectedBoardSlotData.maxCount).append(Texts.limitSuffixText())));
            return;
        }
        else {
            BoardScreen.setEditing(this.screen, true);
        }
    }
}
