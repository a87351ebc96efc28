/*
 * Drives the shop, equipment and icon code through Emulator: tests feed server packets with
 * Emulator.receive, press keys with Emulator.press, then check the static screens and what the
 * recorder in sent captured. setUp swaps in a fresh player, empty materials and icon lists, and a
 * catalog holding only gun 0 with item 7 in slot 0 and item 8 in slot 1. It then loads the
 * player's two items, and only after that is sent taken. tearDown puts back every static setUp
 * replaced, so the two must stay paired to keep tests from leaking state into each other.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.core.Emulator.Body;

/** The shops, the equipment and the icons: server lists, buying, icon answers, wearing items. */
public class ShopTest {
    /**
     * The statics this test replaces, kept so tearDown can restore them.
     */
    private BaseScreen world;
    private CharInfo player;
    private Vector catalog;
    private Vector materials;
    private Vector icons;
    /**
     * Packets sent by the code under test. Tests empty its packets vector after each check, so
     * later counts cover only what follows.
     */
    private Emulator.Sent sent;

    /** A catalog template of gun 0 with stats 1..5, as MainCanvas.loadChunk builds one. */
    private static Ability template(int id, int slot) {
        // Both frame arrays and both size arrays share one instance. init runs before setExtra,
        // and the first five extra bytes come back as the item's stats {1,2,3,4,5}.
        short[] frames = new short[6];
        byte[] sizes = {16, 16, 16, 16, 16, 16};
        Ability item = new Ability((short) id, (byte) slot, frames, frames, sizes, sizes, new byte[6], new byte[6], (short) 0, (byte) 0);
        item.init();
        item.setExtra(new byte[]{1, 2, 3, 4, 5, 0, 0, 0, 0, 0});
        return item;
    }

    @Before
    public void setUp() throws IOException {
        Emulator.start();
        world = MainCanvas.world;
        player = zing4u.player;
        catalog = ItemFactory.items;
        materials = EquipmentScreen.materials;
        icons = ImageRegistry.entries;
        // -1 marks an empty slot in both arrays; the wear test expects equip[0][0] to return to -1
        // after taking the item off.
        zing4u.player = new CharInfo();
        for (int i = 0; i < 5; i++) {
            zing4u.player.equip[0][i] = -1;
            zing4u.player.equipUids[i] = -1;
        }
        EquipmentScreen.materials = new Vector();
        ImageRegistry.entries = new Vector();
        // One kind per slot under group 0. Anything the server names outside this catalog, such as
        // gun 5 item 99, is dropped by the lists.
        ItemGroup gun = new ItemGroup((byte) 0);
        for (int slot = 0; slot < 2; slot++) {
            ItemKind kind = new ItemKind((byte) slot);
            kind.entries.addElement(template(7 + slot, slot));
            gun.entries.addElement(kind);
        }
        Vector groups = new Vector();
        groups.addElement(gun);
        ItemFactory.load(groups);
        // the player's items, as the server sends them after the login: item 7 (slot 0), item 8 (slot 1)
        Emulator.receive(101, new Body().b(2)
                .i(501).b(0).b(0).sh(7).s("Mũ").b(2).b(3).b(4).b(0).b(1).b(2).b(3)
                .i(502).b(0).b(1).sh(8).s("Áo").b(0).b(0).b(0).b(0).b(0)
                .i(-1).i(-1).i(-1).i(-1).i(-1).get());
        sent = Emulator.record();
    }

    @After
    public void tearDown() {
        // Also clears any open dialog, so a test that stops inside a confirmation does not hand it
        // to the next test.
        Emulator.restore();
        MainCanvas.clearDialog();
        MainCanvas.world = world;
        zing4u.player = player;
        ItemFactory.items = catalog;
        EquipmentScreen.materials = materials;
        ImageRegistry.entries = icons;
    }

