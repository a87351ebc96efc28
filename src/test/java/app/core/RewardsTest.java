package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.core.Emulator.Body;
import billing.SmsGateway;

/** Tasks and their claim, the reward rows (links, gift codes, cards, plain rows) and the SMS top-up. */
public class RewardsTest {
    private Emulator.Sent sent;

    @Before
    public void setUp() {
        sent = Emulator.startRecording();
    }

    @After
    public void tearDown() {
        // Back to unpaid, so the next test's top-up fails again.
        SmsGateway.setPaid(false);
        Emulator.restore();
        MainCanvas.clearDialog();
        MainCanvas.lobby.enter();
    }

    @Test
    public void onlyAFinishedTaskIsClaimed() throws Exception {
        // The screen is made here if none exists, so the screen held below is the one the message
        // shows.
        if (MainCanvas.taskList == null) {
            MainCanvas.taskList = new TaskListScreen();
        }
        TaskListScreen tasks = MainCanvas.taskList;
        // -23: id, level, text, reward, goal, progress, finished
        Emulator.receive(-23, new Body().b(7).b(1).s("Thắng 3 trận").s("100 xu").i(3).i(3).z(true)
                .b(8).b(1).s("Bắn 20 lần").s("5 lượng").i(20).i(7).z(false).get());
        assertSame(tasks, MainCanvas.world);
        assertEquals("Thắng 3 trận", tasks.currentTask().text);
        assertEquals(3, tasks.currentTask().goal);
        assertTrue(tasks.currentTask().claimable);
        tasks.centerCommand.action.onSuccess();
        assertEquals(-23, sent.last().type);
        // Claim mode 1 and task id 7.
        assertArrayEquals(new byte[]{1, 7}, sent.lastBody());
        assertEquals(Texts.sentText(), Emulator.alertText());

        // the unfinished task has no claim key
        MainCanvas.clearDialog();
        // The key moves the selection to the second task, id 8, which is unfinished.
        MainCanvas.keyDown[8] = true;
        tasks.dispatchEvent();
        assertEquals(8, tasks.currentTask().id);
        assertNull(tasks.centerCommand);
        // and so has it when a tap selects it (rows of 65 px under two 20 px headers)
        MainCanvas.keyDown[2] = true;
        tasks.dispatchEvent();
        // Two 20 px headers take 40 px. The first row covers 40–104, so y 115 falls on the second
        // row.
        Emulator.display().pointerPressed(20, 115);
        Emulator.display().pointerReleased(20, 115);
        // Gives the tap time to be handled before the selection is read.
        Emulator.sleep(120);
        assertEquals(8, tasks.currentTask().id);
        assertNull(tasks.centerCommand);

        // a shorter list moves the selection to its last row; an empty one leaves no claim key
        Emulator.receive(-23, new Body().b(7).b(1).s("Thắng 3 trận").s("100 xu").i(3).i(3).z(true).get());
        assertEquals(7, tasks.currentTask().id);
        assertNotNull(tasks.centerCommand);
        // An empty body means no tasks at all.
        Emulator.receive(-23, new byte[0]);
        assertNull(tasks.centerCommand);
        MainCanvas.keyDown[8] = true;
        tasks.dispatchEvent();
        assertNull(tasks.centerCommand);
    }

    @Test
    public void eachRewardRowGoesItsWay() throws Exception {
        // Mode 0, then three texts per row: the title, the target and a third, empty here.
        Body body = new Body().b(0)
                .s("Trang chủ").s("http://127.0.0.1/?u=@username").s("")
                .s("Giftcode").s("napthe: giftcode").s("")
                .s("Thẻ cào").s("napthe:card").s("")
                .s("Nạp SMS").s("").s("");
        Emulator.receive(122, body.get());
        RewardListScreen rewards = MainCanvas.rewardList;
        assertSame(rewards, MainCanvas.world);
        assertEquals(4, rewards.items.size());

        // an http link asks, and its OK opens the link with the player's name in it
        rewards.selected = 0;
        rewards.leftCommand.action.onSuccess();
        MenuItem ok = MainCanvas.alertBox.centerKey;
        Object launch = Emulator.field(ok.action, "listener");
        assertTrue(launch instanceof UrlLaunchAction);
        assertEquals("http://127.0.0.1/?u=" + LobbyScreen.playerName, Emulator.field(launch, "url"));

        // a gift code: one field, refused empty, then sent (77)
        rewards.selected = 1;
        rewards.leftCommand.action.onSuccess();
        assertSame(MainCanvas.inputDialog, MainCanvas.activeDialog);
        ActionListener first = MainCanvas.inputDialog.leftKey.action;
        MainCanvas.inputDialog.input.text = "";
        first.onSuccess();
        assertEquals(Texts.emptyFirstFieldText(), Emulator.alertText());
        assertEquals(0, sent.packets.size());
        MainCanvas.inputDialog.input.text = "ABC";
        first.onSuccess();
        assertEquals(77, sent.last().type);
        // The text after "napthe:" is sent as it stands, leading space included.
        assertArrayEquals(texts(" giftcode", "ABC", ""), sent.lastBody());

        // a card: two fields, the second refused empty, then both sent
        rewards.selected = 2;
        rewards.leftCommand.action.onSuccess();
        MainCanvas.inputDialog.input.text = "123";
        MainCanvas.inputDialog.leftKey.action.onSuccess();
        ActionListener second = MainCanvas.inputDialog.leftKey.action;
        assertTrue(second instanceof ConfirmGiftAction);
        MainCanvas.inputDialog.input.text = "";
        second.onSuccess();
        assertEquals(Texts.emptySecondFieldText(), Emulator.alertText());
        // Still only the gift code packet: the empty second field sent nothing.
        assertEquals(1, sent.packets.size());
        MainCanvas.inputDialog.input.text = "456";
        second.onSuccess();
        assertArrayEquals(texts("card", "123", "456"), sent.lastBody());

        // any other row sends its title (122 mode 1)
        rewards.selected = 3;
        rewards.leftCommand.action.onSuccess();
        assertEquals(122, sent.last().type);
        // A row with an empty target sends mode 1 and its title.
        assertArrayEquals(new Body().b(1).s("Nạp SMS").get(), sent.lastBody());
    }

    private static byte[] texts(String a, String b, String c) throws Exception {
        return new Body().s(a).s(b).s(c).get();
    }

    /** Runs the OK of the SMS prompt (63) and waits for the billing answer's message. */
    private static String topUp() throws Exception {
        // The prompt text, the SMS body and the number to send it to.
        Emulator.receive(63, new Body().s("Nạp 10000 xu?").s("NAP demo").s("8785").get());
        assertEquals("Nạp 10000 xu?", Emulator.alertText());
        MenuItem ok = MainCanvas.alertBox.leftKey;
        assertTrue(ok.action instanceof SmsSendCommand);
        ok.action.onSuccess();
        long end = System.currentTimeMillis() + 3000;
        // Waits up to 3 s for the prompt to be replaced by the billing answer's message.
        while (Emulator.alertText().startsWith("Nạp") && System.currentTimeMillis() < end) {
            Emulator.sleep(10);
        }
        return Emulator.alertText();
    }

    @Test
    public void smsTopUpFailsUnpaidAndIsSentWhenPaid() throws Exception {
        assertEquals(Texts.smsFailedMessage(), topUp());
        SmsGateway.setPaid(true);
        assertEquals(Texts.smsSentMessage(), topUp());
    }
}
