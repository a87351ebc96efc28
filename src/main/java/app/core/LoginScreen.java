package app.core;

import javax.microedition.lcdui.Graphics;

/**
 * The login screen: a user name and a password field, each typed in the text entry dialog (fire
 * or a tap on the field, up/down choose the field). The login connects to the server address and
 * the login goes out once connected; while the answer and the data sync run, a progress bar shows
 * under the fields.
 */
public class LoginScreen extends BaseScreen {
    public static LoginScreen instance;
    public static String userName;
    public static String password;
    /** The field chosen: 0 the user name, 1 the password. */
    public static int focus;
    /** A login was sent and its answer or the data sync is awaited. */
    public static boolean waiting;
    /** The progress bar as drawn, easing towards the end of the current sync step. */
    private static int progress;

    static {
        Static.regClass(40);
        cinitclone();
    }

    public LoginScreen() {
        leftCommand = new MenuItem("Đăng nhập", new GameController(GameController.LOGIN));
        centerCommand = new MenuItem("Nhập", new GameController(GameController.EDIT));
        rightCommand = new MenuItem("Thoát", new GameController(GameController.ASK_QUIT));
    }

    /** Checks the fields and connects; when still connected (a refused login) sends at once. */
    final void login() {
        // Empty fields are refused before the wait shows or anything is sent.
        if (userName.length() == 0 || password.length() == 0) {
            MainCanvas.showMessage("Chưa nhập tên đăng nhập hoặc mật khẩu");
            return;
        }
        // Progress and both step bounds restart at 0, so the bar does not carry over from an
        // earlier attempt.
        waiting = true;
        progress = 0;
        ServerConfig.progressStart = 0;
        ServerConfig.progressEnd = 0;
        MainCanvas.showCancelDialog("Đang đăng nhập...");
        SocketClient client = SocketClient.getInstance();
        // A connection that is open and not mid-connect is reused and the login goes out now;
        // otherwise connecting starts and the login follows once connected.
        if (client.connected && !client.connecting) {
            GameController.sendLogin();
            return;
        }
        client.showText(ServerConfig.address);
    }

    /** Opens the text entry for the chosen field. */
    final void editField() {
        // Input mode 0 for the name, 2 for the password.
        MainCanvas.inputDialog.open(focus == 0 ? "Tên đăng nhập:" : "Mật khẩu:", new GameController(GameController.STORE), new CloseAction(), focus == 0 ? 0 : 2);
        MainCanvas.activeDialog = MainCanvas.inputDialog;
    }

    /** OK of the text entry: the typed text goes into the chosen field. */
    final void storeField() {
        if (focus == 0) {
            // The text replaces the field even when empty; login checks for that.
            userName = MainCanvas.inputDialog.input.text;
        } else {
            password = MainCanvas.inputDialog.input.text;
        }
        MainCanvas.clearDialog();
    }

    public final void update() {
        Scenery.update();
        if (waiting) {
            // The bar jumps to the start of a new step, then moves one unit per update up to its
            // end and never back; e.g. from 10 with start 40 and end 60 it shows 41 after the
            // first update and 60 after the twentieth.
            if (progress < ServerConfig.progressStart) {
                progress = ServerConfig.progressStart;
            }
            if (progress < ServerConfig.progressEnd) {
                progress++;
            }
        }
    }

    private static int fieldY(int field) {
        // Fields are 46 pixels apart around mid-screen; e.g. half height 160 gives 120 and 166.
        return MainCanvas.halfHeight - 40 + field * 46;
    }

    public final void dispatchEvent() {
        // With only two fields, up or down toggles between them.
        if (MainCanvas.keyDown[2] || MainCanvas.keyDown[8]) {
            focus = 1 - focus;
            onCursorMove();
        }
        for (int i = 0; i < 2; i++) {
            // A tap opens a field only when both pointer checks fall inside its 40-pixel box.
            if (MainCanvas.pointerJustReleased && MainCanvas.isPointerInRect(20, fieldY(i), MainCanvas.screenWidth - 40, 40) && MainCanvas.wasPointerInRect(20, fieldY(i), MainCanvas.screenWidth - 40, 40)) {
                focus = i;
                editField();
                // Returns so the base handling does not also act on this tap.
                return;
            }
        }
        super.dispatchEvent();
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        Backdrop.draw(g);
        Scenery.paint(g);
        // One panel 100 pixels tall covers both fields, starting 10 above the first.
        drawPanel(10, fieldY(0) - 10, MainCanvas.screenWidth - 20, 100, g);
        for (int i = 0; i < 2; i++) {
            int y = fieldY(i);
            Fonts.smallFont.drawString(g, i == 0 ? "Tên đăng nhập:" : "Mật khẩu:", 22, y, 0);
            g.setColor(i == focus ? 0xffd200 : 0xffffff);
            g.fillRect(20, y + 16, MainCanvas.screenWidth - 40, 20);
            g.setColor(0x1a2f5a);
            g.drawRect(20, y + 16, MainCanvas.screenWidth - 40, 20);
            String text = userName;
            if (i == 1) {
                StringBuffer stars = new StringBuffer();
                // The password shows as one star per character.
                for (int j = 0; j < password.length(); j++) {
                    stars.append('*');
                }
                text = stars.toString();
            }
            Fonts.textFont.drawString(g, text, 24, y + 18, 0);
        }
        if (waiting) {
            TitleScreen.drawProgress(g, fieldY(1) + 60, progress);
        }
        super.paint(g);
    }

    public static void cinitclone() {
        // Fields start empty, not null, since login and paint read their length.
        userName = "";
        password = "";
    }

    public static void clears() {
        instance = null;
        userName = null;
        password = null;
        focus = 0;
        waiting = false;
        progress = 0;
    }
}
