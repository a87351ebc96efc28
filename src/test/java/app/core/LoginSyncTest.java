package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.core.Emulator.Body;

/** The login answer (3), the data sync saving and reloading its chunks (90), and connect failure and loss. */
public class LoginSyncTest {
    private Vector records;
    private int mapCount;
    private String[] mapNames;
    private String[] mapDescriptions;
    private BaseScreen world;

    @Before
    public void setUp() {
        Emulator.start();
        // Waiting up to 10 s for the login screen means tearDown re-enters that screen rather than
        // the title screen.
        if (MainCanvas.world == MainCanvas.titleScreen) {
            Emulator.waitForWorld(LoginScreen.instance, 10000);
        }
        world = MainCanvas.world;
        // loadSavedData appends the saved maps: they are taken out again afterwards
        records = (Vector) MapManager.records.clone();
        // These and the records copy above are put back in tearDown, so maps read during a test do
        // not carry over to the next one.
        mapCount = MapManager.count;
        mapNames = MapManager.names;
        mapDescriptions = MapManager.descriptions;
    }

    @After
    public void tearDown() {
        Emulator.restore();
        MapManager.records = records;
        MapManager.count = mapCount;
        MapManager.names = mapNames;
        MapManager.descriptions = mapDescriptions;
        // Reset so the next test does not start in loading mode.
        ServerConfig.loadingMode = false;
        MainCanvas.clearDialog();
        // Re-enters the screen held before the test, since the messages received here switch
        // screens.
        world.enter();
    }

    static byte[] loginAnswer() throws Exception {
        // Read as id 77, coins 1234, gems 56, slot 2 and clan 9, then a zero byte.
        Body body = new Body().i(77).i(1234).i(56).b(2).sh(9).b(0);
        // Each set is a flag then its shorts, set*10+j. Set 0 gives equip[0][4] = 4. Set 1 sends
        // 10..14 saved and 15..19 worn, so equipSaved[1][2] = 12 and equip[1][2] = 17. Set 2 gives
        // equip[2][0] = 20.
        for (int set = 0; set < 10; set++) {
            // set 1 is a vip set: the saved set comes first
            body.z(set == 1);
            for (int j = 0; j < (set == 1 ? 10 : 5); j++) {
                body.sh(set * 10 + j);
            }
        }
        // 36 entries of id i, i*100 and count i, so entry 5 has count 5.
        for (int i = 0; i < 36; i++) {
            body.b(i).i(i * 100).i(i);
        }
        // Only rows 3..9 are sent, each as type 2, i and i*10, so row 9 holds 90 and row 3 has
        // type 2.
        for (int i = 3; i < 10; i++) {
            body.b(2).sh(i).sh(i * 10);
        }
        // The player's name, the clan name and the server name, in that order.
        return body.s("Minh").s("Rồng").s("Sv1").get();
    }

    @Test
    public void loginAnswerFillsThePlayerAndStartsTheSync() throws Exception {
        CharInfo player = zing4u.player;
        Vector slots = SlotManager.entries;
        boolean autoLogin = ServerConfig.autoLogin;
        Emulator.Sent sent = Emulator.record();
        try {
            // Without auto login the answer starts the whole sync from step 2.
            ServerConfig.autoLogin = false;
            Emulator.receive(3, loginAnswer());
            CharInfo p = zing4u.player;
            assertEquals(77, p.id);
            assertEquals(1234, p.coins);
            assertEquals(56, p.gems);
            assertEquals(2, p.slot);
            assertEquals(9, p.clanId);
            assertEquals(4, p.equip[0][4]);
            assertTrue(zing4u.vipFlags[1]);
            assertEquals(12, p.equipSaved[1][2]);
            assertEquals(17, p.equip[1][2]);
            assertEquals(20, p.equip[2][0]);
            ItemEntry item = SlotManager.getEntry(5);
            assertEquals(5, item.count);
            assertEquals(1, GameSettings.slotType[0]);
            assertEquals(2, GameSettings.slotType[3]);
            assertEquals(4000, GameSettings.slotValue[4]);
            assertEquals(90, GameSettings.slotAmount[9]);
            assertEquals("Minh", LobbyScreen.names[0]);
            assertEquals("Rồng", LobbyScreen.clanName);
            assertEquals("Sv1", LobbyScreen.serverName);
            // acknowledged, then the sync starts from the saved values version
            byte[] types = new byte[sent.packets.size()];
            for (int i = 0; i < types.length; i++) {
                types[i] = ((Packet) sent.packets.elementAt(i)).type;
            }
            // The sync request (90) goes last, after 114, -14 and 42.
            assertArrayEquals(new byte[]{114, -14, 42, 90}, types);
            assertArrayEquals(new byte[]{2, MainCanvas.valuesVersion}, sent.lastBody());

            // a new login in the same run asks only for the last step
            ServerConfig.autoLogin = true;
            Emulator.receive(3, loginAnswer());
            // The second answer adds four more packets to the first four, and its 90 asks for step
            // 5 with version 0.
            assertEquals(8, sent.packets.size());
            assertArrayEquals(new byte[]{5, 0}, sent.lastBody());
        } finally {
            // The login answer sets these, so they are put back for the other tests.
            zing4u.player = player;
            SlotManager.entries = slots;
            ServerConfig.autoLogin = autoLogin;
        }
    }

