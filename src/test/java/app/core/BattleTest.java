/*
 * Drives a battle through server packets handed straight to the dispatcher, writing their bodies
 * into one shared stream through body() and passing them on with send(). startBattle plays the
 * opening messages and waits until the battle is the world. The shot test feeds message 22 from
 * its own thread, because the dispatcher holds it until the bullet is done, and polls the path in
 * the meantime. Sending is checked with Emulator.record(). tearDown puts the real sender back and
 * returns to the lobby.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The battle played from server messages: shots and the lock, wind and hp, the own-turn sending, the aim assist. */
public class BattleTest {
    /**
     * Shared by body() and send(): body() replaces both with a fresh buffer, so each body must be
     * finished and sent before the next body() call.
     */
    private ByteArrayOutputStream bytes;
    private DataOutputStream out;

    @Before
    public void setUp() {
        // Starts the MIDlet only for the first test of the JVM; later calls just wait until the
        // canvas is current.
        Emulator.start();
    }

    @After
    public void tearDown() {
        // The sender is put back, the lobby entered and any dialog closed, so a battle or dialog
        // left by a failed assertion does not carry into the next test.
        Emulator.restore();
        MainCanvas.lobby.enter();
        MainCanvas.clearDialog();
    }

    /**
     * Starts a new body; the stream is also kept in out, which the tests write to after the first
     * call.
     */
    private DataOutputStream body() {
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        return out;
    }

    private void send(int type) {
        Emulator.receive(type, bytes.toByteArray());
    }

    /** 20, 89 and 24 as the server starts a battle: the own player in seat 0, "Bot" in seat 1. */
    private void startBattle(int turn) throws IOException {
        // Message 20 lays out eight seats: seats 0 and 1 get x 60 and 360 (60 + 300 * i) at y 170,
        // each followed by its seat number, and the six others get x -1 with no further fields.
        body().writeByte(0);
        out.writeByte(0);
        out.writeShort(0);
        for (int i = 0; i < 8; i++) {
            out.writeShort(i < 2 ? 60 + 300 * i : -1);
            if (i < 2) {
                out.writeShort(170);
                out.writeShort(i);
            }
        }
        send(20);
        // Message 89 names the two players in the same seats and positions; seat 0 carries the own
        // player's id, seat 1 that id plus one.
        body().writeByte(2);
        for (int i = 0; i < 2; i++) {
            out.writeInt(i == 0 ? zing4u.player.id : zing4u.player.id + 1);
            out.writeUTF(i == 0 ? "demo" : "Bot");
            out.writeInt(0);
            out.writeByte(i);
            out.writeShort(60 + 300 * i);
            out.writeShort(170);
        }
        send(89);
        // Message 24 gives the turn to the seat written here, 0 for the own player or 1 for the
        // other.
        body().writeByte(turn);
        send(24);
        // The screen change happens on the game thread, so this waits up to two seconds for it.
        Emulator.waitForWorld(MainCanvas.battle, 2000);
    }

    @Test
    public void shotReleasesTheLockAndFollowsItsPath() throws Exception {
        // Seat 1 has the turn, so the shot comes from the other player.
        startBattle(1);
        // seat 1 (x 360) fires one bullet of 21 points, each step 10 left and 2 down (path mode 0)
        body().writeByte(0);
        out.writeByte(0);
        out.writeByte(1);
        out.writeByte(0);
        out.writeShort(360);
        out.writeShort(150);
        out.writeShort(20);
        out.writeByte(0);
        out.writeByte(1);
        // 21 points starting at (300, 100); the loop writes the 20 steps after the first, so the
        // last point is (300 - 200, 100 + 40) = (100, 140).
        out.writeShort(21);
        out.writeShort(300);
        out.writeShort(100);
        for (int i = 1; i < 21; i++) {
            out.writeByte(-10);
            out.writeByte(2);
        }
        out.writeByte(0);
        // The dispatcher holds message 22 until the bullet has finished, so the message goes in on
        // another thread while this one watches the flight.
        Thread reader = new Thread() {
            public void run() {
                send(22);
            }
        };
        reader.start();
        boolean seenInFlight = false;
        long end = System.currentTimeMillis() + 3000;
        // Polls every 5 ms for up to three seconds; only points strictly between x 300 and x 100
        // are checked, e.g. x 250 is step 5 and must have y 110.
        while (reader.isAlive() && System.currentTimeMillis() < end) {
            int[] lead = ShotInfo.active ? ShotInfo.lead() : null;
            if (lead != null && lead[0] > 100 && lead[0] < 300) {
                // a point of the path: x 300 - 10k, y 100 + 2k
                assertEquals(100 + (300 - lead[0]) / 5, lead[1]);
                seenInFlight = true;
            }
            Thread.sleep(5);
        }
        reader.join(5000);
        assertFalse("the dispatcher still waits on the lock", reader.isAlive());
        assertTrue("the bullet was never seen between start and end", seenInFlight);
        assertFalse(ShotInfo.active);
        // Gives the camera half a second to move after the bullet is gone.
        Thread.sleep(500);
        assertTrue("the camera left the landing point (x 100)", Camera.offsetX < 100);
    }

