package unnamed;

public final class BuyCostAction implements Listener {
    final UnitSlot slot;


    BuyCostAction(UnitSlot slot) {
        this.slot = slot;
    }

    public final void onFinished() {
        String message;
        if (this.slot.getState().bulkBuy) {
            message = new StringBuffer().append(Text.buyPrefix()).append(this.slot.type.cost * this.slot.count)
                    .append(" ").append(Text.goldLabel()).toString();
        } else {
            message = new StringBuffer().append(Text.buyPrefix()).append(this.slot.type.cost)
                    .append(" ").append(Text.goldLabel()).toString();
        }
        MainCanvas.showChoice(message, new ConfirmPurchaseAction(this));
    }
}
