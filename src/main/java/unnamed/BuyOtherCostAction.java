package unnamed;

public final class BuyOtherCostAction implements Listener  {
    final UnitSlot slot;


    BuyOtherCostAction(UnitSlot slot) {
        this.slot = slot;
    }

    public final void onFinished() {
        String message;
        if (this.slot.getState().bulkBuy) {
            message = new StringBuffer().append(Text.buyPrefix()).append(this.slot.type.altCost * this.slot.count)
                    .append(" ").append(Text.gemLabel()).toString();
        } else {
            message = new StringBuffer().append(Text.buyPrefix()).append(this.slot.type.altCost)
                    .append(" ").append(Text.gemLabel()).toString();
        }
        MainCanvas.showChoice(message, new ActionHandler(this));
    }
}