    @Test
    public void windAndHpChangeWhatTheyName() throws Exception {
        startBattle(0);
        // Message 25 carries two signed bytes, windX then windY.
        body().writeByte(-12);
        out.writeByte(3);
        send(25);
        assertEquals(-12, WindInfo.windX);
        assertEquals(3, WindInfo.windY);
        // Message 51: seat 1, new hp 640 and a trailing byte 0; seat 0 must still show 1000, so
        // only the named seat changes.
        body().writeByte(1);
        out.writeShort(640);
        out.writeByte(0);
        send(51);
        assertEquals(640, PlayerManager.players[1].hp);
        assertEquals(1000, PlayerManager.players[0].hp);
    }

    @Test
    public void onlyTheOwnTurnSends() throws Exception {
        // Seat 0 has the turn, so the own player must be ready to fire.
        startBattle(0);
        assertTrue(PlayerManager.players[0].ready);
        Emulator.Sent sent = Emulator.record();
        // FIRE sends one packet 118 whose body is power, a 0 byte, then angle, each cut to a byte.
        Emulator.press(-5);
        assertEquals(1, sent.packets.size());
        assertEquals(118, sent.last().type);
        assertTrue(Arrays.equals(new byte[]{(byte) BattleScreen.power, 0, (byte) BattleScreen.angle}, sent.lastBody()));
        // fired: nothing more until the next turn
        Emulator.press(-5);
        assertEquals(1, sent.packets.size());
        // Passing the turn to seat 1 does not re-arm firing: neither FIRE nor key -4 sends
        // anything, even after 100 ms more.
        body().writeByte(1);
        send(24);
        Emulator.press(-5);
        Emulator.press(-4);
        Emulator.sleep(100);
        assertEquals(1, sent.packets.size());
    }

    @Test
    public void trajectoryIsDrawnAlikeAndHiddenByTheToggle() {
        // Runs without a battle: a single ready player at (40, 200) aimed at 60 degrees with power
        // 20 is set up by hand, its velocity the truncated cos and sin parts, 10 and 17.
        MainCanvas.lobby.enter();
        Player player = new Player(0, 0);
        player.x = 40;
        player.y = 200;
        player.ready = true;
        PlayerManager.players = new Player[]{player};
        PlayerManager.currentIndex = 0;
        Player.busy = false;
        BattleScreen.angle = 60;
        BattleScreen.power = 20;
        player.velX = (int) (Math.cos(Math.toRadians(60)) * 20);
        player.velY = (int) (Math.sin(Math.toRadians(60)) * 20);
        // Both display switches are restored in finally so later tests see them unchanged; the hp
        // bar is off so only the line is drawn.
        boolean hp = ArmySkillForm.showHpBar;
        boolean line = ArmySkillForm.showTrajectory;
        ArmySkillForm.showHpBar = false;
        try {
            ArmySkillForm.showTrajectory = true;
            // blank is an untouched image; two draws of the same player must match pixel for pixel
            // and differ from blank.
            int[] blank = draw(null);
            int[] first = draw(player);
            assertTrue(Arrays.equals(first, draw(player)));
            assertFalse(Arrays.equals(blank, first));
            // the battle menu's "Đường bắn" entry
            new TrajectoryToggle().onSuccess();
            assertFalse(ArmySkillForm.showTrajectory);
            // With the toggle off, drawing leaves the image blank.
            assertTrue(Arrays.equals(blank, draw(player)));
        } finally {
            ArmySkillForm.showHpBar = hp;
            ArmySkillForm.showTrajectory = line;
        }
    }

    /**
     * Draws into a fresh 240 by 240 image and returns its pixels, so two calls compare with
     * Arrays.equals; null draws nothing.
     */
    private static int[] draw(Player player) {
        Image image = Image.createImage(240, 240);
        Graphics g = image.getGraphics();
        if (player != null) {
            ArmySkillForm.drawTrajectory(g, player);
        }
        int[] pixels = new int[240 * 240];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 240);
        return pixels;
    }
}
