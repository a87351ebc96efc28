/*
 * Drives the room, area and board list messages and the waiting room's actions, checking the
 * screens they fill and the packets sent. setUp saves the player's id, coins and
 * SlotManager.entries, then makes the player id 1 with 1000 coins. That matches the first seat
 * built by enterRoom and sets the bet limit the bet test expects. tearDown restores those values,
 * closes any menu and dialog, and resets the static page index. The helpers build message bodies
 * (seat, join, enterRoom) and reach private fields through reflection (set, select).
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.core.Emulator.Body;

/** Rooms and boards: the room, area and board lists, the waiting room's seats, bet, item slots and pages. */
public class RoomsTest {
    private Emulator.Sent sent;
    /**
     * Player values saved in setUp and put back in tearDown, because zing4u.player and
     * SlotManager.entries are shared static state.
     */
    private int playerId;
    private int coins;
    private Vector entries;

    @Before
    public void setUp() {
        sent = Emulator.startRecording();
        playerId = zing4u.player.id;
        coins = zing4u.player.coins;
        entries = SlotManager.entries;
        // Id 1 makes the player the occupant of seat 0 in enterRoom, the seat whose menu has a
        // single row.
        zing4u.player.id = 1;
        // 1000 coins is the limit a bet above it is refused against, shown as the limit text
        // followed by "1000".
        zing4u.player.coins = 1000;
    }

    @After
    public void tearDown() {
        Emulator.restore();
        zing4u.player.id = playerId;
        zing4u.player.coins = coins;
        SlotManager.entries = entries;
        MainCanvas.scrollMenu.ready = false;
        MainCanvas.clearDialog();
        // pageIndex is static on BoardScreen; without the reset the next test would start on the
        // item page.
        BoardScreen.pageIndex = 0;
        MainCanvas.lobby.enter();
    }

