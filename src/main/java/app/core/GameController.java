package app.core;

import java.util.Vector;

/**
 * The game's controller. One instance (listener) is MessageHandler's listener and takes the
 * connection events and the server's texts and lists; other instances are the actions of the
 * login screen, the lobby menu and the chat line entry, chosen by a kind code.
 */
public final class GameController implements ActionListener {
    /**
     * Kind codes. onSuccess acts only on this instance's kind, and LISTENER and any unlisted code
     * do nothing there.
     */
    static final byte LISTENER = 0;
    static final byte LOGIN = 1;
    static final byte EDIT = 2;
    static final byte STORE = 3;
    static final byte QUIT = 4;
    static final byte MENU = 5;
    static final byte SHOP = 6;
    static final byte EQUIPMENT = 7;
    static final byte CLANS = 8;
    static final byte TASKS = 9;
    static final byte REWARDS = 10;
    static final byte SETTINGS = 11;
    static final byte PASSWORD = 12;
    static final byte PROFILE = 13;
    static final byte TOPUP = 14;
    /** Opens the chat line entry; usable from any screen's menu (the lobby, the battle). */
    static final byte CHAT = 15;
    /** OK of the chat line entry: the line is sent. */
    static final byte SEND_CHAT = 16;
    /** Asks before quitting: yes quits, no (CancelQuitAction) closes the question. */
    static final byte ASK_QUIT = 17;

    /** The controller MessageHandler hands its callbacks to. */
    static GameController listener;

    /**
     * The kind is fixed at construction, so one instance always runs the same action.
     */
    private final byte kind;

    GameController(byte kind) {
        this.kind = kind;
    }

    /** The login: user name and password, sent once connected (and again after a refusal). */
    static void sendLogin() {
        // Message 1 is the login. The name is written first, then the password.
        Packet packet = new Packet((byte) 1);
        // A failed write is ignored, and the packet still goes out with whatever was written.
        try {
            packet.output.writeUTF(LoginScreen.userName);
            packet.output.writeUTF(LoginScreen.password);
        } catch (Exception e) {
        }
        // The packet is handed on before it is closed.
        MessageSender.getInstance().sink.onEvent(packet);
        packet.close();
    }

    /** Back to the login screen with a message: the connection failed or was lost. */
    private static void backToLogin(String message) {
        // Clearing waiting lets the login screen send a login again.
        LoginScreen.waiting = false;
        LoginScreen.instance.enter();
        MainCanvas.showMessage(message);
    }

    /** A server text: shown, and a login waiting for its answer may be tried again. */
    private static void showServerText(String text) {
        LoginScreen.waiting = false;
        MainCanvas.showMessage(text);
    }

    public final void onSuccess() {
        switch (kind) {
            case LOGIN:
                LoginScreen.instance.login();
                break;
            case EDIT:
                LoginScreen.instance.editField();
                break;
            case STORE:
                LoginScreen.instance.storeField();
                break;
            case QUIT:
                zing4u.instance.notifyDestroyed();
                break;
            case ASK_QUIT:
                // The yes action is a fresh QUIT controller, so confirming leaves the application.
                MainCanvas.showDialog(Texts.confirmTitle(), new GameController(QUIT), new CancelQuitAction());
                break;
            case MENU:
                MainCanvas.lobby.showMenu();
                break;
            case SHOP:
                // The shop request is four zero bytes. The loading dialog stays up until the
                // answer replaces it or it is cancelled.
                MessageSender.getInstance().sendFourBytes((byte) 0, (byte) 0, (byte) 0, (byte) 0);
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
            case EQUIPMENT:
                // The equipment screen is built once and reused on later visits.
                if (MainCanvas.equipmentScreen == null) {
                    MainCanvas.equipmentScreen = new EquipmentScreen();
                }
                MainCanvas.equipmentScreen.show(MainCanvas.lobby);
                break;
            case CLANS:
                MessageSender.getInstance().requestClanPage((byte) 0);
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
            case TASKS:
                // The task list is built once, before its first request goes out.
                if (MainCanvas.taskList == null) {
                    MainCanvas.taskList = new TaskListScreen();
                }
                MessageSender.getInstance().sendByteOpNeg23((byte) 0, (byte) 0);
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
            case REWARDS:
                MessageSender.getInstance().sendFlagText((byte) 0, "");
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
            case SETTINGS:
                // Unlike equipment, a new settings screen is built on each visit.
                MainCanvas.settingsScreen = new GraphicsOptionsScreen();
                MainCanvas.settingsScreen.enter();
                break;
            case PASSWORD:
                MainCanvas.lobby.changePassword();
                break;
            case PROFILE:
                // the answer 99 opens the character screen
                LobbyScreen.pendingProfile = true;
                MessageSender.getInstance().requestStats();
                MainCanvas.showCancelDialog(Texts.textLoading());
                break;
            case TOPUP:
                MainCanvas.lobby.setShown(true);
                break;
            case CHAT:
                MainCanvas.inputDialog.open("Tin nhắn:", new GameController(SEND_CHAT), new CloseAction(), 0);
                // The entry becomes the dialog shown, in place of any menu.
                MainCanvas.activeDialog = MainCanvas.inputDialog;
                break;
            case SEND_CHAT: {
                // an empty line (or only blanks) is not sent
                String line = MainCanvas.inputDialog.input.text.trim();
                if (line.length() > 0) {
                    MessageSender.getInstance().sendText(line);
                }
                // The dialog closes whether or not the line was sent.
                MainCanvas.clearDialog();
                break;
            }
            default:
                break;
        }
    }

