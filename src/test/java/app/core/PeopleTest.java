/*
 * Drives the list and clan messages through Emulator.receive and checks the screens they fill and
 * the packets sent back. Each test starts its own recording in setUp, so packet counts cover only
 * that test. tearDown restores the emulator, clears any dialog, marks the scroll menu not ready
 * and returns to the lobby. That matters because the screens, zing4u.player and
 * MainCanvas.clanIcons are static and shared by every test.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.core.Emulator.Body;

/** Friends, found players, rankings and clans: the list messages, the clan menu, contributions, held clan icons. */
public class PeopleTest {
    /**
     * Packets sent since setUp; tests read the newest one through last() and lastBody().
     */
    private Emulator.Sent sent;

    @Before
    public void setUp() {
        // A fresh recording per test is what lets a check expect zero or one packet after a
        // refused entry.
        sent = Emulator.startRecording();
    }

    @After
    public void tearDown() {
        Emulator.restore();
        MainCanvas.clearDialog();
        // Tests open the scroll menu through clan and list actions; resetting the flag keeps it
        // from carrying into the next test.
        MainCanvas.scrollMenu.ready = false;
        MainCanvas.lobby.enter();
    }

    /**
     * Only for modes whose rows are CharInfo; the members page holds MemberEntry rows and is read
     * with its own cast.
     */
    private static CharInfo row(FriendList list, int index) {
        return (CharInfo) list.items.elementAt(index);
    }

    @Test
    public void listMessagesFillTheirScreens() throws Exception {
        FriendList list = FriendList.getInstance();
        // 29: id, name, coins, slot, clan, online, level, percent, equipment
        Emulator.receive(29, new Body().i(11).s("banA").i(500).b(0).sh(0).b(1).b(12).b(40).noEquip()
                .i(12).s("banB").i(80).b(0).sh(0).b(0).b(3).b(5).noEquip().get());
        assertSame(list, MainCanvas.world);
        assertEquals(FriendList.FRIENDS, list.mode);
        assertEquals(2, list.items.size());
        assertEquals("banA", row(list, 0).name);
        assertEquals(500, row(list, 0).coins);
        assertTrue(row(list, 0).online);
        // The level text is built from the level byte 12 and the percent byte 40 of the first row,
        // giving "12+40%".
        assertEquals("12+40%", row(list, 0).levelText);
        // The second row's online byte is 0, so it is shown offline.
        assertEquals(false, row(list, 1).online);

        // 36: the players found by name
        Emulator.receive(36, new Body().i(13).s("timthay1").i(14).s("timthay2").get());
        assertEquals(FriendList.FOUND, list.mode);
        assertEquals(14, row(list, 1).id);
        assertEquals("timthay2", row(list, 1).name);

        // -14 mode -1: the ranking names; another mode: a page of players
        Emulator.receive(-14, new Body().b(-1).b(2).s("Cao thủ").s("Đại gia").get());
        // Mode -1 carries a count, 2 here, followed by that many names, which are stored as the
        // ranking names.
        assertArrayEquals(new String[]{"Cao thủ", "Đại gia"}, LobbyScreen.lists[7]);
        Emulator.receive(-14, new Body().b(0).b(1).s("Cao thủ").i(31).s("hang11").b(0).sh(0).b(30).b(10).b(11).noEquip()
                .s("900 điểm").get());
        assertEquals(FriendList.RANKING, list.mode);
        // The page byte 1 follows mode 0, and the rows come after the ranking's name.
        assertEquals(1, list.page);
        assertEquals("hang11", row(list, 0).name);
        assertEquals(11, row(list, 0).rank);
        assertEquals("900 điểm", row(list, 0).note);
        // the right key turns to the next page of the ranking asked for
        FriendList.rankType = 1;
        new FriendAction(FriendAction.NEXT).onSuccess();
        assertEquals(-14, sent.last().type);
        // With rankType 1 and page 1 shown, the next page sends the type and then page 1 + 1,
        // giving {1, 2}.
        assertArrayEquals(new byte[]{1, 2}, sent.lastBody());

        // -12: the members of a clan
        Emulator.receive(-12, new Body().b(1).b(1).s("demo").i(500).i(5).b(1).b(1).get());
        // Its rows are MemberEntry, with xu and luong taken from the two ints after the name (500
        // and 5).
        assertEquals(FriendList.MEMBERS, list.mode);
        MemberEntry member = (MemberEntry) list.items.elementAt(0);
        assertEquals("demo", member.name);
        assertEquals(500, member.xu);
        assertEquals(5, member.luong);
        assertNull(list.current());

        // 116: a page of clans, whose icons are asked for (115)
        MainCanvas.clearDialog();
        // A page of one clan with id 4101 and coins 9000; a clan screen shown on its own has no
        // dialog over it.
        Emulator.receive(116, new Body().b(1).sh(4101).s("Rồng Lửa").b(1).b(2).s("Mạnh").i(9000).i(50).i(12)
                .b(5).b(0).s("").get());
        ClanScreen clans = MainCanvas.clanList;
        assertSame(clans, MainCanvas.world);
        assertEquals(1, clans.page);
        assertEquals(1, clans.items.size());
        assertEquals("Rồng Lửa", clans.entry.name);
        assertEquals(9000, clans.entry.coins);
        assertEquals(115, sent.last().type);
        // The icon request carries the clan id as a big-endian short: 4101 = 16 * 256 + 5, giving
        // {16, 5}.
        assertArrayEquals(new byte[]{16, 5}, sent.lastBody());
        // the menu's previous page asks for the page before the one shown
        clans.leftCommand.action.onSuccess();
        ((MenuItem) MainCanvas.scrollMenu.items.elementAt(0)).action.onSuccess();
        assertEquals(116, sent.last().type);
        // The menu's first row is the previous page; from page 1 it asks for page 0.
        assertArrayEquals(new byte[]{0}, sent.lastBody());
    }