    @Test
    public void syncedChunkIsSavedLoadedAgainAndSkipped() throws Exception {
        Emulator.Sent sent = Emulator.record();
        // One map chunk: the header bytes, five shorts, then the map's name and its description.
        Body body = new Body().b(1).b(0).sh(0);
        for (int i = 0; i < 5; i++) {
            body.sh(i);
        }
        byte[] chunk = body.s("Đồi xanh").s("Bản đồ").get();
        // One above the held version, so the chunk counts as new. The byte cast wraps 127 to -128.
        byte version = (byte) (MainCanvas.valuesVersion + 1);

        // step 2 with a new version: read, saved, and the next step asked for
        Emulator.receive(90, new Body().b(2).b(version).sh(chunk.length).raw(chunk).get());
        assertEquals("Đồi xanh", MapManager.names[0]);
        // The version is stored unsigned, so a version of -128 reads back as 128.
        assertEquals(version & 255, Prefs.readValue("valuesversion2"));
        assertArrayEquals(chunk, Prefs.readBytes("valuesdata2"));
        // After step 2 the sync asks for step 1 with the held icon version.
        assertArrayEquals(new byte[]{1, MainCanvas.iconVersion}, sent.lastBody());

        // the next start reads it back and sends the saved version
        MapManager.names = null;
        MainCanvas.loadSavedData();
        assertEquals(version, MainCanvas.valuesVersion);
        assertEquals("Đồi xanh", MapManager.names[0]);
        // its maps are read again, not added beside the ones already held
        assertEquals(1, MapManager.records.size());
        assertArrayEquals(new byte[]{2, version}, sent.lastBody());

        // an answer with the saved version carries no chunk: each step asks for the next one
        // with the version saved for it
        MainCanvas.iconVersion = 11;
        MainCanvas.playerVersion = 12;
        MainCanvas.equipVersion = 13;
        MainCanvas.levelCVersion = 14;
        byte[][] steps = {{2, version}, {1, 11}, {3, 12}, {4, 13}};
        byte[][] asked = {{1, 11}, {3, 12}, {4, 13}, {5, 14}};
        for (int i = 0; i < steps.length; i++) {
            Emulator.receive(90, steps[i]);
            assertEquals(90, sent.last().type);
            assertArrayEquals(asked[i], sent.lastBody());
        }
        // the versions as saved again
        MainCanvas.loadSavedData();
    }

    /** Waits until the login screen is the world under the message given. */
    static void waitForLoginWith(String message) throws Exception {
        // Polls every 20 ms and fails after 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!(MainCanvas.world == LoginScreen.instance && MainCanvas.activeDialog == MainCanvas.alertBox
                && message.equals(Emulator.text(MainCanvas.alertBox)))) {
            assertTrue("no '" + message + "' on the login screen", System.currentTimeMillis() < end);
            Emulator.sleep(20);
        }
        assertFalse(LoginScreen.waiting);
    }

    /**
     * Bounds the blocking accept and reads if the client never connects.
     */
    @Test(timeout = 30000)
    public void failedOrLostConnectionShowsTheMessageAndTheLogin() throws Exception {
        String address = ServerConfig.address;
        String userName = LoginScreen.userName;
        String password = LoginScreen.password;
        // Port 0 lets the system pick a free port.
        ServerSocket server = new ServerSocket(0);
        try {
            // an empty field is refused before connecting
            LoginScreen.userName = "";
            LoginScreen.password = "b";
            new GameController(GameController.LOGIN).onSuccess();
            assertEquals("Chưa nhập tên đăng nhập hoặc mật khẩu", Emulator.text(MainCanvas.alertBox));
            // The empty user name is refused without opening a connection.
            assertFalse(SocketClient.getInstance().connected);

            // refused: nothing listens on the port
            LoginScreen.userName = "a";
            // The port of a socket closed at once has nothing listening on it.
            ServerSocket closed = new ServerSocket(0);
            ServerConfig.address = "socket://127.0.0.1:" + closed.getLocalPort();
            closed.close();
            // Leaving the login screen first means only the failure can bring it back.
            MainCanvas.lobby.enter();
            new GameController(GameController.LOGIN).onSuccess();
            waitForLoginWith("Không thể kết nối máy chủ");

            // lost: the server takes the connection and drops it a second later; the login went
            // out once connected
            Emulator.Sent sent = Emulator.record();
            ServerConfig.address = "socket://127.0.0.1:" + server.getLocalPort();
            MainCanvas.lobby.enter();
            new GameController(GameController.LOGIN).onSuccess();
            // This blocks until the client connects.
            Socket socket = server.accept();
            // The first byte the client writes, read as a signed byte.
            assertEquals(-27, (byte) socket.getInputStream().read());
            Emulator.sleep(1000);
            assertEquals(1, sent.last().type);
            // The login body is the user name, then the password, both as UTF strings.
            DataInputStream login = sent.lastInput();
            assertEquals("a", login.readUTF());
            assertEquals("b", login.readUTF());
            // Closing the connection from the server side is what brings the lost-connection
            // message.
            socket.close();
            waitForLoginWith("Mất kết nối với máy chủ");
            assertSame(LoginScreen.instance, MainCanvas.world);
        } finally {
            server.close();
            ServerConfig.address = address;
            LoginScreen.userName = userName;
            LoginScreen.password = password;
        }
    }
}