    private static void set(Object owner, String name, int value) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException here.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(owner, value);
    }

    /** Selects a row of the room or board list. */
    private static void select(BaseScreen list, int row) throws Exception {
        ((RowList) Emulator.field(list, "rows")).selected = row;
    }

    private static String alert() throws Exception {
        String text = Emulator.alertText();
        // Clears the alert after reading it, so the next check cannot see a stale message.
        MainCanvas.clearDialog();
        return text;
    }

    /** One seat of message 8: a player (clan 0, level 1, character 0, nothing worn). */
    private static void seat(Body body, int id, String name, boolean ready) throws IOException {
        // The ready flag is written last, after the equipment.
        body.i(id).sh(0).s(name).i(0).b(1).b(0).noEquip().z(ready);
    }

    /**
     * Checks only the newest packet; earlier ones are not looked at.
     */
    private void assertSent(int type, byte[] body) {
        assertEquals(type, sent.last().type);
        assertArrayEquals(body, sent.lastBody());
    }

    /** The waiting room of board 1 owned by the player: the player, Minh (ready), Lan, an empty seat. */
    private BoardScreen enterRoom() throws Exception {
        Body seats = new Body().i(1).i(1000).b(0).b(0);
        seat(seats, 1, "demo", false);
        seat(seats, 101, "Minh", true);
        seat(seats, 102, "Lan", false);
        // The closing id -1 becomes the fourth seat, an empty one kept in charList with id -1.
        Emulator.receive(8, seats.i(-1).get());
        return MainCanvas.waitingRoom;
    }

    @Test
    public void listMessagesFillTheirScreensInOrderAndJoiningSendsTheSelection() throws Exception {
        // Count 2, then a title and an empty text for each entry; the second title lands in
        // labels[1].
        Emulator.receive(88, new Body().b(2).s("Thường").s("").s("Khu vực").s("").get());
        assertEquals("Khu vực", ListScreen.labels[1]);

        // Eight bytes give two rows of four: each row's id is its first byte (10, 12) and its
        // fourth byte becomes index (1 on the second row).
        Emulator.receive(6, new Body().b(10).b(0).b(0).b(0).b(12).b(0).b(0).b(1).get());
        ListScreen rooms = MainCanvas.roomList;
        Vector rows = (Vector) Emulator.field(rooms, "items");
        assertEquals(2, rows.size());
        assertEquals(10, ((ItemSlot) rows.elementAt(0)).id);
        assertEquals(12, ((ItemSlot) rows.elementAt(1)).id);
        assertEquals(1, ((ItemSlot) rows.elementAt(1)).index);
        assertSame(rooms, MainCanvas.world);
        // Receiving the room list also sends an empty 6.
        assertSent(6, new byte[0]);
        select(rooms, 0);
        rooms.choose();
        // Choosing row 0 sends 7 with that room's id, 10.
        assertSent(7, new byte[] {10});

        // An area: its title, its "Tạo khu vực" row, its board (P1, 2 of 4 players, bet 500).
        Emulator.receive(-28, new Body().b(0).b(-1).s("Khu A").b(1).b(1).b(100).b(2).b(4).i(500).get());
        rows = (Vector) Emulator.field(rooms, "items");
        assertEquals(3, rows.size());
        assertEquals("Khu A", ((ItemSlot) rows.elementAt(0)).label);
        assertEquals(-1, ((ItemSlot) rows.elementAt(1)).level);
        assertEquals("2/4", ((ItemSlot) rows.elementAt(2)).ratio);
        select(rooms, 1);
        rooms.choose();
        // The create row sends mode 1 and a 0.
        assertSent(-28, new byte[] {1, 0});
        // mode 2 carries an empty text
        MessageSender.getInstance().sendFlagPair((byte) 2, (byte) 0);
        // Mode 2 appends a text, and an empty one is written as its two zero length bytes, giving
        // {2, 0, 0}.
        assertSent(-28, new byte[] {2, 0, 0});
        select(rooms, 2);
        rooms.choose();
        // Choosing the board row sends 8 with {0, 1, 0, 0}.
        assertSent(8, new byte[] {0, 1, 0, 0});

        Emulator.receive(7, new Body().b(10).b(1).b(1).b(0).z(false).i(1000).z(false).s("Vui").b(0)
                .b(2).b(2).b(0).z(true).i(5000).z(false).s("Khó").b(1).get());
        assertEquals(2, BoardList.entries.size());
        assertEquals("Vui", ((BoardEntry) BoardList.entries.elementAt(0)).name);
        assertTrue(((BoardEntry) BoardList.entries.elementAt(1)).locked);
        assertSame(MainCanvas.boardList, MainCanvas.world);
        select(MainCanvas.boardList, 0);
        MainCanvas.boardList.choose();
        // A board picked from the board list sends 8 with the room id 10 first, then {1, 0, 0}.
        assertSent(8, new byte[] {10, 1, 0, 0});

        Emulator.receive(76, new Body().b(0).b(1).s("Vui").b(0).get());
        assertEquals("Vui", BoardList.boardName);
        BoardScreen room = enterRoom();
        assertSame(room, MainCanvas.world);
        assertEquals(null, MainCanvas.activeDialog);
        assertEquals(4, room.charList.size());
        // Seats keep the order of the message, so seat 1 is Minh, id 101, who arrived ready.
        assertEquals(101, ((CharInfo) room.charList.elementAt(1)).id);
        assertTrue(((CharInfo) room.charList.elementAt(1)).ready);
        assertEquals(-1, ((CharInfo) room.charList.elementAt(3)).id);

        // A player comes to seat 3 and leaves; leaving the room goes back to the board list.
        Emulator.receive(12, join(3, 103));
        assertEquals(103, ((CharInfo) room.charList.elementAt(3)).id);
        Emulator.receive(19, new Body().b(0).b(0).i(103).get());
        assertEquals(-1, ((CharInfo) room.charList.elementAt(3)).id);
        // Leaving sends an empty 15 and shows the board list.
        room.rightCommand.action.onSuccess();
        assertSent(15, new byte[0]);
        assertSame(MainCanvas.boardList, MainCanvas.world);
    }

    /** Message 12: seat, then the player (no money, no ready mark). */
    private static byte[] join(int seat, int id) throws IOException {
        return new Body().b(seat).i(id).sh(0).s("Hoa").b(7).b(0).noEquip().get();
    }

    @Test
    public void seatsRefuseAReadyPlayerAndOfferTheOwnerAKickOfOthersOnly() throws Exception {
        BoardScreen room = enterRoom();
        // Seat 1 holds a ready player, so choosing it only alerts and opens no menu.
        room.selectedIndex = 1;
        room.centerCommand.action.onSuccess();
        assertEquals(Texts.slotTakenText(), alert());
        assertFalse(MainCanvas.scrollMenu.ready);

        room.selectedIndex = 0;
        room.centerCommand.action.onSuccess();
        // The player's own seat 0 offers one row, and another player's seat offers two.
        assertEquals(1, MainCanvas.scrollMenu.items.size());

        room.selectedIndex = 2;
        room.centerCommand.action.onSuccess();
        assertEquals(2, MainCanvas.scrollMenu.items.size());
        ((MenuItem) MainCanvas.scrollMenu.items.elementAt(1)).action.onSuccess();
        // Both rows send Lan's id 102 as a big-endian int, one as 11 and the other as 32.
        assertSent(11, new byte[] {0, 0, 0, 102});
        ((MenuItem) MainCanvas.scrollMenu.items.elementAt(0)).action.onSuccess();
        assertSent(32, new byte[] {0, 0, 0, 102});
    }

    /** Opens the owner's bet dialog from the room menu and enters an amount. */
    private void bet(BoardScreen room, String amount) {
        room.openMenu();
        // Runs every menu row whose label equals the escaped text; if none matches, the check for
        // the input dialog fails.
        for (int i = 0; i < MainCanvas.scrollMenu.items.size(); i++) {
            MenuItem item = (MenuItem) MainCanvas.scrollMenu.items.elementAt(i);
            if (item.label.equals("\u0110\u1eb7t c\u01b0\u1ee3c")) {
                item.action.onSuccess();
            }
        }
        assertSame(MainCanvas.inputDialog, MainCanvas.activeDialog);
        MainCanvas.inputDialog.input.text = amount;
        MainCanvas.inputDialog.leftKey.action.onSuccess();
    }

    @Test
    public void betIsRefusedAboveTheBalanceIgnoredWhenNotAnAmountAndSentOtherwise() throws Exception {
        BoardScreen room = enterRoom();
        // The packet count before the bets shows that each refused bet sent nothing.
        int before = sent.packets.size();
        bet(room, "abc");
        // Text that is not a number, and a negative amount, leave the dialog open without an
        // alert.
        assertSame(MainCanvas.inputDialog, MainCanvas.activeDialog);
        bet(room, "-5");
        assertSame(MainCanvas.inputDialog, MainCanvas.activeDialog);
        bet(room, "5000");
        // 5000 is above the player's 1000 coins, so the alert names the 1000 limit.
        assertEquals(Texts.amountLimitText() + "1000", alert());
        assertEquals(before, sent.packets.size());

        bet(room, "500");
        // 500 = 0x01F4 is sent as 19 with {0, 0, 1, 0xf4}, and it clears Minh's ready mark.
        assertSent(19, new byte[] {0, 0, 1, (byte) 0xf4});
        assertFalse(((CharInfo) room.charList.elementAt(1)).ready);
    }

    @Test
    public void itemSlotsRefuseAClosedSlotNoStockAndTheLimitThenSendTheChosenItems() throws Exception {
        BoardScreen room = enterRoom();
        Vector items = new Vector();
        for (int id = 0; id < 16; id++) {
            // 1: none left; 2: one; 12-15 (the extra slots' items): none; the rest never run out.
            int count = id == 2 ? 1 : 0;
            int price = id == 1 || id == 2 || id >= 12 ? 100 : 0;
            items.addElement(new ItemEntry((byte) id, (byte) count, price, 0));
        }
        SlotManager.entries = items;
        // Slots 4 to 7 hold -1, which marks them closed.
        room.slots = new int[] {0, 1, 2, 3, -1, -1, -1, -1};
        room.slotIds = new int[] {0, 1, 2, 3, -1, -1, -1, -1};
        // Page 1 is the item page; update sets the center action that is used from here on.
        BoardScreen.pageIndex = 1;
        room.update();
        ActionListener choose = room.centerCommand.action;

        set(room, "slotCursor", 4);
        choose.onSuccess();
        // Cursor 4 points at a closed slot: it alerts and does not open the picker.
        assertEquals(Texts.emptySlotText(), alert());
        assertFalse(BoardScreen.isEditing(room));

        set(room, "slotCursor", 0);
        choose.onSuccess();
        // An open slot, cursor 0, opens the picker.
        assertTrue(BoardScreen.isEditing(room));
        set(room, "pickerIndex", 1);
        choose.onSuccess();
        assertEquals(Texts.outOfStockText(), alert());
        set(room, "pickerIndex", 2);
        choose.onSuccess();
        // Item 2 has a stock of one, so the limit message carries 1, and slot 0 keeps item 0.
        assertEquals(Texts.limitPrefixText() + 1 + Texts.limitSuffixText(), alert());
        assertEquals(0, room.slotIds[0]);
        set(room, "pickerIndex", 3);
        choose.onSuccess();
        // Item 3 costs nothing and is placed in slot 0, which closes the picker.
        assertEquals(3, room.slotIds[0]);
        assertFalse(BoardScreen.isEditing(room));

        room.update();
        room.leftCommand.action.onSuccess();
        assertEquals(0, BoardScreen.pageIndex);
        Emulator.receive(94, new byte[0]);
        // On message 94 the slot ids are sent as 68, with slot 0 now holding 3.
        assertSent(68, new byte[] {3, 1, 2, 3, -1, -1, -1, -1});
    }

    @Test
    public void pagesWrapAtBothEndsAndNextOnlyClosesThePicker() throws Exception {
        BoardScreen room = enterRoom();
        NextPageAction next = new NextPageAction(room);
        PrevPageAction prev = new PrevPageAction(room);
        // From page 0 the previous page wraps to 1, and from 1 the next page wraps to 0, so there
        // are two pages.
        prev.onSuccess();
        assertEquals(1, BoardScreen.pageIndex);
        next.onSuccess();
        assertEquals(0, BoardScreen.pageIndex);
        next.onSuccess();
        prev.onSuccess();
        assertEquals(0, BoardScreen.pageIndex);
        next.onSuccess();
        BoardScreen.setEditing(room, true);
        // While the picker is open, next only closes it and the page stays 1.
        next.onSuccess();
        assertFalse(BoardScreen.isEditing(room));
        assertEquals(1, BoardScreen.pageIndex);
    }
}
