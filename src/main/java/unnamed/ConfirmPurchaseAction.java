package unnamed;

public final class ConfirmPurchaseAction implements Listener {
    private BuyCostAction parent;


    ConfirmPurchaseAction(BuyCostAction parent) {
        this.parent = parent;
    }

    public final void onFinished() {
        MainCanvas.showAlert(Text.purchaseDone());
        this.parent.slot.getState().pendingCount = 0;
        PacketSender sender = PacketSender.getInstance();
        byte type = (byte) this.parent.slot.getState().unitType;
        sender.sendFourBytes((byte) 1, (byte) 0, type, (byte) this.parent.slot.count);
    }
}
