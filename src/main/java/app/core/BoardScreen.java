package app.core;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The waiting room of a board (MainCanvas.waitingRoom). Page 0 shows the seats (charList, CharInfo;
 * an empty seat has id -1): a seat's menu offers the player's info and, for the owner, a kick;
 * the room menu sets ready (16) or, for the owner, starts (20) and sets the bet (19); leaving
 * sends 15 and goes back to the list. Page 1 chooses the battle items of the 8 slots (slotIds
 * while choosing, slots once applied and sent on 94); a slot holds an item id, or -1 when it is
 * closed: slots 4 to 7 are open only while the player has their free-slot item (12 to 15).
 * The statics hold the board the dispatcher describes (types, mode 7 for a boss board, map,
 * boss maps) and the item icon image of the data sync.
 */
public class BoardScreen extends BaseScreen {
    /** The room type the lobby chose (SetModeCommand). */
    public static byte boardType;
    /** The board joined (message 76): its room type and mode (7: boss board). */
    public static byte roomType;
    public static byte mode;
    /** The map of the next match (message 75). */
    public static byte stage;
    public static byte[] bossMapsA;
    public static byte[] bossMapsB;
    /** The item icons: a PNG strip of square icons, by item id (data sync step 1). */
    public static byte[] iconData;
    public static Image icons;
    /** The ground strip the menu screens draw along the bottom. */
    public static Image groundImage;
    /** The page shown: 0 seats, 1 items. */
    public static byte pageIndex;
    /** The item under the picker cursor. */
    public static ItemSlot selectedItem;

    public Vector charList;
    /** The players of the match being played (messages 20 and 89). */
    public Vector pieces;
    public int ownerId;
    public int round;
    public int turn;
    public int selectedIndex;
    public int phase;
    /** A ready or start request waits for the server's answer. */
    public boolean pendingConfirm;
    public int[] slots;
    public int[] slotIds;
    private boolean editing;
    private int slotCursor;
    private int pickerIndex;
    private int pages;
    /** The list the room was joined from (board list or area list), shown again on leaving. */
    private BaseScreen list;

    private final MenuItem chooseSeat;
    private final MenuItem chooseItem;
    private final MenuItem menu;
    private final MenuItem leave;
    private final MenuItem apply;
    private final MenuItem clear;
    private final MenuItem cancelEdit;
    private final MenuItem cancelWait;
    private final NextPageAction next;
    private final PrevPageAction prev;
    private final SetBetAction setLevel;

    static {
        Static.regClass(25);
        cinitclone();
    }

    public BoardScreen() {
        charList = new Vector();
        pieces = new Vector();
        // Slots 0 to 3 start with items 0 to 3, and slots 4 to 7 start closed.
        slots = new int[] {0, 1, 2, 3, -1, -1, -1, -1};
        slotIds = new int[8];
        // slotIds is the working copy, so picks leave slots alone until they are applied.
        System.arraycopy(slots, 0, slotIds, 0, 8);
        pages = 2;
        next = new NextPageAction(this);
        prev = new PrevPageAction(this);
        setLevel = new SetBetAction(this);
        chooseSeat = new MenuItem("Ch\u1ecdn", new ChooseSeatAction(this));
        chooseItem = new MenuItem("Ch\u1ecdn", new ChooseItemAction(this));
        menu = new MenuItem("Menu", new Key(this, 0));
        leave = new MenuItem("R\u1eddi b\u00e0n", new Key(this, 1));
        apply = new MenuItem("L\u01b0u", new ApplyAction(this));
        clear = new MenuItem("B\u1ecf", new ClearSelectionAction(this));
        cancelEdit = new MenuItem("H\u1ee7y", next);
        cancelWait = new MenuItem("H\u1ee7y", new ResetFlagAction(this));
    }