    /** Connected: the login goes out (it waits in the queue until the key exchange is done). */
    public final void onConnected() {
        sendLogin();
    }

    /** The connection could not be made (refused or 20 s without an answer). */
    public final void onConnectFailed() {
        backToLogin("Không thể kết nối máy chủ");
    }

    /** The connection was lost. */
    public final void onConnectionLost() {
        backToLogin("Mất kết nối với máy chủ");
    }

    /** The data sync has finished: the lobby. */
    public final void onSyncDone() {
        LoginScreen.waiting = false;
        // Only a completed sync turns on the automatic login.
        ServerConfig.autoLogin = true;
        MainCanvas.lobby.enter();
    }

    /** A page of a ranking (-14). */
    public final void setFull(byte mode, byte page, Vector items, String title) {
        FriendList.getInstance().setFull(mode, page, items, title);
    }

    /** A server text (4), e.g. why a login was refused. */
    public final void showText(String text) {
        showServerText(text);
    }

    /** A chat line (5) or team chat line (123). */
    public final void showChatLine(ChatLine entry) {
        // String.valueOf turns a null sender into "null" rather than throwing.
        MainCanvas.ticker.show(new StringBuffer(String.valueOf(entry.sender)).append(": ").append(entry.text).toString());
    }

    /** A text with a number (9). */
    public final void setNamedInt(String name, int value) {
        // The value is not used. Only the name is shown.
        MainCanvas.showMessage(name);
    }

    /** A link the server offers (10): asked, then opened. */
    public final void showTitle(String title) {
        // The question is raised first and then made the active dialog. If the order were
        // reversed, the new alert box would not be the one shown.
        new LinkAction((byte) 0, title).onSuccess();
        MainCanvas.activeDialog = MainCanvas.alertBox;
    }

    /** A text about an item (11). */
    public final void setIndexed(int value, String text) {
        MainCanvas.showMessage(text);
    }

    /** A player of the waiting room is ready or not (16). */
    public final void setReady(int id, boolean ready) {
        MainCanvas.waitingRoom.setReady(id, ready);
    }

    /** The friends list (29). */
    public final void setItems(Vector items) {
        FriendList.getInstance().setFriends(items);
    }

    /** The map of the board (32): the waiting room takes it. */
    public final void setMap(byte map) {
        MainCanvas.waitingRoom.setMap(map);
    }

    /** A mode (33): the waiting room takes it. */
    public final void setMode(byte mode) {
        MainCanvas.waitingRoom.setMode(mode);
    }

    /** The players found by name (36). */
    public final void appendItems(Vector items) {
        FriendList.getInstance().appendItems(items);
    }

    /** A message (45). */
    public final void showMessage(String text) {
        showServerText(text);
    }

    /** An error text (46). */
    public final void showError(String text) {
        showServerText(text);
    }

    /** A titled text (48). */
    public final void showPair(String first, String second) {
        // A null first or second part shows as "null".
        MainCanvas.showMessage(new StringBuffer(String.valueOf(first)).append("\n").append(second).toString());
    }

    /** A player of the waiting room changed its character (71). */
    public final void setCharacter(int id, byte character) {
        MainCanvas.waitingRoom.setCharacter(id, character);
    }

    /** A titled text with a type (86). */
    public final void setTyped(String first, String second, byte type) {
        // The type is not used. The text is shown as a plain pair.
        showPair(first, second);
    }

    /** A typed list of players (118). */
    public final void setTypedItems(byte type, Vector items) {
        FriendList.getInstance().setTypedItems(type, items);
    }

    /** The top-up page (121): its text, whether the SMS top-up is open, the SMS to send. */
    public final void setTagged(String content, boolean enabled, String sms) {
        // The page fields are set before the page is shown, so it draws the new text.
        LobbyScreen.pageText = content;
        LobbyScreen.pageEnabled = enabled;
        LobbyScreen.pageSms = sms;
        MainCanvas.lobby.setShown(true);
    }

    /** The reward links (122 mode 0). */
    public final void replaceItems(Vector items) {
        // The reward list screen is built once and reused.
        if (MainCanvas.rewardList == null) {
            MainCanvas.rewardList = new RewardListScreen();
        }
        RewardListScreen screen = MainCanvas.rewardList;
        for (int i = 0; i < items.size(); i++) {
            LinkInfo link = (LinkInfo) items.elementAt(i);
            // Each link's caption is taken from its title, and the list keeps this same vector.
            link.caption = link.title;
        }
        screen.items = items;
        // A new list starts at its first row with no scroll.
        screen.selected = 0;
        screen.scrollTarget = 0;
        screen.scrollOffset = 0;
        // rows as the list draws them, under its title band and header
        screen.maxScroll = items.size() * (MainCanvas.hasPointer ? 30 : 20) - (MainCanvas.screenHeight - 25 - 28 - BaseScreen.headerHeight);
        // When every row fits, the list does not scroll.
        if (screen.maxScroll < 0) {
            screen.maxScroll = 0;
        }
        // The loading dialog closes before the list is shown.
        MainCanvas.clearDialog();
        screen.enter();
    }

    /** The top-up number and message (122 mode 2), kept for the top-up page. */
    public final void setPair(String first, String second) {
        // These values are only kept here. The top-up page reads them later.
        LobbyScreen.topUpNumber = first;
        LobbyScreen.topUpMessage = second;
    }
}