    /** Mode 2 of 102 and 104: the ten equipment sets, five item ids each. */
    private static byte[] sets(int[] ids) throws IOException {
        // Mode byte 2, then one short per id. Callers pass fifty ids, read back as
        // equip[set][slot] from index set*5+slot; for example, index 12 is set 2, slot 2.
        Body body = new Body().b(2);
        for (int i = 0; i < ids.length; i++) {
            body.sh(ids[i]);
        }
        return body.get();
    }

    /**
     * Copies the coin.png test resource byte by byte and prefixes a two-byte length, the form in
     * which the 126 icon answers carry their image.
     */
    private static byte[] png() throws IOException {
        InputStream in = ShopTest.class.getResourceAsStream("/coin.png");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0; c = in.read()) {
            bytes.write(c);
        }
        byte[] data = bytes.toByteArray();
        return new Body().sh(data.length).raw(data).get();
    }

    /** The ability shop (-3): "Hồi" (id 41, 5 gems, 300 coins, not owned) and "Bay" (id 42, owned). */
    private static void abilityShop() throws IOException {
        // Receiving this list makes the ability shop the world and sends one icon request per
        // ability. The icon test counts these requests, and the buying test clears them.
        Emulator.receive(-3, new Body()
                .b(41).s("Hồi").s("Hồi máu").i(5).i(300).b(0).b(1)
                .b(42).s("Bay").s("Bay xa").i(10).i(600).b(0).b(0).get());
    }

    /**
     * Exactly one packet must have gone out since the last clear. The vector is emptied afterwards
     * so the next check counts from zero.
     */
    private void assertSent(int type, byte[] bytes) {
        assertEquals(1, sent.packets.size());
        assertEquals(type, sent.last().type);
        assertArrayEquals(bytes, sent.lastBody());
        sent.packets.removeAllElements();
    }

    @Test
    public void listsFillTheirScreensInOrder() throws IOException {
        // Already filled by setUp's 101 packet, in the order the items were sent.
        Vector items = EquipmentScreen.items;
        assertEquals(2, items.size());
        Ability hat = (Ability) items.elementAt(0);
        assertEquals(501, hat.uid);
        assertEquals(7, hat.id);
        assertEquals(0, hat.slot);
        // The hat comes back with a " 3" suffix on its name, while the coat, whose trailing bytes
        // are all zero, keeps its plain name.
        assertEquals("Mũ 3", hat.name);
        assertEquals(1, hat.state);
        assertEquals(2, hat.vipLevel);
        assertArrayEquals(new byte[]{3, 4, 0, 0, 0}, hat.bonuses);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, hat.stats);
        Ability coat = (Ability) items.elementAt(1);
        assertEquals(502, coat.uid);
        assertEquals(1, coat.slot);
        assertEquals("Áo", coat.name);

        abilityShop();
        assertSame(MainCanvas.abilityShop, MainCanvas.world);
        Vector abilities = MainCanvas.abilityShop.items;
        assertEquals(2, abilities.size());
        Ability heal = (Ability) abilities.elementAt(0);
        assertEquals(41, heal.id);
        assertEquals("Hồi", heal.name);
        assertEquals("Hồi máu", heal.description);
        assertEquals(5, heal.price);
        assertEquals(300, heal.count);
        assertFalse(heal.owned);
        assertTrue(((Ability) abilities.elementAt(1)).owned);

        // item 99 of gun 5 is not in the catalog: left out
        Emulator.receive(103, new Body().sh(3)
                .b(0).b(0).sh(7).s("Mũ vàng").i(8).i(500).b(0).b(2)
                .b(5).b(0).sh(99).s("?").i(1).i(1).b(0).b(0)
                .b(0).b(1).sh(8).s("Giáp").i(0).i(400).b(0).b(1).get());
        assertSame(MainCanvas.itemShop, MainCanvas.world);
        Vector shop = MainCanvas.itemShop.items;
        // Three entries go in and two come out. order keeps each entry's position in the packet,
        // so Giáp, sent third, has order 2.
        assertEquals(2, shop.size());
        Ability first = (Ability) shop.elementAt(0);
        assertEquals("Mũ vàng", first.name);
        assertEquals(8, first.price);
        assertEquals(500, first.count);
        assertEquals(2, first.tier);
        assertEquals(0, first.order);
        assertEquals("Giáp", ((Ability) shop.elementAt(1)).name);
        assertEquals(2, ((Ability) shop.elementAt(1)).order);

        // the player's items: one the catalog does not know is left out, the others still load
        Emulator.receive(101, new Body().b(2)
                .i(503).b(5).b(0).sh(99).s("?").b(0).b(0).b(0).b(0).b(0)
                .i(502).b(0).b(1).sh(8).s("Áo").b(0).b(0).b(0).b(0).b(0)
                .i(-1).i(-1).i(-1).i(-1).i(-1).get());
        // The new list replaces the old one instead of adding to it: two sent, one unknown, so one
        // is left rather than three.
        assertEquals(1, EquipmentScreen.items.size());
        assertEquals(502, ((Ability) EquipmentScreen.items.elementAt(0)).uid);
    }

    @Test
    public void buyingSendsOnlyAfterTheConfirmation() throws IOException {
        abilityShop();
        sent.packets.removeAllElements(); // the icon requests
        Emulator.press(-5); // Mua: how many
        Emulator.press(-4); // 2
        Emulator.press(-6); // Xu: asks
        // The purchase waits on this confirmation box.
        assertSame(MainCanvas.alertBox, MainCanvas.activeDialog);
        Emulator.press(-7); // cancel
        assertNull(MainCanvas.activeDialog);
        assertEquals(0, sent.packets.size());
        // After a cancel, the first -6 only opens the confirmation again. Nothing is sent until
        // the second -6.
        Emulator.press(-6);
        assertEquals(0, sent.packets.size());
        Emulator.press(-6); // OK: coins, ability 41, 2 of them
        assertSent(-3, new byte[]{1, 0, 41, 2});
        Emulator.press(-5); // the "sent" message
        Emulator.press(-5); // Mua again: one
        Emulator.press(-5); // Lượng: asks
        assertEquals(0, sent.packets.size());
        Emulator.press(-6); // OK: gems
        // Apart from the count, the only change from the coin purchase is the second byte: 0 for
        // coins, 1 for gems.
        assertSent(-3, new byte[]{1, 1, 41, 1});
        Emulator.press(-5);

        // the item shop: coins asked and sent as 104 mode 0 with the item's place; no gem price, no request
        Emulator.receive(103, new Body().sh(2)
                .b(0).b(0).sh(7).s("Mũ vàng").i(8).i(500).b(0).b(2)
                .b(0).b(1).sh(8).s("Giáp").i(0).i(400).b(0).b(1).get());
        Emulator.press(-2); // Giáp
        Emulator.press(-6); // Mua xu
        assertEquals(0, sent.packets.size());
        // As with abilities, the first -6 asks and this second one confirms.
        Emulator.press(-6);
        assertSent(104, new byte[]{0, 0, 1, 0});
        Emulator.press(-5);
        Emulator.press(-5); // Mua lượng: refused
        assertEquals(0, sent.packets.size());
    }

    @Test
    public void iconAnswersLandOnTheirAsker() throws IOException {
        abilityShop();
        // One request per ability; the first body is target 1 followed by ability id 41.
        assertEquals(2, sent.packets.size());
        assertArrayEquals(new byte[]{1, 41}, ((Packet) sent.packets.elementAt(0)).buffer.toByteArray());
        // The answer names target 1 and id 42, so only the second ability, Bay, gets the image.
        Emulator.receive(126, new Body().b(1).b(42).raw(png()).get());
        Vector abilities = MainCanvas.abilityShop.items;
        assertNull(((Ability) abilities.elementAt(0)).icon);
        assertNotNull(((Ability) abilities.elementAt(1)).icon);
        sent.packets.removeAllElements();

        // a material (125) asks with target 0; once held, a new list takes it without asking
        Emulator.receive(125, new Body().b(0).b(2).b(61).sh(3).s("Đá").s("").b(62).sh(1).s("Sắt").s("").get());
        // One request per material, two in all.
        assertEquals(2, sent.packets.size());
        Emulator.receive(126, new Body().b(0).b(61).raw(png()).get());
        assertNotNull(((Ability) EquipmentScreen.materials.elementAt(0)).icon);
        assertNull(((Ability) EquipmentScreen.materials.elementAt(1)).icon);
        sent.packets.removeAllElements();
        // The new list holds only id 42, whose image is already known from the earlier answer. Its
        // entry gets the icon with no request sent.
        Emulator.receive(-3, new Body().b(42).s("Bay").s("").i(1).i(1).b(0).b(0).get());
        assertEquals(0, sent.packets.size());
        assertNotNull(((Ability) MainCanvas.abilityShop.items.elementAt(0)).icon);

        // an item in box 4 (-17 mode 0) asks with target 3 and its box
        Emulator.receive(-17, new Body().b(0).b(4).b(2).b(63).s("Đá").get());
        assertSent(126, new byte[]{3, 63, 4});
        // The box number follows the image in the answer; that is how the icon reaches slot 4 of
        // boxScreen.
        Emulator.receive(126, new Body().b(3).b(63).raw(png()).b(4).get());
        assertNotNull(MainCanvas.boxScreen.slots[4].icon);
        // Emptied by hand because tearDown does not restore boxScreen.
        MainCanvas.boxScreen.slots[4] = null;
    }

    @Test
    public void wearingSendsAndTheAnswersSetTheSets() throws IOException {
        CharInfo me = zing4u.player;
        MainCanvas.equipmentScreen.show(MainCanvas.lobby);
        Emulator.press(-5); // Mặc: item 501 in slot 0
        // The request carries all five slot uids: 501 in slot 0 and -1 elsewhere. The bag slot
        // stays empty until the server answers.
        assertSent(104, new Body().b(1).b(5).i(501).i(-1).i(-1).i(-1).i(-1).get());
        assertNull(me.bag.slots[0]);
        // Body 0 accepts the change. Only now are the bag slot, equip id and equip uid updated.
        Emulator.receive(102, new byte[]{0});
        assertEquals(501, me.bag.slots[0].uid);
        assertEquals(7, me.equip[0][0]);
        assertEquals(501, me.equipUids[0]);

        Emulator.press(-5); // Tháo
        assertSent(104, new Body().b(1).b(5).i(-1).i(-1).i(-1).i(-1).i(-1).get());
        Emulator.receive(102, new byte[]{1}); // refused: still worn
        assertEquals(501, me.bag.slots[0].uid);
        // The item is still worn, so the same take-off request is sent again.
        Emulator.press(-5);
        assertSent(104, new Body().b(1).b(5).i(-1).i(-1).i(-1).i(-1).i(-1).get());
        Emulator.receive(102, new byte[]{0});
        assertNull(me.bag.slots[0]);
        assertEquals(-1, me.equip[0][0]);

        // new sets (102 mode 2): item 8 in slot 1 is worn, matched to the player's own item 502
        int[] sets = new int[50];
        for (int i = 0; i < 50; i++) {
            sets[i] = i == 1 ? 8 : -1;
        }
        Emulator.receive(102, sets(sets));
        assertEquals(8, me.equip[0][1]);
        // The sets name only item id 8; the bag slot is filled with the player's own item of that
        // id, uid 502.
        assertEquals(502, me.bag.slots[1].uid);
        sets[12] = 5;
        // The same fifty-id layout under 104 fills equip the same way 102 does.
        Emulator.receive(104, sets(sets));
        assertEquals(5, me.equip[2][2]);
    }
}
