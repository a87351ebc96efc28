/*
 * Runs the game on one full-screen canvas. A thread started by the constructor loops in frames of
 * at least 45 ms. Each frame it updates widgets, eases the open scroll or list menu and updates
 * the world screen. It then sends input to the open scroll menu, or else to the list menu and then
 * the dialog or world, and repaints, waiting for paint to finish. The key and pointer callbacks
 * only record state in static slot arrays and pointer fields, which the next frame reads. Static
 * helpers restore saved versions and data chunks, parse chunks into game tables, copy and rotate
 * images, and fill the shared alert dialog.
 */
package app.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas is its own Runnable: gameThread runs run on this object, while the platform calls the
 * key, pointer and paint methods. The two sides meet through the static fields below.
 */
public final class MainCanvas extends Canvas implements Runnable {
    /**
     * run loops while this stays true; it is the loop's exit condition.
     */
    boolean running = true;

    public static MainCanvas instance;
    /**
     * Counts frames in run; an increment past 10000 resets it to 0, so it stays within 0 to 10000.
     */
    public static int frameCounter;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfHeight;
    public static int halfWidth;
 
    /**
     * The current screen: run calls its update and handleInput, paint draws it first, and
     * keyPressed passes every key that reaches the raw-code stage to its onKey.
     */
    public static BaseScreen world;
    public static TitleScreen titleScreen;
    public static LobbyScreen lobby;
    public static BattleScreen battle;


    public static ServerConfig gameSettings;
    public static MapScreen mapScreen;
    public static ListScreen roomList;
    public static BoardList boardList;
    public static HudScreen hudScreen;
    public static BoardScreen waitingRoom;
    public static BattleBoard battleBoard;
    public static SlotManager slotManager;
    public static ItemShopScreen itemShop;
    public static AbilityShopScreen abilityShop;
    public static GameSettings animations;
    public static EnemyList enemyList;
    public static QuestLog questLog;
    public static TaskListScreen taskList;
    public static FriendList peopleList;
    public static MessageDialog inputDialog;
    public static ScrollMenu scrollMenu;
    public static GraphicsOptionsScreen settingsScreen;
    public static ListMenu listMenu;
    private static boolean fireIsMinus20;
    public static boolean isBlackberry;
    public static TextDialog alertBox;
    /**
     * When set, this dialog is painted above world, gets keys through onEvent before world.onKey,
     * and replaces world.handleInput in the loop. The show methods set it and clearDialog empties
     * it.
     */
    public static DialogBase activeDialog;
    /**
     * Widgets updated at the start of each frame and painted after the menus; paint draws
     * CounterBadge entries in a separate, later pass.
     */
    public static Vector drawables;
    public static CounterBadge overlay;
    public static ScrollingMessage ticker;
    private Thread gameThread;
    /**
     * run lowers this by one per frame until it reaches 0.
     */
    public static int pauseTicks;
    public static RewardListScreen rewardList;
    public static CharacterScreen characterScreen;
    public static EquipmentScreen equipmentScreen;

    public static ForgeScreen forge;
    public static ClanScreen clanScreen;
    public static ClanScreen clanList;
    public static BoxScreen boxScreen;
    public static CraftScreen craftScreen;
    public static PlayerInfoScreen playerInfo;
    public static AccountDialog accountDialog;

    /**
     * Key slots: 2, 4, 6 and 8 for up, left, right and down, 5 for fire, 10 for star, 11 for
     * pound, and 12 and 13 for codes -6 and -7. keyDown is set on press and read by the loop,
     * keyHeld stays true until release, and keyUp is set on release.
     */
    public static boolean[] keyDown;
    private static boolean[] keyUp;
    public static boolean[] keyHeld;


    public static int pointerX;
    public static int pointerY;
    /**
     * Where the last press began; the scroll menu measures drags and taps against pressY, and
     * wasPointerInRect tests both coordinates.
     */
    private static int pressX;
    public static int pressY;
    /**
     * pointerDown is true from press to release. pointerJustReleased is set on release and cleared
     * near the end of each loop pass, after that frame's input handling.
     */
    public static boolean pointerDown;
    public static boolean pointerJustReleased;
    public static boolean hasPointer;
    public static RecentImages clanIcons;
    public static int levelCount;
    /**
     * When pendingSync is set, the loop counts syncTicks. On the 20th frame it clears both and
     * notifies MessageHandler.lock; at the 45 ms minimum frame time that is at least 900 ms.
     */
    public static boolean pendingSync;
    public static int syncTicks;
    /**
     * Stored data versions filled by loadSavedData, with a read of -1 kept as 0.
     */
    public static byte tileVersion;
    public static byte iconVersion;
    public static byte valuesVersion;
    public static byte playerVersion;
    public static byte equipVersion;
    public static byte levelCVersion;

    /**
     * Source for randomInt, created in cinitclone.
     */
    private static Random random;

    static {
        Static.regClass(46);
        cinitclone();
    }

    /**
     * Order matters here. instance is published first, the full-screen view and TitleScreen are
     * set up in initView, and Bootstrap.init runs. The game thread is started last, so run begins
     * only after these steps.
     */
    public MainCanvas() {
        instance = this;
        // True when the handset reports key code -20 for FIRE. This flag chooses between
        // the getGameAction mapping and the raw-code mapping in keyPressed and keyReleased.
        fireIsMinus20 = getKeyCode(FIRE) == -20;
        // BlackBerry devices report a platform string starting with "RIM"
        isBlackberry = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        if (hasPointerEvents()) {
            hasPointer = true;
            initView();
            // Touch handsets use 35-pixel rows; the value is assigned after initView, so
            // TitleScreen.init inside initView runs before it changes.
            BaseScreen.touchRowHeight = 35;
        } else {
            hasPointer = false;
            initView();
        }
        Bootstrap.init();
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Full-screen mode is switched on before getWidth and getHeight are read, so the stored sizes
     * and halves cover the whole display.
     */
    private void initView() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        BaseScreen.viewWidth = screenWidth;
        BaseScreen.viewHeight = screenHeight;
        // For a 240 by 320 display this gives halfHeight 160 and halfWidth 120.
        halfHeight = screenHeight / 2;
        halfWidth = screenWidth / 2;
        new TitleScreen().init();
    }