    /** Message 8: the owner and every seat. Each seat's ready mark comes in its online flag. */
    public void setPlayers(int owner, int roundValue, Vector players) {
        ownerId = owner;
        round = roundValue;
        charList = players;
        for (int i = 0; i < players.size(); i++) {
            CharInfo info = (CharInfo) players.elementAt(i);
            // Message 8 carries each seat's ready mark in its online flag.
            info.ready = info.online;
        }
        // Keeps the cursor on a seat when the list shrinks; otherwise openSeatMenu's elementAt
        // would throw.
        if (selectedIndex >= players.size()) {
            selectedIndex = 0;
        }
        // A fresh seat list ends any wait for an answer.
        pendingConfirm = false;
    }

    /** Shows the room; coming from elsewhere it opens on the seats. */
    public void show() {
        if (MainCanvas.world != this) {
            // Only the board or room list is remembered, so coming back from elsewhere keeps the
            // list remembered before.
            if (MainCanvas.world == MainCanvas.boardList || MainCanvas.world == MainCanvas.roomList) {
                list = MainCanvas.world;
            }
            pageIndex = 0;
            editing = false;
            // Slots 4 to 7 follow the items held now, then the unapplied picks are dropped.
            openSlots(slots);
            System.arraycopy(slots, 0, slotIds, 0, 8);
        }
        update();
        enter();
    }

    /** Message 12: a player takes a seat. */
    public void addPlayer(byte seat, CharInfo info) {
        // Pads with empty seats up to the given seat, so that setElementAt has a place to write.
        while (charList.size() <= seat) {
            charList.addElement(emptySeat());
        }
        charList.setElementAt(info, seat);
    }

    /** Message 19: a player left; when it is this player (kicked), back to the list. */
    public void removePlayer(int id) {
        if (id == zing4u.player.id) {
            // When the kicked player is not on this screen, nothing changes here.
            if (MainCanvas.world == this) {
                backToList();
                MainCanvas.showMessage("B\u1ea1n \u0111\u00e3 r\u1eddi b\u00e0n.");
            }
            return;
        }
        for (int i = 0; i < charList.size(); i++) {
            if (((CharInfo) charList.elementAt(i)).id == id) {
                // The seat is emptied, not removed, so the other seats keep their places.
                charList.setElementAt(emptySeat(), i);
            }
        }
    }

    /** Message 16 (through the controller): a player's ready mark. */
    public void setReady(int id, boolean ready) {
        CharInfo info = find(id);
        if (info != null) {
            info.ready = ready;
        }
        if (id == zing4u.player.id) {
            // Any ready mark for this player answers the pending request.
            pendingConfirm = false;
        }
    }

    /** Message 71 (through the controller): a player's character. */
    public void setCharacter(int id, byte character) {
        CharInfo info = find(id);
        if (info != null) {
            info.slot = character;
        }
    }

    /** Message 32 (through the controller): the map of the board. */
    public void setMap(byte map) {
        stage = map;
    }

    /** Message 33 (through the controller): the mode of the board. */
    public void setMode(byte value) {
        mode = value;
    }

    public void setRound(int id) {
        round = id;
    }

    public void setTurn(int value) {
        turn = value;
    }

    /** A match ended (messages 50, 75): nobody is ready for the next one. */
    public void finishMatch() {
        for (int i = 0; i < charList.size(); i++) {
            ((CharInfo) charList.elementAt(i)).ready = false;
        }
        pendingConfirm = false;
        editing = false;
        openSlots(slots);
        System.arraycopy(slots, 0, slotIds, 0, 8);
    }

