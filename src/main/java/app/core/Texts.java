/*
 * Each fixed Vietnamese UI string comes from its own static method, and callers build messages by
 * joining pieces. Some pieces carry their own leading or trailing spaces for that join. The class
 * holds no fields, and its hooks do nothing beyond registering number 52.
 */
package app.core;

/**
 * The game's fixed UI texts: soft key labels, dialog prompts and the messages the screens and
 * actions show.
 */
public class Texts {
    static {
        // Registers the class under 52 with Static, then runs cinitclone, which has nothing to set
        // here.
        Static.regClass(52);
        cinitclone();
    }

    /**
     * Reads "Agree".
     */
    public static String getOkLabel() {
        return "Đồng ý";
    }

    public static String getLeftLabel() {
        return "Chọn";
    }

    public static String getRightLabel() {
        // Reads "Close".
        return "Đóng";
    }

    /** Right soft key of the text input while it holds text: deletes the last character. */
    public static String clearLabel() {
        return "Xóa";
    }

    public static String yesText() {
        return "Có";
    }

    public static String noText() {
        return "Không";
    }

    /**
     * Reads "Are you sure?".
     */
    public static String confirmTitle() {
        return "Bạn có chắc chắn không?";
    }

    /**
     * Asks whether to quit the game to open a link.
     */
    public static String promptTitle() {
        return "Thoát game để mở liên kết?";
    }

    /**
     * Reads "Quit"; declineLabel reads "Stay".
     */
    public static String acceptLabel() {
        return "Thoát";
    }

    public static String declineLabel() {
        return "Ở lại";
    }

    public static String sentText() {
        return "Đã gửi";
    }

    /**
     * Same text as textLoading, "Loading...".
     */
    public static String pageLoadingText() {
        return "Đang tải...";
    }

    public static String processingText() {
        return "Đang xử lý...";
    }

    public static String textLoading() {
        return "Đang tải...";
    }

    public static String textUpdatingData() {
        return "Đang cập nhật dữ liệu...";
    }

    public static String textNotFound() {
        return "Không tìm thấy";
    }

    public static String textNameLabel() {
        return "Tên";
    }

    public static String textPriceLabel() {
        return "Giá";
    }

    /**
     * Starts with a space so it can follow a number directly: 500 gives "500 xu". textGems works
     * the same way.
     */
    public static String textCoins() {
        return " xu";
    }

    public static String textGems() {
        return " lượng";
    }

    public static String textTeamSuffix() {
        return "[Đội]";
    }

    /**
     * ShowPlayerInfoAction appends a space and the player's name to this.
     */
    public static String requestPrefixText() {
        return "Đang xem thông tin";
    }

    public static String menuMessage() {
        return "Chức năng đang được cập nhật";
    }

    public static String profileMessage() {
        return "Thông tin cá nhân đang được cập nhật";
    }

    public static String resumeMessage() {
        return "Đang tải thông tin...";
    }

    public static String confirmMessage() {
        return "Đã gửi yêu cầu mua";
    }

    /**
     * Ends with a space before the price; costSuffix then closes the question with "xu?", which
     * has no leading space.
     */
    public static String costPrefix() {
        return "Bạn muốn mua với giá ";
    }

    public static String costSuffix() {
        return "xu?";
    }

    /**
     * Ends with ": " so SetBetAction can append the coin count, giving a text that ends in 300 for
     * 300 coins.
     */
    public static String amountLimitText() {
        return "Không đủ xu, bạn chỉ có: ";
    }

    public static String emptySlotText() {
        return "Ô này chưa có vật phẩm";
    }

    public static String outOfStockText() {
        return "Bạn đã hết vật phẩm này";
    }

    /**
     * Ends with a space before the count, and limitSuffixText starts with one after it, so a count
     * of 3 reads as a full sentence.
     */
    public static String limitPrefixText() {
        return "Chỉ được mang tối đa ";
    }

    public static String limitSuffixText() {
        return " vật phẩm này";
    }

    public static String slotTakenText() {
        return "Vị trí này đã có người";
    }

    public static String alreadyReadyText() {
        return "Người chơi đã sẵn sàng";
    }

    /**
     * Reads "Clan list".
     */
    public static String clanListLabel() {
        return "Danh sách clan";
    }

    public static String joinClanLabel() {
        return "Gia nhập";
    }

    public static String contributeCoinsLabel() {
        return "Góp xu";
    }

    public static String contributeGemsLabel() {
        return "Góp lượng";
    }

    public static String contributeCoinsPrompt() {
        return "Nhập số xu muốn góp:";
    }

    public static String contributeGemsPrompt() {
        return "Nhập số lượng muốn góp:";
    }

    public static String prevPageLabel() {
        return "Trang trước";
    }

    public static String nextPageLabel() {
        return "Trang sau";
    }

    /**
     * Same "Back" text as rewardBackText.
     */
    public static String taskBackText() {
        return "Trở về";
    }

    public static String claimText() {
        return "Nhận thưởng";
    }

    public static String selectText() {
        return "Chọn";
    }

    public static String rewardBackText() {
        return "Trở về";
    }

    public static String rewardTitleText() {
        return "QUÀ TẶNG";
    }

    public static String rewardHeaderText() {
        return "Chọn một mục:";
    }

    /**
     * Labels of two fields, a code number and a serial number; the two empty-field texts below
     * name the same fields.
     */
    public static String firstFieldText() {
        return "Mã số";
    }

    public static String secondFieldText() {
        return "Số seri";
    }

    public static String emptyFirstFieldText() {
        return "Bạn chưa nhập mã số";
    }

    public static String emptySecondFieldText() {
        return "Bạn chưa nhập số seri";
    }

    public static String smsSentMessage() {
        return "Đã gửi tin nhắn";
    }

    public static String smsFailedMessage() {
        return "Gửi tin nhắn không thành công";
    }

    /**
     * Shown when the old password is left empty.
     */
    public static String emptyPrimaryInputText() {
        return "Bạn chưa nhập mật khẩu cũ";
    }

    /** Shown when the new password of the change-password dialog is left empty. */
    public static String emptySecondInputText() {
        return "Bạn chưa nhập mật khẩu mới";
    }

    public static String emptyRetypeText() {
        return "Bạn chưa nhập lại mật khẩu mới";
    }

    /**
     * Reads "The retyped password does not match".
     */
    public static String retypeMismatchText() {
        return "Mật khẩu nhập lại không khớp";
    }

    public static String settingsTitle() {
        return "TÙY CHỌN";
    }

    public static String soundLabel() {
        return "Âm thanh";
    }

    public static String vibrateLabel() {
        return "Rung";
    }

    public static String graphicLabel() {
        return "Đồ họa";
    }

    public static String drawModeLabel() {
        return "Chế độ vẽ";
    }

    /**
     * This text and drawRgbOffText keep the drawRGB name untranslated and add "On" or "Off".
     */
    public static String drawRgbOnText() {
        return "drawRGB: Bật";
    }

    public static String drawRgbOffText() {
        return "drawRGB: Tắt";
    }

    /** Names of graphic levels 0, 1 and 2. */
    public static String[] graphicLevelNames() {
        // A new array on each call, indexed by graphic level.
        return new String[]{"Thấp", "Trung bình", "Cao"};
    }

    /**
     * Nothing to set, since every text comes from a literal on each call.
     */
    public static void cinitclone() {
    }

    /**
     * Nothing to clear, as the class keeps no fields.
     */
    public static void clears() {
    }
}