    /** Shows clan id's screen and opens its menu; the menu's labels. */
    private static Vector clanMenu(short id) {
        // Sets the clan screen's entry before building the menu, because the builder reads the
        // clan shown. The labels are collected in menu order.
        ClanEntry clan = new ClanEntry();
        clan.id = id;
        clan.name = "Clan";
        MainCanvas.clanScreen.entry = clan;
        new ClanMenuBuilder(MainCanvas.clanScreen).onSuccess();
        Vector labels = new Vector();
        for (int i = 0; i < MainCanvas.scrollMenu.items.size(); i++) {
            labels.addElement(((MenuItem) MainCanvas.scrollMenu.items.elementAt(i)).label);
        }
        return labels;
    }

    @Test
    public void clanMenuOffersContributionsOnlyInTheOwnClan() throws Exception {
        // The player is shared static state, so the clan id is restored in finally even when an
        // assertion fails.
        short own = zing4u.player.clanId;
        zing4u.player.clanId = 4102;
        try {
            Vector labels = clanMenu((short) 4102);
            // In the player's own clan the menu has 4 rows, two of them contributions; another
            // clan gets only the other 2.
            assertEquals(4, labels.size());
            assertTrue(labels.contains(Texts.contributeCoinsLabel()));
            assertTrue(labels.contains(Texts.contributeGemsLabel()));
            // its second row sends the page and the clan shown (-2)
            ((MenuItem) MainCanvas.scrollMenu.items.elementAt(1)).action.onSuccess();
            assertEquals(-2, sent.last().type);
            // The body is the clan screen's page byte followed by the clan id as an int.
            assertArrayEquals(new Body().b(MainCanvas.clanScreen.page).i(4102).get(), sent.lastBody());
            labels = clanMenu((short) 4103);
            assertEquals(2, labels.size());
            assertTrue(!labels.contains(Texts.contributeCoinsLabel()) && !labels.contains(Texts.contributeGemsLabel()));
        } finally {
            zing4u.player.clanId = own;
        }
    }

    @Test
    public void contributionSendsItsAmountAndRefusesAnEmptyOne() throws Exception {
        // coins (kind 0): an empty amount sends nothing and keeps the entry open
        new ContributeCoinsCommand().onSuccess();
        assertSame(MainCanvas.inputDialog, MainCanvas.activeDialog);
        MainCanvas.inputDialog.input.text = "";
        new ContributeCoinsOkCommand().onSuccess();
        // An empty amount sends nothing and leaves the input dialog open for another try.
        assertEquals(0, sent.packets.size());
        assertSame(MainCanvas.inputDialog, MainCanvas.activeDialog);
        MainCanvas.inputDialog.input.text = "500";
        new ContributeCoinsOkCommand().onSuccess();
        assertEquals(-21, sent.last().type);
        // Kind byte 0, then the amount as a big-endian int: 500 = 0x000001F4, giving {0, 0, 0, 1,
        // 0xf4}.
        assertArrayEquals(new byte[]{0, 0, 0, 1, (byte) 0xf4}, sent.lastBody());
        // Sending closes the dialog.
        assertNull(MainCanvas.activeDialog);

        // gems (kind 1) through the other entry
        new ContributeGemsCommand().onSuccess();
        MainCanvas.inputDialog.input.text = "";
        new ContributeGemsOkCommand().onSuccess();
        // Still only the coins packet: the empty gems amount was refused as well.
        assertEquals(1, sent.packets.size());
        MainCanvas.inputDialog.input.text = "7";
        new ContributeGemsOkCommand().onSuccess();
        // Kind 1, then 7 as an int.
        assertArrayEquals(new byte[]{1, 0, 0, 0, 7}, sent.lastBody());

        // -22: the clan's money after it
        ClanEntry clan = new ClanEntry();
        MainCanvas.clanScreen.entry = clan;
        // The two ints update the coins and gems of the entry the clan screen shows.
        Emulator.receive(-22, new Body().i(9500).i(57).get());
        assertEquals(9500, clan.coins);
        assertEquals(57, clan.gems);
    }

    @Test
    public void heldIconIsDispatchedWithoutAskingTheServer() {
        Image icon = Image.createImage(4, 4);
        ClanEntry held = new ClanEntry();
        held.id = 4104;
        held.image = icon;
        // The icon is held under clan id 4104, so a row with that id needs no request.
        MainCanvas.clanIcons.addImage(held);
        ClanEntry row = new ClanEntry();
        row.id = 4104;
        ClanEntry other = new ClanEntry();
        other.id = 4105;
        Vector rows = new Vector();
        rows.addElement(row);
        rows.addElement(other);
        MainCanvas.clanList.setItems((byte) 0, rows);
        // only the icon not held is asked for; the held one is on its row at once
        assertEquals(1, sent.packets.size());
        assertEquals(115, sent.last().type);
        // Only clan 4105 is asked for: 4105 = 16 * 256 + 9, giving {16, 9}.
        assertArrayEquals(new byte[]{16, 9}, sent.lastBody());
        // The held icon is set on its row during setItems, with no answer from the server.
        assertSame(icon, row.image);
        assertNull(other.image);
    }
}