    private CharInfo find(int id) {
        for (int i = 0; i < charList.size(); i++) {
            CharInfo info = (CharInfo) charList.elementAt(i);
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    private static CharInfo emptySeat() {
        CharInfo info = new CharInfo();
        info.id = -1;
        info.name = "";
        return info;
    }

    private boolean isOwner() {
        return ownerId == zing4u.player.id;
    }

    /** Closes slots 4 to 7 whose free-slot item is used up and opens those that have one. */
    private static void openSlots(int[] ids) {
        for (int i = 4; i < 8; i++) {
            // Slot i opens only while item entry i + 8 exists and is held: slot 5 needs entry 13.
            boolean open = SlotManager.entries.size() > i + 8 && SlotManager.getSlot(i + 8).count > 0;
            if (!open) {
                ids[i] = -1;
            } else if (ids[i] == -1) {
                // A newly opened slot gets the item with its own number, so slot 6 gets item 6; a
                // slot already open keeps its item.
                ids[i] = i;
            }
        }
    }

    public static boolean isEditing(BoardScreen screen) {
        return screen.editing;
    }

    /** Opens the item picker on the slot's own item, or closes it. */
    public static void setEditing(BoardScreen screen, boolean on) {
        // Only when the picker opens: it moves to the last entry holding the slot's item, or to 0
        // when none does.
        if (on && !screen.editing) {
            screen.pickerIndex = 0;
            for (int i = 0; i < SlotManager.entries.size(); i++) {
                if (SlotManager.getSlot(i).id == screen.slotIds[screen.slotCursor]) {
                    screen.pickerIndex = i;
                }
            }
        }
        screen.editing = on;
    }

    public static int slotIndex(BoardScreen screen) {
        return screen.slotCursor;
    }

    public static int pageCount(BoardScreen screen) {
        return screen.pages;
    }

    /** The slots open now, and the item under the picker cursor. */
    public static void refreshSelection() {
        BoardScreen screen = MainCanvas.waitingRoom;
        openSlots(screen.slotIds);
        // -1 when the cursor is past the list, and always when the list is empty.
        selectedItem.itemId = screen.pickerIndex < SlotManager.entries.size() ? SlotManager.getSlot(screen.pickerIndex).id : -1;
    }

    /** Each page starts at its first seat and slot. */
    public static void onPageChange() {
        MainCanvas.waitingRoom.selectedIndex = 0;
        MainCanvas.waitingRoom.slotCursor = 0;
    }

    /** The chosen items become the ones sent for the match; back to the seats. */
    public static void applySelection(BoardScreen screen) {
        // The picks are only copied here; pageIndex 0 takes the screen back to the seats.
        System.arraycopy(screen.slotIds, 0, screen.slots, 0, 8);
        screen.editing = false;
        pageIndex = 0;
    }

    /** Drops the items chosen since the last apply; back to the seats. */
    public static void clearSelection() {
        BoardScreen screen = MainCanvas.waitingRoom;
        System.arraycopy(screen.slots, 0, screen.slotIds, 0, 8);
        screen.editing = false;
        pageIndex = 0;
    }

    /** The menu of the selected seat: the player's info and, for the owner, a kick. */
    public static void openSeatMenu() {
        BoardScreen screen = MainCanvas.waitingRoom;
        CharInfo info = (CharInfo) screen.charList.elementAt(screen.selectedIndex);
        // An empty seat has no menu.
        if (info.id == -1) {
            return;
        }
        Vector items = new Vector();
        items.addElement(new MenuItem("Th\u00f4ng tin", new ShowPlayerInfoAction(info)));
        // The owner is never offered a kick of himself.
        if (screen.isOwner() && info.id != zing4u.player.id) {
            items.addElement(new MenuItem("\u0110u\u1ed5i", new KickPlayerAction(info)));
        }
        MainCanvas.scrollMenu.showItems(items, 0);
    }

    public static void loadIcons() {
        try {
            icons = Image.createImage(iconData, 0, iconData.length);
        } catch (Exception e) {
            // With no image, drawItem writes item numbers instead of icons.
            icons = null;
        }
    }

    public static void reloadIcons() {
        loadIcons();
    }

    /** The room menu: ready or start, the owner's bet, the items page, leave. */
    void openMenu() {
        Vector items = new Vector();
        if (isOwner()) {
            items.addElement(new MenuItem("B\u1eaft \u0111\u1ea7u", new Key(this, 2)));
            items.addElement(new MenuItem("\u0110\u1eb7t c\u01b0\u1ee3c", new Key(this, 3)));
        } else {
            CharInfo me = find(zing4u.player.id);
            // The label follows this player's ready mark; a player without a seat is offered the
            // ready item.
            items.addElement(new MenuItem(me != null && me.ready ? "H\u1ee7y s\u1eb5n s\u00e0ng" : "S\u1eb5n s\u00e0ng", new Key(this, 2)));
        }
        items.addElement(new MenuItem("V\u1eadt ph\u1ea9m", next));
        items.addElement(leave);
        MainCanvas.scrollMenu.showItems(items, 0);
    }

    /** The owner starts the match (20), another player turns the ready mark (16). */
    void ready() {
        // Only one request at a time. The wait ends on message 8, on this player's ready mark,
        // when a match ends, or through the wait-cancel key.
        if (pendingConfirm) {
            return;
        }
        Packet packet;
        if (isOwner()) {
            packet = new Packet((byte) 20);
        } else {
            CharInfo me = find(zing4u.player.id);
            packet = new Packet((byte) 16);
            try {
                // Asks for the opposite of the current mark; a player without a seat asks to be
                // ready.
                packet.output.writeBoolean(me == null || !me.ready);
            } catch (IOException e) { }
        }
        MessageSender.getInstance().sink.onEvent(packet);
        packet.close();
        pendingConfirm = true;
    }

    void leaveBoard() {
        MessageSender.getInstance().sendEmpty();
        // The list comes back at once, without waiting for an answer.
        backToList();
    }

    private void backToList() {
        if (list != null) {
            list.enter();
        } else {
            MainCanvas.lobby.enter();
        }
    }

    /** The soft keys follow the page and state. */
    public void update() {
        if (pageIndex == 0) {
            centerCommand = chooseSeat;
            leftCommand = menu;
            // While a request waits, the right key cancels the wait instead of leaving.
            rightCommand = pendingConfirm ? cancelWait : leave;
        } else {
            centerCommand = chooseItem;
            leftCommand = apply;
            rightCommand = editing ? cancelEdit : clear;
        }
    }

    private int tabTop() {
        return headerHeight + 6;
    }

    private int contentTop() {
        return tabTop() + Fonts.smallFont.lineHeight + 8;
    }

    private int contentBottom() {
        return MainCanvas.screenHeight - touchRowHeight - 4;
    }

    private int seatHeight() {
        int rows = (charList.size() + 1) / 2;
        // Two seats to a row, and a row is at most 36 pixels high: 5 seats in 150 pixels make 3
        // rows of 36.
        int h = rows == 0 ? 36 : (contentBottom() - contentTop()) / rows;
        return h > 36 ? 36 : h;
    }

    private static int seatWidth() {
        return (MainCanvas.screenWidth - 12) / 2;
    }

    private int cellSize() {
        int size = (MainCanvas.screenWidth - 10) / 8;
        // Eight cells across, kept between 24 and 34 pixels: a 240 pixel screen gives (240 - 10) /
        // 8 = 28.
        return size < 24 ? 24 : size > 34 ? 34 : size;
    }

    private int pickerColumns() {
        return (MainCanvas.screenWidth - 8) / cellSize();
    }

    /** Left edge of the 4 by 2 grid of slots. */
    private int slotsLeft() {
        // Each slot takes its cell plus a 6 pixel gap: with 240 and 28 the grid starts at (240 -
        // 136) / 2 = 52.
        return (MainCanvas.screenWidth - 4 * (cellSize() + 6)) / 2;
    }

    private int pickerTop() {
        // Below the two slot rows, each cell plus 12 pixels, and the item name line.
        return contentTop() + 2 * (cellSize() + 12) + Fonts.smallFont.lineHeight + 10;
    }

    /** The first cell of the picker page that holds the cursor. */
    private int pickerFirst() {
        int columns = pickerColumns();
        int rows = (contentBottom() - pickerTop()) / (cellSize() + 14);
        // The page is the block of rows times columns cells holding the cursor. With 8 columns and
        // 2 rows, cursor 19 gives cell 16. When there is no room for a row it is 0.
        return rows <= 0 ? 0 : (pickerIndex / columns / rows) * rows * columns;
    }

    private static void drawItem(Graphics g, int id, int x, int y, int size) {
        // The strip holds square icons as high as the image, and item id sits at x = id * height.
        // An item past the strip's end is drawn as its number plus one.
        if (icons != null && icons.getWidth() >= (id + 1) * icons.getHeight()) {
            int s = icons.getHeight();
            g.drawRegion(icons, id * s, 0, s, s, 0, x + (size - s) / 2, y + (size - s) / 2, 0);
        } else {
            Fonts.smallFont.drawString(g, String.valueOf(id + 1), x + size / 2, y + (size - Fonts.smallFont.lineHeight) / 2, 2);
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x0b2a4a);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        StringBuffer title = new StringBuffer("B\u00e0n ").append(BoardList.boardNumber);
        if (BoardList.boardName != null && BoardList.boardName.length() > 0) {
            title.append(" - ").append(BoardList.boardName);
        }
        drawTitle(g, 2, 4, headerHeight, title.toString());
        int tabWidth = MainCanvas.halfWidth - 6;
        for (int i = 0; i < 2; i++) {
            g.setColor(i == pageIndex ? 0xfff7d0 : 0x1a4a7a);
            g.fillRect(4 + i * (tabWidth + 4), tabTop(), tabWidth, Fonts.smallFont.lineHeight + 4);
            g.setColor(i == pageIndex ? 0x000000 : 0xffffff);
            g.drawString(i == 0 ? "Ng\u01b0\u1eddi ch\u01a1i" : "V\u1eadt ph\u1ea9m", 4 + i * (tabWidth + 4) + tabWidth / 2, tabTop() + 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (pageIndex == 0) {
            paintSeats(g);
        } else {
            paintItems(g);
        }
        super.paint(g);
    }

    private void paintSeats(Graphics g) {
        int w = seatWidth();
        int h = seatHeight();
        for (int i = 0; i < charList.size(); i++) {
            CharInfo info = (CharInfo) charList.elementAt(i);
            int x = 4 + (i % 2) * (w + 4);
            int y = contentTop() + (i / 2) * h;
            if (i == selectedIndex) {
                drawPanel(x, y, w, h - 3, g);
            } else {
                g.setColor(info.id == -1 ? 0x14314f : 0x1a4a7a);
                g.fillRoundRect(x, y, w, h - 3, 8, 8);
            }
            g.setColor(i == selectedIndex ? 0x000000 : 0xffffff);
            if (info.id == -1) {
                g.drawString("Tr\u1ed1ng", x + w / 2, y + 3, Graphics.TOP | Graphics.HCENTER);
                continue;
            }
            g.drawString(info.name, x + 4, y + 2, Graphics.TOP | Graphics.LEFT);
            // The owner shows the owner mark and never the ready mark.
            String mark = info.id == ownerId ? "Ch\u1ee7" : info.ready ? "S\u1eb5n s\u00e0ng" : "";
            g.drawString(new StringBuffer("Lv ").append(info.level).append(" ").append(mark).toString(), x + 4, y + h - 5, Graphics.BOTTOM | Graphics.LEFT);
        }
        g.setColor(0xffffff);
        if (pendingConfirm) {
            g.drawString("\u0110ang ch\u1edd...", MainCanvas.halfWidth, contentBottom(), Graphics.BOTTOM | Graphics.HCENTER);
        } else if (stage == 100 || MapManager.names != null && stage >= 0 && stage < MapManager.names.length) {
            String map = stage == 100 ? "Ng\u1eabu nhi\u00ean" : MapManager.names[stage];
            g.drawString("B\u1ea3n \u0111\u1ed3: " + map, MainCanvas.halfWidth, contentBottom(), Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    private void paintItems(Graphics g) {
        int size = cellSize();
        int left = slotsLeft();
        for (int i = 0; i < 8; i++) {
            int x = left + (i % 4) * (size + 6);
            int y = contentTop() + (i / 4) * (size + 12);
            g.setColor(slotIds[i] == -1 ? 0x14314f : 0x1a4a7a);
            g.fillRect(x, y, size, size);
            if (slotIds[i] == -1) {
                g.setColor(0x506070);
                g.drawLine(x, y, x + size - 1, y + size - 1);
                g.drawLine(x + size - 1, y, x, y + size - 1);
            } else {
                drawItem(g, slotIds[i], x, y, size);
            }
            g.setColor(i == slotCursor ? (editing ? 0xf0a000 : 0xffff00) : 0x6080a0);
            g.drawRect(x - 1, y - 1, size + 1, size + 1);
        }
        int y = contentTop() + 2 * (size + 12);
        if (!editing) {
            g.setColor(0xffffff);
            // typeNames is indexed by item id; a closed slot gets its own label.
            g.drawString(slotIds[slotCursor] >= 0 ? ItemEntry.typeNames[slotIds[slotCursor]] : "\u00d4 \u0111\u00f3ng", MainCanvas.halfWidth, y, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        int columns = pickerColumns();
        int top = pickerTop();
        int rows = (contentBottom() - top) / (size + 14);
        int first = pickerFirst();
        // Only the page that holds the cursor is drawn.
        for (int i = first; i < SlotManager.entries.size() && i < first + rows * columns; i++) {
            ItemEntry entry = SlotManager.getSlot(i);
            // Picker cells touch side by side, and each row leaves 14 pixels below the cell for
            // the count.
            int x = 4 + ((i - first) % columns) * size;
            int cy = top + ((i - first) / columns) * (size + 14);
            // Items that are used up and not unlimited are drawn darker, but they can still be
            // picked.
            g.setColor(i == pickerIndex ? 0xfff7d0 : entry.count > 0 || entry.unlimited ? 0x1a4a7a : 0x14314f);
            g.fillRect(x + 1, cy, size - 2, size - 2);
            drawItem(g, entry.id, x, cy, size);
            g.setColor(0xffffff);
            g.drawString(entry.unlimited ? "-" : String.valueOf(entry.count), x + size / 2, cy + size - 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (pickerIndex < SlotManager.entries.size()) {
            g.setColor(0xffffff);
            g.drawString(ItemEntry.typeNames[SlotManager.getSlot(pickerIndex).id], MainCanvas.halfWidth, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /** Moves a cursor over a grid of count cells, columns wide, wrapping at both ends. */
    private static int move(int index, int count, int columns) {
        if (count == 0) {
            return 0;
        }
        // One direction per call, left and right first.
        if (MainCanvas.keyDown[4]) {
            index--;
        } else if (MainCanvas.keyDown[6]) {
            index++;
        } else if (MainCanvas.keyDown[2]) {
            index -= columns;
        } else if (MainCanvas.keyDown[8]) {
            index += columns;
        }
        // Wraps both ways: -1 of 8 becomes 7 and 9 becomes 1. A step up from cell 1 of a 4 wide
        // grid of 8 gives 5.
        return (index % count + count) % count;
    }

    public void dispatchEvent() {
        super.dispatchEvent();
        // The key handling of the base screen may have left this screen.
        if (MainCanvas.world != this) {
            return;
        }
        if (MainCanvas.keyDown[10]) {
            // The key is cleared so that one press turns one page.
            MainCanvas.keyDown[10] = false;
            prev.onSuccess();
        } else if (MainCanvas.keyDown[11]) {
            MainCanvas.keyDown[11] = false;
            next.onSuccess();
        }
        // A release within 10 pixels of the press, up or down, counts as a tap; a longer drag does
        // not.
        boolean tapped = MainCanvas.pointerJustReleased && Math.abs(MainCanvas.pressY - MainCanvas.pointerY) < 10;
        if (isTap(0, tabTop(), MainCanvas.screenWidth, Fonts.smallFont.lineHeight + 4)) {
            // pointerX / halfWidth gives the tab under the finger, 0 or 1. A tap anywhere on the
            // tab row goes no further.
            if (MainCanvas.pointerX / MainCanvas.halfWidth != pageIndex) {
                next.onSuccess();
            }
            return;
        }
        if (pageIndex == 0) {
            selectedIndex = move(selectedIndex, charList.size(), 2);
            if (tapped) {
                // Row times 2 plus column: a tap on row 1, column 1 is seat 3. A second tap on the
                // selected seat chooses it.
                int seat = (MainCanvas.pointerY - contentTop()) / seatHeight() * 2 + (MainCanvas.pointerX - 4) / (seatWidth() + 4);
                // Division truncates toward zero, so a tap just above the grid would count as row
                // 0 without this check.
                if (MainCanvas.pointerY >= contentTop() && seat >= 0 && seat < charList.size()) {
                    if (seat == selectedIndex) {
                        chooseSeat.action.onSuccess();
                    } else {
                        selectedIndex = seat;
                    }
                }
            }
        } else if (!editing) {
            slotCursor = move(slotCursor, 8, 4);
            if (tapped) {
                int size = cellSize();
                int left = slotsLeft();
                int slot = (MainCanvas.pointerY - contentTop()) / (size + 12) * 4 + (MainCanvas.pointerX - left) / (size + 6);
                // The same truncation is why taps above or left of the grid are cut off here.
                if (MainCanvas.pointerY >= contentTop() && MainCanvas.pointerX >= left && slot >= 0 && slot < 8) {
                    if (slot == slotCursor) {
                        chooseItem.action.onSuccess();
                    } else {
                        slotCursor = slot;
                    }
                }
            }
        } else {
            pickerIndex = move(pickerIndex, SlotManager.entries.size(), pickerColumns());
            if (tapped && MainCanvas.pointerY >= pickerTop()) {
                int size = cellSize();
                int columns = pickerColumns();
                int cell = pickerFirst() + (MainCanvas.pointerY - pickerTop()) / (size + 14) * columns + (MainCanvas.pointerX - 4) / size;
                // Without the column check, a tap right of the last column would land on the next
                // row.
                if (cell < SlotManager.entries.size() && (MainCanvas.pointerX - 4) / size < columns) {
                    if (cell == pickerIndex) {
                        chooseItem.action.onSuccess();
                    } else {
                        pickerIndex = cell;
                    }
                }
            }
        }
    }

    public static void cinitclone() {
        selectedItem = new ItemSlot();
        groundImage = Image.createImage(32, 62);
        Graphics g = groundImage.getGraphics();
        g.setColor(0x7a5230);
        g.fillRect(0, 0, 32, 62);
        g.setColor(0x3c9a3c);
        g.fillRect(0, 0, 32, 8);
        g.setColor(0x5a3a20);
        g.fillRect(6, 20, 4, 3);
        g.fillRect(20, 38, 5, 3);
    }

    public static void clears() {
        boardType = 0;
        roomType = 0;
        mode = 0;
        stage = 0;
        bossMapsA = null;
        bossMapsB = null;
        iconData = null;
        icons = null;
        groundImage = null;
        pageIndex = 0;
        selectedItem = null;
    }

    /** The room's own keys: 0 menu, 1 leave, 2 ready or start, 3 the bet dialog. */
    private static final class Key implements ActionListener {
        private final BoardScreen screen;
        private final int code;

        Key(BoardScreen screen, int code) {
            this.screen = screen;
            this.code = code;
        }

        public void onSuccess() {
            if (code == 0) {
                screen.openMenu();
            } else if (code == 1) {
                screen.leaveBoard();
            } else if (code == 2) {
                screen.ready();
            } else {
                // The bet typed goes to SetBetAction; Cancel closes the dialog.
                MainCanvas.inputDialog.open("Ti\u1ec1n c\u01b0\u1ee3c", screen.setLevel, new CloseAction(), 1);
                MainCanvas.activeDialog = MainCanvas.inputDialog;
            }
        }
    }
}
