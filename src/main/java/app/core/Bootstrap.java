package app.core;

/**
 * The start after the title screen is up: joins the network classes (the sender writes to the
 * socket, the socket hands packets to the dispatcher, the dispatcher calls the game controller),
 * creates the shared screens, the login screen and the lobby, and reads back saved values.
 */
public class Bootstrap {
    public static void init() {
        MessageSender.getInstance().sink = SocketClient.getInstance();
        SocketClient.getInstance().listener = MessageHandler.getInstance();
        // The listener has to exist before the next line hands it to the dispatcher, or the
        // dispatcher would get null.
        GameController.listener = new GameController(GameController.LISTENER);
        MessageHandler.getInstance().listener = GameController.listener;
        MainCanvas.initScreens();
        MainCanvas.lobby = new LobbyScreen();
        LoginScreen.instance = new LoginScreen();
        zing4u.loginScreen = LoginScreen.instance;
        // Saved values are read last, after every screen above exists.
        ResourceLoader.loadSaved();
    }
}
