/*
 * Checks chat, server texts and prompts by handing packets to the dispatcher through
 * Emulator.receive, then reading the ticker, the message box and the packets kept by the recorder
 * that setUp installs. Bodies are built with Emulator.Body in the order the game reads them.
 * tearDown restores the real sender and closes any dialog or menu, so the next test starts with
 * none open.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.core.Emulator.Body;

/** Chat both ways (5, 123, the chat line entry), the server's texts and its prompts (-25, -18, 78). */
public class ChatTest {
    private Emulator.Sent sent;

    @Before
    public void setUp() {
        // Starts the MIDlet if needed, swaps the socket for a recorder and closes any dialog, so
        // packet counts below start at zero.
        sent = Emulator.startRecording();
    }

    @After
    public void tearDown() {
        Emulator.restore();
        MainCanvas.clearDialog();
        MainCanvas.scrollMenu.ready = false;
    }

    @Test
    public void chatLinesShowAndTheOwnLineIsSent() throws Exception {
        // Message 5: an int, the sender's name and the line; the ticker must end with "name:
        // line".
        Emulator.receive(5, new Body().i(7).s("Lan").s("Chào cả nhà").get());
        assertTrue(MainCanvas.drawables.contains(MainCanvas.ticker));
        assertTrue(MainCanvas.ticker.text.endsWith("Lan: Chào cả nhà"));
        // Message 123 has no int before the name and puts a [Đội] tag between name and colon.
        Emulator.receive(123, new Body().s("Hùng").s("Bắn trái").get());
        assertTrue(MainCanvas.ticker.text.endsWith("Hùng [Đội]: Bắn trái"));

        // the lobby menu's entry opens the line entry; OK sends the line (9)
        MainCanvas.lobby.showMenu();
        // Finds the chat row by its label; if several match, the last one wins.
        MenuItem chat = null;
        for (int i = 0; i < MainCanvas.scrollMenu.items.size(); i++) {
            MenuItem item = (MenuItem) MainCanvas.scrollMenu.items.elementAt(i);
            if (item.label.equals("Trò chuyện")) {
                chat = item;
            }
        }
        // Marks the menu as closed, as running a row by key would, before the action is run by
        // hand.
        MainCanvas.scrollMenu.ready = false;
        chat.action.onSuccess();
        assertSame(MainCanvas.inputDialog, MainCanvas.activeDialog);
        MainCanvas.inputDialog.input.text = "xin chao";
        // The entry's left key is its OK.
        MainCanvas.inputDialog.leftKey.action.onSuccess();
        assertNull(MainCanvas.activeDialog);
        assertEquals(9, sent.last().type);
        // The line goes out in message 9 as a single UTF string.
        assertEquals("xin chao", sent.lastInput().readUTF());

        // a blank line is not sent
        chat.action.onSuccess();
        // Only blanks: the entry closes, yet the count stays at the one packet sent above.
        MainCanvas.inputDialog.input.text = "   ";
        MainCanvas.inputDialog.leftKey.action.onSuccess();
        assertNull(MainCanvas.activeDialog);
        assertEquals(1, sent.packets.size());
    }

    @Test
    public void serverTextsShowInTheMessageBox() throws Exception {
        // Each case is the message type, its body and the text the box must show; the box's lines
        // are joined by blanks, so message 48's two strings read as one, and message 10 shows the
        // prompt title, not its link.
        Object[][] cases = {
            {4, new Body().s("Bảo trì lúc 22h"), "Bảo trì lúc 22h"},
            {9, new Body().i(500).s("Nhận 500 xu"), "Nhận 500 xu"},
            {11, new Body().sh(0).i(3).s("Vật phẩm hết hạn"), "Vật phẩm hết hạn"},
            {45, new Body().s("Chào mừng"), "Chào mừng"},
            {46, new Body().s("Không đủ xu"), "Không đủ xu"},
            {48, new Body().s("Thông báo").s("Sự kiện mới"), "Thông báo Sự kiện mới"},
            {86, new Body().s("Tin mới").s("Quà đã gửi").b(1), "Tin mới Quà đã gửi"},
            {17, new Body().b(0).s("Nâng cấp xong"), "Nâng cấp xong"},
            {10, new Body().s("http://127.0.0.1/"), Texts.promptTitle()},
        };
        // The current forge is put back in finally, since one is created here only when none
        // exists.
        ForgeScreen forge = MainCanvas.forge;
        try {
            // 17 answers the forge, which exists once the equipment screen has opened it
            if (MainCanvas.forge == null) {
                MainCanvas.forge = new ForgeScreen();
            }
            for (int i = 0; i < cases.length; i++) {
                // Each case starts with no dialog, so alertText reads the box this message opened.
                MainCanvas.clearDialog();
                Emulator.receive(((Integer) cases[i][0]).intValue(), ((Body) cases[i][1]).get());
                assertEquals("message " + cases[i][0], cases[i][2], Emulator.alertText());
            }
        } finally {
            MainCanvas.forge = forge;
        }
        // the link (10) is opened by the accept key
        assertTrue(MainCanvas.alertBox.leftKey.action instanceof AcceptLinkAction);

        // 47 is read and dropped
        MainCanvas.clearDialog();
        Emulator.receive(47, new Body().s("không hiện").get());
        assertNull(MainCanvas.activeDialog);
    }

    @Test
    public void promptsRunTheirActions() throws Exception {
        // Message -25: an id 42 and a question; accepting answers with message -25, a byte 1 then
        // the id as a big-endian int: 1, 0, 0, 0, 42.
        Emulator.receive(-25, new Body().i(42).s("Nhận quà?").get());
        assertEquals("Nhận quà?", Emulator.alertText());
        MainCanvas.alertBox.leftKey.action.onSuccess();
        assertEquals(-25, sent.last().type);
        assertArrayEquals(new byte[]{1, 0, 0, 0, 42}, sent.lastBody());

        Emulator.receive(-18, new Body().b(0).s("Chế tạo xong").get());
        assertEquals("Chế tạo xong", Emulator.alertText());
        // The center key only closes this box.
        MainCanvas.alertBox.centerKey.action.onSuccess();
        assertNull(MainCanvas.activeDialog);

        // Message 78: a false flag, the invitation text, two bytes and a string; the body is kept
        // so the same invitation can be declined and then accepted.
        byte[] invite = new Body().z(false).s("Lan mời bạn").b(1).b(2).s("abc").get();
        Emulator.receive(78, invite);
        assertEquals("Lan mời bạn", Emulator.alertText());
        // Declining with the right key closes the box and sends nothing: the count stays at the
        // -25 answer.
        MainCanvas.alertBox.rightKey.action.onSuccess();
        assertNull(MainCanvas.activeDialog);
        assertEquals(1, sent.packets.size());
        Emulator.receive(78, invite);
        MainCanvas.alertBox.leftKey.action.onSuccess();
        assertNull(MainCanvas.activeDialog);
        // Accepting sends message 8 with the two bytes, then the string as UTF: length 0, 3
        // followed by 'a', 'b', 'c'.
        assertEquals(8, sent.last().type);
        assertArrayEquals(new byte[]{1, 2, 0, 3, 'a', 'b', 'c'}, sent.lastBody());
    }
}
