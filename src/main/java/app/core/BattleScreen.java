package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The battle (MainCanvas.battle). It plays out what the server sends: the map and the players
 * (setup, then the waiting room's pieces), turns, wind, shots, moves, hp, effects, bombs, floating
 * notices and the result, with the camera following the action. After a shot, a move, a death and
 * the like the dispatcher waits on MessageHandler.lock: the battle holds it until the animation is
 * over and then sets MainCanvas.pendingSync, which lets the next message in. On the own turn the
 * keys aim (up/down), set the power ('*'/'#'), walk (left/right) and fire (the centre key); the
 * left soft key opens the battle menu (items, chat, the trajectory toggle).
 */
public class BattleScreen extends BaseScreen {
    public static Renderer renderer;
    public static Camera camera;
    public static BattleBoard board;
    public static TurnClock turnClock;
    public static int angle;
    public static int power;
    public static boolean locked;
    public static boolean resuming;
    public static byte graphicLevel;
    public static BattleScreen instance;
    public static byte[] itemCounts;
    public static MapManager mapManager;
    public static int activeIndex;
    public static String pendingText;
    public static Vector bombs;
    /** Seconds of a turn (message 59). */
    public static int turnTime;
    public static String banner;
    public static int bannerTicks;
    private static boolean holding;
    private static int holdTicks;

    public Vector floatingTexts = new Vector();
    private Vector result;
    private BoardScreen room;
    private boolean moved;

    static {
        Static.regClass(15);
        cinitclone();
    }

    public BattleScreen() {
        instance = this;
        // Only the left soft key is set; the centre key fires on the own turn in handleInput.
        leftCommand = new MenuItem("Menu", new BattleAction(-1));
        // Each new battle screen replaces the enemy list.
        MainCanvas.enemyList = new EnemyList();
    }

    /** Message 20: the map and the seats' players (x -1 is an empty seat). */
    public void setup(byte mapId, short[] xs, short[] ys, short[] ids) {
        // Leftovers of the last battle go before the new seats come.
        refreshBattle();
        Player[] players = new Player[xs.length];
        for (int i = 0; i < xs.length; i++) {
            // x -1 leaves a null seat, so the array always has one entry per seat.
            if (xs[i] != -1) {
                players[i] = new Player(i, ids[i]);
                players[i].x = xs[i];
                players[i].y = ys[i];
            }
        }
        PlayerManager.players = players;
        // Nobody has the turn until the server names one.
        PlayerManager.currentIndex = -1;
        activeIndex = 0;
        Player.busy = false;
        Player.locked = false;
        angle = 45;
        power = 15;
        WindInfo.windX = 0;
        WindInfo.windY = 0;
        turnClock.index = 0;
        renderer.loadMap(mapId);
        Camera.offsetX = 0;
        Camera.offsetY = 0;
    }

    /** The battle starts from this waiting room, whose item slots it uses. */
    public void attach(BoardScreen room) {
        this.room = room;
        // A result from the last battle would block the keys.
        result = null;
        enter();
    }

    /** Message 50: the winning team and the money bonus. */
    public void showResult(byte team, int bonus) {
        // the match is over: nobody's turn, no aiming
        PlayerManager.currentIndex = -1;
        // A non-null result stops aiming and firing in handleInput.
        result = new Vector();
        result.addElement("Kết thúc trận");
        result.addElement("Đội thắng: " + (team + 1));
        result.addElement("Thưởng: " + bonus + Texts.textCoins());
    }

    /** Message 52: a player's bonus money. */
    public void showBonus(int bonus, int userId) {
        String who = "";
        // The last matching player gives the name; an unknown id gives an empty name.
        for (int i = 0; i < PlayerManager.players.length; i++) {
            if (PlayerManager.players[i] != null && PlayerManager.players[i].playerId == userId) {
                who = PlayerManager.players[i].name;
            }
        }
        String text = who + ": +" + bonus + Texts.textCoins();
        floatingTexts.addElement(new FloatingText(text, null));
        // The bonus joins the result panel while one is showing.
        if (result != null) {
            result.addElement(text);
        }
    }

    /** Graphic level 0 or 1: the map images are dropped and the terrain is drawn from its pixels. */
    public void reloadGraphics() {
        for (int i = 0; i < MapManager.pending.size(); i++) {
            ((MapRecord) MapManager.pending.elementAt(i)).image = null;
        }
    }

    /** Drops what is left of the last battle: bullets, explosions, bombs, notices, the result. */
    public static void refreshBattle() {
        ShotInfo.reset();
        // Needs cinitclone to have made renderer, bombs and instance.
        renderer.effects.removeAllElements();
        bombs.removeAllElements();
        instance.floatingTexts.removeAllElements();
        instance.result = null;
        bannerTicks = 0;
    }

    /**
     * The dispatcher is about to wait on MessageHandler.lock: the battle lets it go once nothing moves
     * any more. When the battle is not on screen nothing will move, so a wait it always makes
     * (always) is let go at once.
     */
    static void hold(boolean always) {
        // The battle's update lets the wait go once nothing moves.
        if (MainCanvas.world == MainCanvas.battle) {
            holdTicks = 0;
            holding = true;
        } else if (always) {
            // When the battle is not on screen and always is false, nothing here lets the wait go.
            MainCanvas.pendingSync = true;
        }
    }

    public static void setWind(byte windX, byte windY) {
        WindInfo.windX = windX;
        WindInfo.windY = windY;
    }

    /** Message 59: the seconds of a turn; the clock starts again. */
    public static void applyStatus(byte seconds) {
        turnTime = seconds;
        turnClock.index = 0;
    }

    /** Message 80: the battle's stage. */
    public static void applyEvent(byte stage) {
        showBanner("Màn " + stage);
    }

    /** Message 106: an item effect on a player. */
    public static void applyPlayerEvent(byte index, byte effect) {
        Player player = PlayerManager.getPlayer(index);
        if (player != null) {
            // Effects are compared by value. One message adds one entry, and one removal takes
            // away only the first equal entry.
            player.effects.addElement(new Byte(effect));
        }
    }

    /** Message 107: an item effect leaves a player. */
    public static void applyPlayerStatus(byte index, byte effect) {
        Player player = PlayerManager.getPlayer(index);
        if (player != null) {
            player.effects.removeElement(new Byte(effect));
        }
    }

    /** Message 108: an effect ends for every player. */
    public static void applyTurnEvent(byte effect) {
        for (int i = 0; i < PlayerManager.players.length; i++) {
            if (PlayerManager.players[i] != null) {
                PlayerManager.players[i].effects.removeElement(new Byte(effect));
            }
        }
    }

    public static void addBomb(BombEvent bomb) {
        bombs.addElement(bomb);
    }

    public static void removeBomb(byte id) {
        // Walking backwards keeps removals from skipping the next entry; every bomb with the id
        // goes.
        for (int i = bombs.size() - 1; i >= 0; i--) {
            if (((BombEvent) bombs.elementAt(i)).id == id) {
                bombs.removeElementAt(i);
            }
        }
    }

    /** The sky at screen row y: from deep to pale blue in bands of 8 rows at level 2, plain below. */
    static int skyColor(int y) {
        if (graphicLevel != 2) {
            return 0x9fd4f0;
        }
        int h = MainCanvas.screenHeight;
        // Rounding down to the band start gives the whole band one colour. At y = h / 2 the red is
        // 0x60 + 0x38 = 0x98.
        y -= y % 8;
        return (0x60 + 0x70 * y / h) << 16 | (0xa8 + 0x48 * y / h) << 8 | 0xe8 + 0x17 * y / h;
    }

    /** A line over the battle for two seconds. */
    public static void showBanner(String text) {
        banner = text;
        bannerTicks = 44;
    }

    public void update() {
        // The turn clock counts frames from applyStatus.
        turnClock.index++;
        renderer.update();
        boolean busy = renderer.isBusy();
        // the dispatcher may replace the array meanwhile
        Player[] players = PlayerManager.players;
        for (int i = 0; i < players.length; i++) {
            Player player = players[i];
            if (player != null) {
                player.update();
                busy |= player.isAnimating();
            }
        }
        Player own = PlayerManager.current();
        if (own != null && own.ready) {
            // The power is capped at the player's limit before the velocity is set from it. Angle
            // 45 and power 15 give 10 and 10 after truncation.
            if (power > own.powerLimit) {
                power = own.powerLimit;
            }
            own.velX = (int) (Math.cos(Math.toRadians(angle)) * power);
            own.velY = (int) (Math.sin(Math.toRadians(angle)) * power);
        }
        camera.update();
        // notices rise one after the other
        if (floatingTexts.size() > 0) {
            // Only the first notice ticks and paints; the rest wait their turn.
            FloatingText text = (FloatingText) floatingTexts.elementAt(0);
            text.visible = true;
            text.tick();
        }
        if (bannerTicks > 0) {
            bannerTicks--;
        }
        MainCanvas.enemyList.update();
        busy |= MainCanvas.enemyList.isShowing();
        // locked holds the keys while anything animates or the enemy list shows.
        locked = busy;
        // the 400-frame limit keeps a wait from lasting for ever
        if (holding && (!busy || ++holdTicks > 400)) {
            holding = false;
            MainCanvas.pendingSync = true;
        }
    }

    /** Own turn only: aim, power, walk and fire. Then the soft keys. */
    public void handleInput() {
        // Only on the own turn, with nothing moving and no result showing.
        if (PlayerManager.isActive() && !locked && result == null) {
            Player player = PlayerManager.current();
            // The angle stays within 0 to 180 and the power within 0 to the limit.
            if (MainCanvas.keyHeld[2] && angle < 180) {
                angle++;
            }
            if (MainCanvas.keyHeld[8] && angle > 0) {
                angle--;
            }
            if (MainCanvas.keyHeld[11] && power < player.powerLimit) {
                power++;
            }
            if (MainCanvas.keyHeld[10] && power > 0) {
                power--;
            }
            // Left wins when both keys are held.
            int dir = MainCanvas.keyHeld[4] ? -1 : MainCanvas.keyHeld[6] ? 1 : 0;
            if (dir != 0 && !Player.locked) {
                walk(player, dir);
            } else if (moved) {
                sendMove(player);
            }
            if (MainCanvas.keyDown[5]) {
                MainCanvas.keyDown[5] = false;
                // The place is sent before the shot.
                if (moved) {
                    sendMove(player);
                }
                // the shot: the power and the angle
                MessageSender.getInstance().sendByteShort((byte) power, (short) angle);
                Player.busy = true;
                // Player.locked stops walking until it is cleared again; setup clears it.
                Player.locked = true;
            }
        }
        super.handleInput();
    }

    /** One pixel along the ground; the gun turns to the side walked to. */
    private void walk(Player player, int dir) {
        // A negative groundY means there is no step. The player stays put but still turns.
        int y = renderer.groundY(player.x + dir, player.y);
        if (y >= 0) {
            player.x += dir;
            player.y = y;
            moved = true;
        }
        player.facing = dir;
        // An angle over 90 points left, so it is mirrored when it faces away from the walk.
        // Walking left at 30 gives 150.
        if ((dir < 0) != (angle > 90)) {
            angle = 180 - angle;
        }
    }

    /** Sends where the own player stopped (dropped by MessageSender while the battle is locked). */
    private void sendMove(Player player) {
        moved = false;
        MessageSender.getInstance().sendShortPair((short) player.x, (short) player.y);
    }

    /** The battle menu: the items left (own turn only), chat and the trajectory toggle. */
    private void showMenu() {
        Vector items = new Vector();
        if (PlayerManager.isActive()) {
            // Limited by both arrays. A slot of -1, or a count of 0, gets no entry.
            for (int i = 0; i < itemCounts.length && i < room.slots.length; i++) {
                if (room.slots[i] >= 0 && itemCounts[i] > 0) {
                    items.addElement(new MenuItem(ItemEntry.typeNames[room.slots[i]] + " x" + itemCounts[i], new BattleAction(i)));
                }
            }
        }
        items.addElement(new MenuItem("Trò chuyện", new GameController(GameController.CHAT)));
        items.addElement(new MenuItem("Đường bắn", new TrajectoryToggle()));
        MainCanvas.scrollMenu.showItems(items, 0);
    }

    /** Uses the item of battle slot i, on the own turn only. */
    private void useItem(int slot) {
        if (PlayerManager.isActive()) {
            MessageSender.getInstance().sendByteCode26((byte) slot);
        }
    }

    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        int w = MainCanvas.screenWidth;
        int h = MainCanvas.screenHeight;
        g.setClip(0, 0, w, h);
        // 8-row bands, matching the steps of skyColor.
        for (int y = 0; y < h; y += 8) {
            g.setColor(skyColor(y));
            g.fillRect(0, y, w, 8);
        }
        // The world is drawn in map coordinates shifted by the camera.
        g.translate(-Camera.offsetX, -Camera.offsetY);
        renderer.paint(g);
        for (int i = 0; i < bombs.size(); i++) {
            ((BombEvent) bombs.elementAt(i)).paint(g);
        }
        Player[] players = PlayerManager.players;
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                players[i].paint(g);
            }
        }
        renderer.paintShots(g);
        if (floatingTexts.size() > 0) {
            ((FloatingText) floatingTexts.elementAt(0)).paint(g);
        }
        // The HUD and the result are drawn in screen coordinates again.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, w, h);
        MainCanvas.hudScreen.paint(g);
        if (MainCanvas.enemyList.isShowing()) {
            MainCanvas.enemyList.paint(g);
        }
        if (result != null) {
            int ph = 12 + result.size() * Fonts.smallFont.lineHeight;
            int py = (h - ph) / 2;
            drawPanel(20, py, w - 40, ph, g);
            for (int i = 0; i < result.size(); i++) {
                Fonts.smallFont.drawString(g, (String) result.elementAt(i), w / 2, py + 6 + i * Fonts.smallFont.lineHeight, 2);
            }
        }
        super.paint(g);
    }

    /** A battle menu entry: slot -1 opens the menu, another slot uses that item. */
    private static final class BattleAction implements ActionListener {
        private final int slot;

        BattleAction(int slot) {
            this.slot = slot;
        }

        public void onSuccess() {
            // Slot -1 opens the battle menu.
            if (slot < 0) {
                instance.showMenu();
            } else {
                instance.useItem(slot);
            }
        }
    }

    public static void cinitclone() {
        renderer = new Renderer();
        camera = new Camera();
        board = new BattleBoard();
        turnClock = new TurnClock();
        angle = 45;
        power = 15;
        locked = false;
        resuming = false;
        // drawRGB 0 turns useDrawRgb on.
        graphicLevel = (byte) Prefs.getInt("graphic");
        Renderer.useDrawRgb = Prefs.getInt("drawRGB") == 0;
        // Eight battle item slots.
        itemCounts = new byte[8];
        activeIndex = 0;
        pendingText = "";
        bombs = new Vector();
        turnTime = 30;
        banner = "";
        bannerTicks = 0;
        holding = false;
        holdTicks = 0;
        // Created last, since refreshBattle reaches renderer and bombs through it.
        instance = new BattleScreen();
    }

    public static void clears() {
        renderer = null;
        camera = null;
        board = null;
        turnClock = null;
        angle = 0;
        power = 0;
        locked = false;
        resuming = false;
        graphicLevel = 0;
        instance = null;
        itemCounts = null;
        mapManager = null;
        activeIndex = 0;
        pendingText = null;
        bombs = null;
        turnTime = 0;
        banner = null;
        bannerTicks = 0;
        holding = false;
        holdTicks = 0;
    }
}
