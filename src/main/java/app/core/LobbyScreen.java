package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The lobby (MainCanvas.lobby): the player's name, level, coins and gems, and the menu to every
 * job of the game. It also holds the session values the dispatcher fills (names, the ranking names
 * in lists, the login answer's player, clan and server names) and the top-up page of 121 with the
 * number and message of 122 mode 2, drawn over the lobby while shown.
 */
public class LobbyScreen extends BaseScreen {
    /** Names shown for the account: [0] the player (login answer 3), [1] the account (-100). */
    public static String[] names;
    public static int nameIndex;
    public static int slotIndex;
    /** Server lists by kind; [7] the ranking names (-14 mode -1). */
    public static String[][] lists;
    public static String playerName;
    public static String clanName;
    public static String serverName;
    /** The lobby asked for the player's stats: answer 99 opens the character screen. */
    public static boolean pendingProfile;
    /** The top-up number and message (122 mode 2). */
    public static String topUpNumber;
    public static String topUpMessage;
    /** The top-up page (121): its text, whether the SMS top-up is open, the SMS to send. */
    public static String pageText;
    public static boolean pageEnabled;
    public static String pageSms;

    /** The top-up page is drawn over the lobby. */
    public boolean shown;
    /** The top-up page's text wrapped to the panel, made when the page is shown. */
    private String[] pageLines;
    private MenuItem[] lobbyKeys;

    static {
        Static.regClass(23);
        cinitclone();
    }

    public LobbyScreen() {
        MenuItem menu = new MenuItem("Menu", new GameController(GameController.MENU));
        // The left and centre keys share one Menu item; logout is on the right.
        lobbyKeys = new MenuItem[]{menu, menu, new MenuItem("Đăng xuất", new ConfirmLogoutAction(this))};
        // Starts on the lobby keys, not the top-up page's.
        setShown(false);
    }

    /** Chooses the name slot the next name goes to. */
    public static void select(int index) {
        // Both indexes start on the same slot.
        nameIndex = index;
        slotIndex = index;
    }

    /** A battle resumed after a reconnection (20): set up on the map and players given. */
    public static void resumeBattle(byte mapId, short[] x, short[] y, short[] ids, short[] saved) {
        // The battle is set up and attached to the waiting room before resuming is cleared.
        MainCanvas.battle.setup(mapId, x, y, ids);
        MainCanvas.battle.attach(MainCanvas.waitingRoom);
        BattleScreen.resuming = false;
    }

    /** The top-up page's SMS goes to the top-up number. */
    public static void sendTopUpSms(String number) {
        // The page is hidden first, so the lobby keys are back before the SMS command runs.
        MainCanvas.lobby.setShown(false);
        new SmsSendCommand(pageSms, number).onSuccess();
    }

    /** The top-up message is shown. */
    public static void showTopUpMessage(String message) {
        MainCanvas.showMessage(message);
    }

    /** Shows or hides the top-up page; its keys replace the lobby's while it shows. */
    public final void setShown(boolean show) {
        shown = show;
        if (show) {
            // Wrapped once per showing, so paint only draws the lines; a change to pageText while
            // shown is not seen until the next show.
            pageLines = Fonts.instance.wrap(pageText, MainCanvas.screenWidth - 40);
            // Nạp appears only when the SMS top-up is open and a number is known; otherwise the
            // left key is null.
            leftCommand = pageEnabled && topUpNumber != null ? new MenuItem("Nạp", new TopUpSmsAction(this)) : null;
            // Xem appears only when a top-up message arrived.
            centerCommand = topUpMessage != null ? new MenuItem("Xem", new ShowTopUpMessageAction(this)) : null;
            rightCommand = new MenuItem("Đóng", new CloseTopUpAction(this));
        } else {
            // The stored lobby keys come back, so hiding always restores the same MenuItems.
            leftCommand = lobbyKeys[0];
            centerCommand = lobbyKeys[1];
            rightCommand = lobbyKeys[2];
        }
    }

    /** Back to the lobby with its menu open. */
    public final void show() {
        enter();
        showMenu();
    }

    /** The lobby menu: one entry for each job. */
    final void showMenu() {
        Vector items = new Vector();
        // One play entry per room kind from message 88, mode and id both the kind's index; without
        // names, a single "Chơi" for kind 0.
        if (ListScreen.labels != null) {
            for (int i = 0; i < ListScreen.labels.length; i++) {
                items.addElement(new MenuItem(ListScreen.labels[i], new SetModeCommand((byte) i, (byte) i, ListScreen.labels[i])));
            }
        } else {
            items.addElement(new MenuItem("Chơi", new SetModeCommand((byte) 0, (byte) 0, "Chơi")));
        }
        items.addElement(new MenuItem("Nhân vật", new GameController(GameController.PROFILE)));
        items.addElement(new MenuItem("Trang bị", new GameController(GameController.EQUIPMENT)));
        items.addElement(new MenuItem("Cửa hàng", new GameController(GameController.SHOP)));
        items.addElement(new MenuItem("Mua đồ", new ScreenCommand(MainCanvas.itemShop, 4)));
        items.addElement(new MenuItem("Mở hộp", new ScreenCommand(MainCanvas.boxScreen, 2)));
        items.addElement(new MenuItem("Trò chuyện", new GameController(GameController.CHAT)));
        items.addElement(new MenuItem("Bạn bè", new FriendAction(FriendAction.FRIENDS)));
        items.addElement(new MenuItem("Bang hội", new GameController(GameController.CLANS)));
        items.addElement(new MenuItem("Xếp hạng", new FriendAction(FriendAction.RANKINGS)));
        items.addElement(new MenuItem("Nhiệm vụ", new GameController(GameController.TASKS)));
        items.addElement(new MenuItem("Quà tặng", new GameController(GameController.REWARDS)));
        // no top-up page (121) yet: the entry says so
        items.addElement(new MenuItem("Nạp tiền", pageText != null ? (ActionListener) new GameController(GameController.TOPUP) : new NotAvailableAction()));
        items.addElement(new MenuItem("Tùy chọn", new GameController(GameController.SETTINGS)));
        items.addElement(new MenuItem("Đổi mật khẩu", new GameController(GameController.PASSWORD)));
        items.addElement(new MenuItem("Đăng xuất", new ConfirmLogoutAction(this)));
        items.addElement(new MenuItem("Thoát", new GameController(GameController.ASK_QUIT)));
        // ArmySkillForm gets the list last, after Thoát.
        ArmySkillForm.addMenuEntry(items);
        // Shown from entry 0.
        MainCanvas.scrollMenu.showItems(items, 0);
    }

    /** The item shop (103). */
    public final void showItemShop() {
        MainCanvas.itemShop.enter();
    }

    /** The change of password: old, new and retyped password, then 81. */
    final void changePassword() {
        // One empty answer slot per prompt; the dialog opens on the first, in mode 2 as the login
        // password does.
        String[] labels = new String[]{"Mật khẩu cũ:", "Mật khẩu mới:", "Nhập lại mật khẩu mới:"};
        MainCanvas.inputDialog.open(labels[0], new SubmitTextAction(this, new String[3], labels), new CloseWindowAction(this), 2);
        // Set after open, as LoginScreen.editField does.
        MainCanvas.activeDialog = MainCanvas.inputDialog;
    }

    /** A window opened from the lobby was closed: the lobby again. */
    public final void close() {
        enter();
    }

    public final void update() {
        Scenery.update();
    }

    public final void paint(Graphics g) {
        CharInfo player = zing4u.player;
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        Backdrop.draw(g);
        Scenery.paint(g);
        drawTitle(g, 2, 2, headerHeight + 2, "SẢNH CHỜ");
        int y = headerHeight + 14;
        // Panel height: the large name line, four small lines and 6 pixels; e.g. name 20 and
        // lineHeight 16 give 90.
        drawPanel(6, y, MainCanvas.screenWidth - 12, 6 + 4 * lineHeight + Fonts.largeFont.lineHeight, g);
        // Falls back to the login answer's name when the player has none.
        Fonts.largeFont.drawString(g, player.name != null ? player.name : playerName, 14, y + 4, 0);
        y += 6 + Fonts.largeFont.lineHeight;
        Fonts.smallFont.drawString(g, new StringBuffer("Cấp ").append(player.level).append(" + ").append(player.percent).append("%").toString(), 14, y, 0);
        y += lineHeight;
        Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(player.coins)).append(Texts.textCoins()).toString(), 14, y, 0);
        y += lineHeight;
        Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(player.gems)).append(Texts.textGems()).toString(), 14, y, 0);
        y += lineHeight;
        // trim drops the space when the clan or server name is empty.
        Fonts.smallFont.drawString(g, new StringBuffer(String.valueOf(clanName)).append(" ").append(serverName).toString().trim(), 14, y, 0);
        if (shown) {
            String[] lines = pageLines;
            // The panel fits the lines with 8 pixels above and below, centred; e.g. 3 lines of 14
            // give 58, top at half height minus 29.
            int h = lines.length * Fonts.textFont.lineHeight + 16;
            int top = MainCanvas.halfHeight - h / 2;
            drawPanel(10, top, MainCanvas.screenWidth - 20, h, g);
            for (int i = 0; i < lines.length; i++) {
                Fonts.textFont.drawString(g, lines[i], MainCanvas.halfWidth, top + 8 + i * Fonts.textFont.lineHeight, 2);
            }
        }
        super.paint(g);
    }

    public static void cinitclone() {
        // Two name slots and eight lists; [7] holds the ranking names.
        names = new String[2];
        lists = new String[8][];
    }

    public static void clears() {
        // clears leaves names and lists null; cinitclone makes them again.
        names = null;
        nameIndex = 0;
        slotIndex = 0;
        lists = null;
        playerName = null;
        clanName = null;
        serverName = null;
        pendingProfile = false;
        topUpNumber = null;
        topUpMessage = null;
        pageText = null;
        pageEnabled = false;
        pageSms = null;
    }
}