    /**
     * Creates the shared screens and managers in one place; the two ClanScreen instances differ by
     * constructor argument, 1 for clanScreen and 0 for clanList.
     */
    public static void initScreens() {

        abilityShop = new AbilityShopScreen();
        slotManager = new SlotManager();
        hudScreen = new HudScreen();
        battleBoard = new BattleBoard();
        itemShop = new ItemShopScreen();
        ticker = new ScrollingMessage();
        waitingRoom = new BoardScreen();
        inputDialog = new MessageDialog();
        overlay = new CounterBadge();
        clanScreen = new ClanScreen(0x01);
        clanList = new ClanScreen(0x00);
        questLog = new QuestLog();
        boxScreen = new BoxScreen();
        craftScreen = new CraftScreen();
        playerInfo = new PlayerInfoScreen();
        BattleScreen.mapManager = new MapManager();
        clanIcons = new RecentImages();

    }

    /**
     * Overrides only to delegate to Canvas.getGameAction; keyPressed and keyReleased call it when
     * fireIsMinus20 is set.
     */
    public final int getGameAction(int keyCode) {
        return super.getGameAction(keyCode);
    }

    /**
     * Each pass advances counters, updates widgets, eases any open menu, updates world and runs
     * the sync timer. It then routes input, repaints synchronously and sleeps to fill 45 ms.
     */
    public final void run() {
        while (running) {
                frameCounter += 1;

                if (frameCounter > 10000) {
                    frameCounter = 0;
                }

                // Start time of the frame; the sleep at the end subtracts the work done since
                // here.
                long frameStart = System.currentTimeMillis();

                if (pauseTicks > 0) {
                    pauseTicks--;
                }


                // Widgets are updated first in each frame, before menu easing and world.update.
                for (int j = 0; j < drawables.size(); j++) {
                    ((Widget) drawables.elementAt(j)).update();
                }


                if (scrollMenu.ready) {
                    ScrollMenu menulayout = scrollMenu;

                    // ease the scroll position towards its target
                    if (menulayout.touchStartY != menulayout.touchStartX) {
                        // The gap to the target is scaled by 4 and added to a remainder kept in
                        // sixteenths, so the position moves a quarter of the gap per frame. For
                        // example, target 100 from 0 with no remainder moves 25; the next gap of
                        // 75 gives 300, a step of 18 and a remainder of 12.
                        menulayout.dragY = menulayout.touchStartX - menulayout.touchStartY;
                        menulayout.dragY <<= 2;
                        menulayout.dragX += menulayout.dragY;
                        menulayout.touchStartY += menulayout.dragX >> 4;
                        // Keeping the low four bits carries fractions forward, so a 1-pixel gap
                        // still closes after four frames (4 + 4 + 4 + 4 = 16).
                        menulayout.dragX &= 0xf;
                    }

                    // maxY slides towards bottomY by half the remaining gap each frame, at least
                    // 1. For example, 200 towards 100 goes 150, 125, 113 and so on. paint draws
                    // rows only once the two are equal.
                    if (menulayout.maxY > menulayout.bottomY) {
                        int j1 = menulayout.maxY - menulayout.bottomY >> 1;

                        if (j1 <= 0) {
                            j1 = 1;
                        }

                        menulayout.maxY -= j1;
                    } else {
                        menulayout.maxY = menulayout.bottomY;
                    }

                    // When the current position is within 15 of the target and below 0, the target
                    // is pulled to 0. When it is within 10 and past maxScroll, the target is
                    // pulled to maxScroll. An overscroll thus eases back.
                    if (Math.abs(menulayout.touchStartX - menulayout.touchStartY) < 15) {
                        if (menulayout.touchStartY < 0) {
                            menulayout.touchStartX = 0;
                        }
                    }

                    if (Math.abs(menulayout.touchStartX - menulayout.touchStartY) < 10) {
                        if (menulayout.touchStartY > menulayout.maxScroll) {
                            menulayout.touchStartX = menulayout.maxScroll;
                        }
                    }
                } else if (listMenu.ready) {
                    ListMenu listMenu1 = listMenu;

                    // The list menu's scrollY eases to top by halving the gap, at least 1 per
                    // frame, and snaps to top once it is no greater than it.
                    if (MainCanvas.listMenu.scrollY > listMenu1.top) {
                        int k1 = listMenu1.scrollY - listMenu1.top >> 1;

                        if (k1 <= 0) {
                            k1 = 1;
                        }

                        listMenu1.scrollY -= k1;
                    } else {
                        listMenu1.scrollY = listMenu1.top;
                    }
                }

                world.update();

                if (pendingSync) {
                    if (++syncTicks == 20) {
                        syncTicks = 0;
                        pendingSync = false;
                        // notify needs the lock's monitor, hence the synchronized block; it wakes
                        // one thread waiting on MessageHandler.lock.
                        synchronized (MessageHandler.lock) {
                            MessageHandler.lock.notify();
                        }
                    }
                }

                // While the scroll menu is open it takes all input: neither the list menu, the
                // dialog nor world.handleInput runs this frame.
                if (scrollMenu.ready) {
                    ScrollMenu menulayout1 = scrollMenu;

                    if (keyDown[2]) {
                        // Up moves the selection back, wrapping from the first item to the last.
                        menulayout1.scrollIndex--;

                        if (menulayout1.scrollIndex < 0) {
                            menulayout1.scrollIndex = menulayout1.items.size() - 1;
                        }

                        // The target keeps the selection two rows below the top. With lineHeight
                        // 16 and itemPadding 4, index 5 gives 5 * 20 - 2 * 20 = 60, clamped later
                        // to 0..maxScroll.
                        menulayout1.touchStartX = menulayout1.scrollIndex * (BaseScreen.lineHeight + menulayout1.itemPadding) - 2 * (BaseScreen.lineHeight + menulayout1.itemPadding);
                    } else if (keyDown[8]) {
                        menulayout1.scrollIndex++;

                        if (menulayout1.scrollIndex > menulayout1.items.size() - 1) {
                            menulayout1.scrollIndex = 0;
                        }

                        menulayout1.touchStartX = menulayout1.scrollIndex * (BaseScreen.lineHeight + menulayout1.itemPadding) - 2 * (BaseScreen.lineHeight + menulayout1.itemPadding);
                    } else if (!keyDown[5] && !keyDown[12] && !BaseScreen.isSoftKeyTapped((byte) 2) && !BaseScreen.isSoftKeyTapped((byte) 0)) {
                        if (keyDown[13] || BaseScreen.isSoftKeyTapped((byte) 1)) {
                            menulayout1.ready = false;
                        }
                    } else {
                        // ready is cleared before onSuccess, so an action that opens the menu
                        // again keeps it open.
                        menulayout1.ready = false;

                        // An empty menu just closes.
                        if (menulayout1.items.size() > 0) {
                            ((MenuItem) menulayout1.items.elementAt(menulayout1.scrollIndex)).action.onSuccess();
                        }
                    }

                    if (pointerDown) {
                        // On the first frame of a press, rowGap saves the current scroll position
                        // as the drag origin; initialized stops it being overwritten while the
                        // finger moves.
                        if (!menulayout1.initialized) {
                            menulayout1.rowGap = ScrollMenu.touchStartY;
                            menulayout1.initialized = true;
                        }

                        // touchStartX, touchStartY and maxScroll are reached through the class
                        // name, so they are static and shared by every ScrollMenu.
                        ScrollMenu.touchStartX = menulayout1.rowGap + (pressY - pointerY);
                    }

                    if (pointerJustReleased) {
                        menulayout1.initialized = false;

                        // A release within 10 pixels vertically of the press point, inside the
                        // panel, counts as a tap. The row is (pointerY - maxY + scroll) / row
                        // height; maxY 100, scroll 40, pointerY 150 and 20-pixel rows give row 4.
                        // Tapping another row selects it; tapping the selected row runs it.
                        if (Math.abs(pressY - pointerY) < 10 && isPointerInRect(menulayout1.x, menulayout1.bottomY, menulayout1.width, menulayout1.height)) {
                            menulayout1.initialized = false;
                            int j2 = (pointerY - menulayout1.maxY + menulayout1.touchStartY) / (BaseScreen.lineHeight + menulayout1.itemPadding);

                            if (menulayout1.scrollIndex != j2) {
                                // Only a row is selected: a tap beside the rows (the panel still
                                // easing in) picks none.
                                if (j2 >= 0 && j2 < menulayout1.items.size()) {
                                    menulayout1.scrollIndex = j2;
                                }
                            } else {
                                menulayout1.ready = false;

                                if (menulayout1.items.size() > 0) {
                                    ((MenuItem) menulayout1.items.elementAt(menulayout1.scrollIndex)).action.onSuccess();
                                }
                            }
                        }
                    }

                    // The target is clamped to 0..maxScroll after both key and drag input.
                    if (ScrollMenu.touchStartX > ScrollMenu.maxScroll) {
                        ScrollMenu.touchStartX = ScrollMenu.maxScroll;
                    }

                    if (ScrollMenu.touchStartX < 0) {
                        ScrollMenu.touchStartX = 0;
                    }

                    // At the first or last item the current position jumps straight to the target
                    // instead of easing.
                    if (menulayout1.scrollIndex == menulayout1.items.size() - 1 || menulayout1.scrollIndex == 0) {
                        ScrollMenu.touchStartY = ScrollMenu.touchStartX;
                    }

                    // BaseScreen.refresh is called every frame the menu is open.
                    BaseScreen.refresh();
                } else {
                    // The list menu wraps selection with up and down like the scroll menu, but
                    // fire, either soft-key slot or any of the three soft-key taps runs the
                    // selected item. It has no close-only path. Unlike the scroll menu, it does
                    // not block the dialog or world input below.
                    if (listMenu.ready) {
                        ListMenu listMenu2 = listMenu;

                        if (keyDown[2]) {
                            listMenu2.scrollIndex--;

                            if (listMenu2.scrollIndex < 0) {
                                listMenu2.scrollIndex = listMenu2.items.size() - 1;
                            }
                        } else if (keyDown[8]) {
                            listMenu2.scrollIndex++;

                            if (listMenu2.scrollIndex > listMenu2.items.size() - 1) {
                                listMenu2.scrollIndex = 0;
                            }
                        } else if (keyDown[5] || keyDown[12] || keyDown[13] || BaseScreen.isSoftKeyTapped((byte) 2) || BaseScreen.isSoftKeyTapped((byte) 0) || BaseScreen.isSoftKeyTapped((byte) 1)) {
                            listMenu2.ready = false;

                            if (listMenu2.items.size() > 0) {
                                ((MenuItem) listMenu2.items.elementAt(listMenu2.scrollIndex)).action.onSuccess();
                            }
                        }

                        if (pointerJustReleased && isPointerInRect(0, listMenu2.top, screenWidth, listMenu2.height)) {
                            // Taps use 30-pixel rows measured from top, matching the touch row
                            // spacing in paint; top 80 and pointerY 145 give row 2.
                            int k2 = (pointerY - listMenu2.top) / 30;

                            if (listMenu2.scrollIndex != k2) {
                                // A tap below the last row picks none.
                                if (k2 < listMenu2.items.size()) {
                                    listMenu2.scrollIndex = k2;
                                }
                            } else {
                                listMenu2.ready = false;

                                if (listMenu2.items.size() > 0) {
                                    ((MenuItem) listMenu2.items.elementAt(listMenu2.scrollIndex)).action.onSuccess();
                                }
                            }
                        }

                        BaseScreen.refresh();
                    }

                    // A set dialog replaces world.handleInput entirely.
                    if (activeDialog != null) {
                        activeDialog.dispatchEvent();
                    } else {
                        // Both soft-key slots down together, with no dialog open, send a Packet
                        // built from -4 through the MessageSender sink, then close it.
                        if (keyDown[12] && keyDown[13]) {

                                MessageSender messagesender = MessageSender.getInstance();
                                Packet packet = new Packet((byte) -4);
                                messagesender.sink.onEvent(packet);
                                packet.close();

                        }

                        world.handleInput();
                    }
                }


                // Cleared after input handling, so a release is acted on in at most one frame.
                pointerJustReleased = false;
                repaint();
                // serviceRepaints waits for paint to finish, so the measured frame time includes
                // drawing.
                serviceRepaints();
                long elapsed = System.currentTimeMillis() - frameStart;

                // Pads each frame to 45 ms, about 22 frames a second: a frame that took 30 ms
                // sleeps 15. One that took 45 ms or more still sleeps 1 ms. An interrupt only cuts
                // the sleep short.
                try {
                    if (elapsed < 45L) {
                        Thread.sleep(45L - elapsed);
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (InterruptedException e) {
                }

        }
    }

    /**
     * Layers are drawn bottom to top: world, the active dialog, the open scroll or list menu,
     * other widgets, then the counter badge. Menus therefore appear above dialogs.
     */
    protected final void paint(Graphics g) {
        world.paint(g);

        if (activeDialog != null) {
            activeDialog.paint(g);
        }
        int i;
        int j;
        int k;
        int i1;
        int j1;

        if (!MainCanvas.scrollMenu.ready) {
            if (MainCanvas.listMenu.ready) {
                ListMenu listMenu1 = MainCanvas.listMenu;
                // Leftover translation from earlier painting is undone by translating by its
                // negative, since Graphics.translate adds to the current origin.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, screenWidth, screenHeight);
                // The title area starts 25 pixels above the first row and is 25 pixels taller than
                // the rows.
                BaseScreen.drawTitle(g, listMenu1.top - 25, 4, listMenu1.height + 25, "");
                // Rows are 30 pixels apart on touch devices, matching the tap maths in run, and 24
                // otherwise.
                i1 = hasPointer ? 30 : 24;

                for (j1 = 0; j1 < listMenu1.items.size(); j1++) {
                    g.setColor(0);

                    if (j1 == listMenu1.scrollIndex) {
                        g.setColor(16767817);
                        // The highlight is 170 pixels wide, centred by halfWidth - 85, and starts
                        // one pixel above the row.
                        g.fillRect(screenWidth / 2 - 85, listMenu1.top + j1 * i1 - 1, 170, 24);
                    }

                    Fonts.largeFont.drawString(g, ((MenuItem) listMenu1.items.elementAt(j1)).label, halfWidth, listMenu1.top + j1 * i1, 2);
                }
            }
        } else {
            ScrollMenu menulayout1 = MainCanvas.scrollMenu;
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            // The panel frame is drawn at bottomY, its resting place, while the rows are
            // translated to maxY, which the loop slides towards bottomY.
            BaseScreen.drawPanel(menulayout1.x - 2, menulayout1.bottomY - 6, menulayout1.width, menulayout1.height + 12, g);
            g.translate(menulayout1.x + 5, menulayout1.maxY + 2);
            // The clip is set before the scroll offset is applied, so it stays fixed on the panel
            // window. Its x of -5 after translating by x + 5 is the panel's left edge, and rows
            // scrolled beyond the height are hidden.
            g.setClip(-5, 0, menulayout1.width, menulayout1.height);
            g.translate(0, -ScrollMenu.touchStartY);
            // Touch rows are shifted 5 pixels down, and their highlight extends 4 pixels above and
            // below the line.
            j = hasPointer ? 5 : 0;

            for (k = 0; k < menulayout1.items.size(); k++) {
                g.setColor(0);

                // Highlight and labels are drawn only after the slide-in has finished, when
                // bottomY equals maxY.
                if (k == menulayout1.scrollIndex && menulayout1.bottomY == menulayout1.maxY) {
                    g.setColor(16767817);

                    if (!hasPointer) {
                        g.fillRect(0, k * (BaseScreen.lineHeight + menulayout1.itemPadding) + j, menulayout1.width - 14, BaseScreen.lineHeight);
                    } else {
                        g.fillRect(0, k * (BaseScreen.lineHeight + menulayout1.itemPadding) + j - 4, menulayout1.width - 14, BaseScreen.lineHeight + 8);
                    }
                }

                if (menulayout1.bottomY == menulayout1.maxY) {
                    Fonts.smallFont.drawString(g, ((MenuItem) menulayout1.items.elementAt(k)).label, 5, 3 + k * (BaseScreen.lineHeight + menulayout1.itemPadding) + j, 0);
                }
            }

            g.translate(-g.getTranslateX(), -g.getTranslateY());
            // Soft-key labels go in the bottom corners under a wide clip, one text line plus 12
            // pixels above the bottom edge on touch devices and plus 3 otherwise.
            g.setClip(-1000, -1000, 2000, 2000);
            i = hasPointer ? 12 : 3;
            Fonts.smallFont.drawString(g, Texts.getLeftLabel(), 5, screenHeight - Fonts.smallFont.lineHeight - i, 0);
            Fonts.smallFont.drawString(g, Texts.getRightLabel(), screenWidth - 5, screenHeight - Fonts.smallFont.lineHeight - i, 1);
        }

        g.setClip(0, 0, 1000, 1000);

        // The first pass skips counter badges so they can be drawn over every other widget.
        for (i1 = 0; i1 < drawables.size(); i1++) {
            if (!(drawables.elementAt(i1) instanceof CounterBadge)) {
                ((Widget) drawables.elementAt(i1)).paint(g);
            }
        }

        // the counter badge is drawn last, on top of the other widgets
        for (j1 = 0; j1 < drawables.size(); j1++) {
            if (drawables.elementAt(j1) instanceof CounterBadge) {
                ((Widget) drawables.elementAt(j1)).paint(g);
                // Only the first CounterBadge in the list is drawn; later ones are skipped by both
                // passes.
                break;
            }
        }
    }

    /**
     * With fireIsMinus20, game actions set direction and fire slots and return at once, so the
     * dialog and world.onKey never see them; other keys continue with -21 and -22 folded. Without
     * it, BlackBerry codes -8, 1, 2, 5 and 6 set slots 5, 2, 4, 6 and 8 and return. Remaining keys
     * go to the active dialog, then world.onKey, then the raw-code table.
     */
    public final void keyPressed(int keyCode) {
        if (!fireIsMinus20) {
            if (isBlackberry) {
                switch (keyCode) {
                    case -8:
                        keyHeld[5] = true;
                        keyDown[5] = true;
                        return;
                    case 1:
                        keyHeld[2] = true;
                        keyDown[2] = true;
                        return;
                    case 2:
                        keyHeld[4] = true;
                        keyDown[4] = true;
                        return;
                    case 5:
                        keyHeld[6] = true;
                        keyDown[6] = true;
                        return;
                    case 6:
                        keyHeld[8] = true;
                        keyDown[8] = true;
                        return;
                }
            }
        } else {
            // Game actions UP, LEFT, RIGHT, DOWN and FIRE fill slots 2, 4, 6, 8 and 5,
            // laid out like a numeric keypad. For any other key, -21 and -22 are folded into -6
            // and -7.
            switch (this.getGameAction(keyCode)) {
                case UP:
                    keyHeld[2] = true;
                    keyDown[2] = true;
                    return;
                case LEFT:
                    keyHeld[4] = true;
                    keyDown[4] = true;
                    return;
                case RIGHT:
                    keyHeld[6] = true;
                    keyDown[6] = true;
                    return;
                case DOWN:
                    keyHeld[8] = true;
                    keyDown[8] = true;
                    return;
                case FIRE:
                    keyHeld[5] = true;
                    keyDown[5] = true;
                    return;
                default:
                    if (keyCode == -21) {
                        keyCode = -6;
                    } else if (keyCode == -22) {
                        keyCode = -7;
                    }
            }
        }

        if (activeDialog != null) {
            activeDialog.onEvent(keyCode);
        } else {
            scrollMenu.getClass();
        }

        world.onKey(keyCode);
        // Raw codes: -1 and -38 up, -2 and -39 down, -3 left, -4 right, -5 and 10 fire, -6 and -21
        // slot 12, -7 and -22 slot 13, pound 11, star 10. Other codes, such as digit keys, set no
        // slot but have already reached world.onKey.
        switch (keyCode) {
            case -39:
            case -2:
                keyHeld[8] = true;
                keyDown[8] = true;
                return;
            case -38:
            case -1:
                keyHeld[2] = true;
                keyDown[2] = true;
                return;
            case -22:
            case -7:
                keyHeld[13] = true;
                keyDown[13] = true;
                return;
            case -21:
            case -6:
                keyHeld[12] = true;
                keyDown[12] = true;
                return;
            case -5:
            case 10:
                keyHeld[5] = true;
                keyDown[5] = true;
                return;
            case -4:
                keyHeld[6] = true;
                keyDown[6] = true;
                break;
            case -3:
                keyHeld[4] = true;
                keyDown[4] = true;
                return;
            case KEY_POUND:
                keyHeld[11] = true;
                keyDown[11] = true;
                return;
            case KEY_STAR:
                keyHeld[10] = true;
                keyDown[10] = true;
                return;
            default:
                break;
        }
    }

    public final void keyReleased(int keyCode) {
        // Releases use the same translation as keyPressed but only clear keyHeld, and set keyUp
        // for slots 13, 12, 5, 11 and 10. keyDown is left as it is.
        if (!fireIsMinus20) {
            if (isBlackberry) {
                switch (keyCode) {
                    case -8:
                        keyHeld[5] = false;
                        return;
                    case 1:
                        keyHeld[2] = false;
                        return;
                    case 2:
                        keyHeld[4] = false;
                        return;
                    case 5:
                        keyHeld[6] = false;
                        return;
                    case 6:
                        keyHeld[8] = false;
                        return;
                    // On BlackBerry, code 27 is folded into -7 and releases slot 13; keyPressed
                    // has no such case, so a press of 27 sets no slot.
                    case 27:
                        keyCode = -7;
                        break;
                    default:
                        break;
                }
            }
        } else {
            switch (this.getGameAction(keyCode)) {
                case UP:
                    keyHeld[2] = false;
                    return;
                case LEFT:
                    keyHeld[4] = false;
                    return;
                case RIGHT:
                    keyHeld[6] = false;
                    return;
                case DOWN:
                    keyHeld[8] = false;
                    return;
                case FIRE:
                    keyHeld[5] = false;
                    return;
                default:
                    if (keyCode == -21) {
                        keyCode = -6;
                    } else if (keyCode == -22) {
                        keyCode = -7;
                    }
            }
        }

        // Releases are not passed to the dialog or world; only the slot arrays change.
        switch (keyCode) {
            case -39:
            case -2:
                keyHeld[8] = false;
                return;
            case -38:
            case -1:
                keyHeld[2] = false;
                return;
            case -22:
            case -7:
                keyHeld[13] = false;
                keyUp[13] = true;
                return;
            case -21:
            case -6:
                keyHeld[12] = false;
                keyUp[12] = true;
                return;
            case -5:
            case 10:
                keyHeld[5] = false;
                keyUp[5] = true;
                return;
            // -3 leaves the switch and reaches the keyHeld[4] reset below.
            case -4:
                keyHeld[6] = false;
                return;
            case -3:
                break;
            case KEY_POUND:
                keyHeld[11] = false;
                keyUp[11] = true;
                return;
            case KEY_STAR:
                keyHeld[10] = false;
                keyUp[10] = true;
                return;
            default:
                // Unknown codes change nothing.
                return;
        }

        keyHeld[4] = false;
    }

    /**
     * Dragging only moves the pointer position; pointerDown stays as the press set it.
     */
    protected final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    /**
     * A new press clears any release not yet handled. It records the press origin used for drag
     * distance, tap detection and wasPointerInRect.
     */
    protected final void pointerPressed(int x, int y) {
        pointerDown = true;
        pointerJustReleased = false;
        pointerX = x;
        pointerY = y;
        pressX = x;
        pressY = y;
    }

    /**
     * Reads a string table from a bundled resource whose name is built from bytes. The table is an
     * unsigned 16-bit count, then that many strings in DataInput UTF form, each with its own
     * two-byte length. An IOException becomes an unchecked NullPointerException.
     */
    public static String[] readStringTable() {
        try {
            DataInputStream in = new DataInputStream(new ResourceStream("".getClass().getResourceAsStream("/" + new String(new byte[]{80, 111, 111, 104}))));
            int count = in.readUnsignedShort();
            String[] strings = new String[count];

            for (int k = 0; k < strings.length; k++) {
                strings[k] = in.readUTF();
            }

            in.close();
            return strings;
        } catch (IOException e) {
            throw new NullPointerException();
        }
    }

    /**
     * Restores stored versions, sends valuesVersion through MessageSender.sendBytePair with 2,
     * then loads each stored block that exists. Each Prefs.readBytes is called twice: once to test
     * for null, once to use. The levelC block is loaded last, and its parse ends by calling
     * zing4u.loginScreen.enter.
     */
    public static void loadSavedData() {
        tileVersion = (byte) Prefs.readValue("tileversion2");

        // A read of -1 is kept as version 0; the same rule applies to each version below.
        if (tileVersion == -1) {
            tileVersion = 0;
        }

        iconVersion = (byte) Prefs.readValue("iconversion2");

        if (iconVersion == -1) {
            iconVersion = 0;
        }

        valuesVersion = (byte) Prefs.readValue("valuesversion2");

        if (valuesVersion == -1) {
            valuesVersion = 0;
        }

        playerVersion = (byte) Prefs.readValue("playerVersion2");

        if (playerVersion == -1) {
            playerVersion = 0;
        }

        equipVersion = (byte) Prefs.readValue("equipVersion2");

        if (equipVersion == -1) {
            equipVersion = 0;
        }

        levelCVersion = (byte) Prefs.readValue("levelCVersion2");

        if (levelCVersion == -1) {
            levelCVersion = 0;
        }

        MessageSender.getInstance().sendBytePair((byte) 2, valuesVersion);

        // Without stored values, ServerConfig.valuesMissing is raised instead of loading chunk 0.
        if (Prefs.readBytes("valuesdata2") != null) {
            loadChunk(Prefs.readBytes("valuesdata2"), (byte) 0);
        } else {
            ServerConfig.valuesMissing = true;
        }

        if (Prefs.readBytes("icondata2") != null) {
            // The icon bytes are stored on BoardScreen before loadIcons runs.
            BoardScreen.iconData = Prefs.readBytes("icondata2");
            BoardScreen.loadIcons();
        }

        if (Prefs.readBytes("tiledata2") != null) {
            Prefs.readBytes("tiledata2");
        }

        if (Prefs.readBytes("playerdata2") != null) {
            // Player.data is set before applyData is called.
            Player.data = Prefs.readBytes("playerdata2");
            Player.applyData();
        }

        if (Prefs.readBytes("equipdata2") != null) {
            // The equipment block is parsed as chunk type 1.
            loadChunk(Prefs.readBytes("equipdata2"), (byte) 1);
        }

        if (Prefs.readBytes("levelCData2") != null) {
            loadChunk(Prefs.readBytes("levelCData2"), (byte) 2);
        }
    }

    /**
     * Parses a block whose layout depends on type: 0 for map records, 1 for item groups with their
     * images, 2 for character names and codes. The block is wrapped in a Packet and read through
     * its dataInput; packet.close runs after the switch.
     */
    public static void loadChunk(byte[] data, byte type) {
        Packet packet = new Packet(type, data);

        switch (type) {
            case 0:
                try {
                    // The count is a signed byte, so counts above 127 read as negative and make
                    // the array allocation throw. Any exception ends parsing silently, keeping the
                    // entries read so far.
                    byte count = packet.dataInput.readByte();
                    MapManager.count = count;
                    MapManager.names = new String[count];
                    MapManager.descriptions = new String[count];
                    MapManager.records.removeAllElements();

                    for (int index = 0; index < count; ++index) {
                        // Record layout: a flag byte, a 16-bit length and that many map bytes,
                        // five 16-bit values, then name and description as UTF strings.
                        byte flag = packet.dataInput.readByte();
                        short len = packet.dataInput.readShort();
                        byte[] mapData = new byte[len];
                        packet.dataInput.read(mapData, 0, len);
                        short[] values = new short[5];

                        for (int i = 0; i < 5; ++i) {
                            values[i] = packet.dataInput.readShort();
                        }

                        MapManager.names[index] = packet.dataInput.readUTF();
                        MapManager.descriptions[index] = packet.dataInput.readUTF();
                        MapRecord map = new MapRecord(mapData, flag, values);
                        // Records are replaced like names and descriptions, so a new version's
                        // map is the one found by its id.
                        MapManager.records.addElement(map);
                    }
                } catch (Exception e) {
                }
                break;
            case 1:
                // The item list is replaced before the try, so it is emptied even when parsing
                // fails.
                ItemFactory.items = new Vector<>();

                try {
                    Vector groups = new Vector();

                    byte count = packet.dataInput.readByte();
                    // The group count is kept in levelCount.
                    levelCount = count;
                    byte[] groupIds = new byte[count];

                    for (int i = 0; i < count; ++i) {
                        groupIds[i] = packet.dataInput.readByte();
                        short value = packet.dataInput.readShort();
                        ItemGroup equip = new ItemGroup(groupIds[i]);
                        equip.value = value;
                        byte kindCount = packet.dataInput.readByte();
                        byte[] kindIds = new byte[kindCount];
                        Vector kinds = new Vector();

                        for (int j = 0; j < kindCount; ++j) {
                            kindIds[j] = packet.dataInput.readByte();
                            ItemKind kind = new ItemKind(kindIds[j]);
                            Vector abilities = new Vector();
                            byte entryCount = packet.dataInput.readByte();
                            short[] abilityIds = new short[entryCount];
                            short[] layers = new short[entryCount];
                            byte[] ranks = new byte[entryCount];
                            byte[] radii = new byte[entryCount];

                            // Each entry has an id short, the tile byte for kind 0, a layer short
                            // and a rank byte. Then come six sprite frames of 8 bytes and 10 extra
                            // bytes: 63 bytes in all, or 64 for kind 0.
                            for (int k = 0; k < entryCount; ++k) {
                                abilityIds[k] = packet.dataInput.readShort();

                                // Only kind id 0 carries a tile-type byte per entry. For other
                                // kinds, radii stays 0.
                                if (kindIds[j] == 0) {
                                    radii[k] = packet.dataInput.readByte();
                                }

                                layers[k] = packet.dataInput.readShort();
                                ranks[k] = packet.dataInput.readByte();
                                short[] spriteX = new short[6];
                                short[] spriteY = new short[6];
                                byte[] spriteWidth = new byte[6];
                                byte[] spriteHeight = new byte[6];
                                byte[] anchorX = new byte[6];
                                byte[] anchorY = new byte[6];

                                for (int l = 0; l < 6; ++l) {
                                    spriteX[l] = packet.dataInput.readShort();
                                    spriteY[l] = packet.dataInput.readShort();
                                    spriteWidth[l] = packet.dataInput.readByte();
                                    spriteHeight[l] = packet.dataInput.readByte();
                                    anchorX[l] = packet.dataInput.readByte();
                                    anchorY[l] = packet.dataInput.readByte();
                                }

                                byte[] more = new byte[10];

                                for (int k2 = 0; k2 < 10; ++k2) {
                                    more[k2] = packet.dataInput.readByte();
                                }

                                // rank is assigned before init, and the same 10-byte array goes to
                                // both setExtra and setMore.
                                Ability ability = new Ability(abilityIds[k], kindIds[j], spriteX, spriteY, spriteWidth, spriteHeight, anchorX, anchorY, layers[k], radii[k]);
                                ability.rank = ranks[k];
                                ability.init();
                                ability.setExtra(more);
                                ability.setMore(more);
                                abilities.addElement(ability);
                            }

                            kind.entries = abilities;
                            kinds.addElement(kind);
                        }

                        equip.entries = kinds;
                        groups.addElement(equip);
                    }

                    // ItemFactory.load receives the groups only after all are parsed, so a failure
                    // inside the group loop skips it.
                    ItemFactory.load(groups);
                    // After the groups come one length-prefixed image for the shop and ten more
                    // for ItemFactory.bodySheets, which needs at least ten slots.
                    short len = packet.dataInput.readShort();
                    byte[] data1 = new byte[len];
                    packet.dataInput.read(data1, 0, len);
                    EquipmentScreen.shopImage = Image.createImage(data1, 0, len);

                    for (int i = 0; i < 10; ++i) {
                        len = packet.dataInput.readShort();
                        data1 = new byte[len];
                        packet.dataInput.read(data1, 0, len);
                        ItemFactory.bodySheets[i] = Image.createImage(data1, 0, len);
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    // The count is again a signed byte. Only IOException is caught here, so a
                    // negative count or a failure in loginScreen.enter propagates out of loadChunk
                    // and skips packet.close.
                    byte count = packet.dataInput.readByte();
                    CharInfo.names = new String[count];
                    CharInfo.codes = new int[count];

                    for (int i = 0; i < count; ++i) {
                        String name = packet.dataInput.readUTF();
                        // Codes are read unsigned, 0 to 255.
                        int code = packet.dataInput.readUnsignedByte();
                        CharInfo.names[i] = name;
                        CharInfo.codes[i] = code;
                    }

                    zing4u.loginScreen.enter();
                } catch (IOException e) {
                }
                break;
            default:
                break;
        }

        packet.close();
    }

    public static void saveBytes(String key, byte[] bytes) {
        // Prefs.writeBytes takes the bytes first and the key second; this wrapper takes the key
        // first.
        Prefs.writeBytes(bytes, key);
    }

    public static byte[] loadBytes(String key) {
        return Prefs.readBytes(key);
    }

    public static void saveByte(String key, byte value) {
        Prefs.writeByte(key, value);
    }

    /**
     * Cuts a square frame from a vertical strip of width-by-width frames: frame 2 of a
     * 16-pixel-wide strip is rows 32 to 47. The copy keeps alpha.
     */
    public static Image copyImage(Image source, int frame) {
        int size = source.getWidth();
        int[] pixels = new int[size * size];
        source.getRGB(pixels, 0, size, 0, frame * size, size, size);
        return Image.createRGBImage(pixels, size, size, true);
    }

    /**
     * Rotates by inverse mapping: each output pixel samples the nearest source pixel, clamped to
     * the edges, so no holes appear and corners repeat edge pixels. It either draws the result
     * centred on x, y and returns null, or returns it as a new image.
     */
    public static Image drawRotated(Image source, int angle, Graphics g, int x, int y,
                                    boolean drawDirectly) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] src = new int[width * height];
        source.getRGB(src, 0, width, 0, 0, width, height);
        int[] dst = new int[width * height];
        float sin = Prefs.sinOf(angle);
        float cos = Prefs.cosOf(angle);
        // 8.8 fixed-point rotation, source coordinates clamped to the image bounds
        int sin8 = (int) (256 * sin) / 1000;
        int cos8 = (int) (256 * cos) / 1000;
        int dy = -(height >> 1);

        for (int row = 0; row < height; row++) {
            int out = row * width;
            // sx and sy are the 8.8 source x and y of the row's first pixel, rotated about the
            // image centre. Each step to the right adds cos8 to x and subtracts sin8 from y.
            int sx = dy * sin8 - (width >> 1) * cos8 + ((width >> 1) << 8);
            int sy = dy * cos8 + (width >> 1) * sin8 + ((height >> 1) << 8);

            for (int col = 0; col < width; col++) {
                int px = sx >> 8;
                int py = sy >> 8;
                if (px < 0) {
                    px = 0;
                }
                if (py < 0) {
                    py = 0;
                }
                if (px > width - 1) {
                    px = width - 1;
                }
                if (py > height - 1) {
                    py = height - 1;
                }
                dst[out++] = src[px + py * width];
                sx += cos8;
                sy -= sin8;
            }

            // dy runs from -height / 2 upwards, one per output row.
            dy++;
        }

        if (drawDirectly) {
            g.drawRGB(dst, 0, width, x - width / 2, y - height / 2, width, height, true);
        } else {
            return Image.createRGBImage(dst, width, height, true);
        }

        return null;
    }

    /**
     * Release sets pointerJustReleased for the loop, which clears it after that frame's input. It
     * also records the release point used to pick a tapped row.
     */
    protected final void pointerReleased(int x, int y) {
        pointerJustReleased = true;
        pointerDown = false;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Both edges are inclusive, so x = 10 with width 20 accepts pointerX 10 to 30. Outside a press
     * or its release frame the result is false.
     */
    public static boolean isPointerInRect(int x, int y, int width, int height) {
        if ((MainCanvas.pointerDown || MainCanvas.pointerJustReleased)
                && MainCanvas.pointerX >= x
                && MainCanvas.pointerX <= x + width
                && MainCanvas.pointerY >= y
                && MainCanvas.pointerY <= y + height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests the press origin instead of the current position, so a drag that starts inside and
     * ends outside still passes.
     */
    public static boolean wasPointerInRect(int x, int y, int width, int height) {
        if ((MainCanvas.pointerDown || MainCanvas.pointerJustReleased)
                && MainCanvas.pressX >= x
                && MainCanvas.pressX <= x + width
                && MainCanvas.pressY >= y
                && MainCanvas.pressY <= y + height) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each show method fills the one shared alertBox and makes it the active dialog, so a new call
     * replaces whatever the box showed. Here a single OK item runs DismissAction.
     */
    public static void showMessage(String message) {
        alertBox.setContent(message, null, new MenuItem("OK", new DismissAction()), null);
        activeDialog = alertBox;
    }

    /**
     * OK wraps listener in ListenerAction.
     */
    public static void showConfirm(String message, ActionListener listener) {
        alertBox.setContent(message, null, new MenuItem("OK", new ListenerAction(listener)), null);
        activeDialog = alertBox;
    }

    /**
     * The first two items both run listener; the third, labelled with Texts.getRightLabel, runs
     * CloseAction.
     */
    public static void showChoice(String message, ActionListener listener) {
        alertBox.setContent(message, new MenuItem(Texts.getOkLabel(), listener), new MenuItem("", listener), new MenuItem(Texts.getRightLabel(), new CloseAction()));
        activeDialog = alertBox;
    }

    /**
     * Like showChoice, but the third item runs cancelListener.
     */
    public static void showDialog(String message, ActionListener okListener, ActionListener cancelListener) {
        alertBox.setContent(message, new MenuItem(Texts.getOkLabel(), okListener), new MenuItem("", okListener), new MenuItem(Texts.getRightLabel(), cancelListener));
        activeDialog = alertBox;
    }

    public static void showCancelDialog(String message) {
        alertBox.setContent(message, null, new MenuItem("Cancel", new CancelAction()), null);
        activeDialog = alertBox;
    }

    /**
     * min is inclusive and max exclusive: randomInt(3, 7) gives 3 to 6. A max not greater than min
     * makes Random.nextInt throw IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /**
     * Shows text with all three items null.
     */
    public static void showInfo(String message) {
        alertBox.setContent(message, null, null, null);
        activeDialog = alertBox;
    }

    /**
     * With no dialog set, the next frame sends input to world.handleInput again.
     */
    public static void clearDialog() {
        activeDialog = null;
    }

    /**
     * run and paint read scrollMenu, listMenu, drawables and the key arrays without null checks,
     * so these must exist first; the static initializer runs this. The 14-slot arrays cover
     * indices up to 13, the highest slot used.
     */
    public static void cinitclone() {
        scrollMenu = new ScrollMenu();
        listMenu = new ListMenu();
        alertBox = new TextDialog();
        drawables = new Vector();
        keyDown = new boolean[14];
        keyUp = new boolean[14];
        keyHeld = new boolean[14];
        random = new Random();
    }

    /**
     * Sets the static fields back to defaults, leaving menus and key arrays null, so cinitclone
     * has to run again before run or paint can use them. running is an instance field and is left
     * untouched.
     */
    public static void clears() {
        instance = null;
        frameCounter = 0;
        screenWidth = 0;
        screenHeight = 0;
        halfHeight = 0;
        halfWidth = 0;
        world = null;
        titleScreen = null;
        lobby = null;
        battle = null;
        gameSettings = null;
        mapScreen = null;
        roomList = null;
        boardList = null;
        hudScreen = null;
        waitingRoom = null;
        battleBoard = null;
        slotManager = null;
        itemShop = null;
        abilityShop = null;
        animations = null;
        enemyList = null;
        questLog = null;
        taskList = null;
        peopleList = null;
        inputDialog = null;
        scrollMenu = null;
        listMenu = null;
        fireIsMinus20 = false;
        isBlackberry = false;
        alertBox = null;
        activeDialog = null;
        drawables = null;
        overlay = null;
        ticker = null;
        pauseTicks = 0;
        rewardList = null;
        settingsScreen = null;
        characterScreen = null;
        equipmentScreen = null;
        forge = null;
        clanScreen = null;
        clanList = null;
        boxScreen = null;
        craftScreen = null;
        playerInfo = null;
        accountDialog = null;
        keyDown = null;
        keyUp = null;
        keyHeld = null;
        pointerX = 0;
        pointerY = 0;
        pressX = 0;
        pressY = 0;
        pointerDown = false;
        pointerJustReleased = false;
        hasPointer = false;
        clanIcons = null;
        levelCount = 0;
        pendingSync = false;
        syncTicks = 0;
        tileVersion = 0;
        iconVersion = 0;
        valuesVersion = 0;
        playerVersion = 0;
        equipVersion = 0;
        levelCVersion = 0;
        random = null;
    }
}
