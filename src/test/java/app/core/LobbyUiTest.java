/*
 * Drives the lobby's menus, dialogs and settings through the running emulator: keys and taps go in
 * through Emulator's display, each followed by a wait of one frame. Menu and dialog rows are Mark
 * actions that write their number into ran, so a test can see which one ran. setUp remembers the
 * world and enters the lobby; tearDown closes dialogs and menus, restores the sender and enters
 * that world again. The aim form lives outside the canvas and is checked by waiting for the
 * display's current screen to change type.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.ui.DeviceControl;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The lobby's shared UI: menus, dialogs, logout, change of password, settings and the aim-assist form. */
public class LobbyUiTest {
    /**
     * The world before the test, entered again in tearDown.
     */
    private BaseScreen world;
    /**
     * A one-element array so Mark instances can write the id last run; -1 means nothing ran.
     */
    private final int[] ran = new int[1];

    /** A menu or dialog action that notes its number when it runs. */
    private final class Mark implements ActionListener {
        private final int id;

        Mark(int id) {
            this.id = id;
        }

        /**
         * Also closes any open dialog, so each dialog shown below starts with none.
         */
        public void onSuccess() {
            ran[0] = id;
            MainCanvas.clearDialog();
        }
    }

    @Before
    public void setUp() {
        Emulator.start();
        world = MainCanvas.world;
        MainCanvas.lobby.enter();
        ran[0] = -1;
    }

    @After
    public void tearDown() {
        Emulator.restore();
        MainCanvas.clearDialog();
        MainCanvas.scrollMenu.ready = false;
        MainCanvas.listMenu.ready = false;
        world.enter();
    }

    /**
     * Rows labelled "row 0" to "row count-1"; running row i sets ran[0] to i.
     */
    private Vector marks(int count) {
        Vector items = new Vector();
        for (int i = 0; i < count; i++) {
            items.addElement(new MenuItem("row " + i, new Mark(i)));
        }
        return items;
    }

    /**
     * A touch pressed and released at one point, then 120 ms so a frame of the game loop handles
     * it.
     */
    private static void tap(int x, int y) {
        Emulator.display().pointerPressed(x, y);
        Emulator.display().pointerReleased(x, y);
        Emulator.sleep(120);
    }

    @Test(timeout = 30000)
    public void menusRunTheChosenRowByKeysAndTaps() throws Exception {
        ScrollMenu menu = MainCanvas.scrollMenu;
        // Down (-2) from the first row, then FIRE runs row 1 and closes the menu.
        menu.showItems(marks(3), 0);
        Emulator.press(-2);
        Emulator.press(-5);
        assertEquals(1, ran[0]);
        assertFalse(menu.ready);

        // a handset whose FIRE key code is -20 reads its keys through getGameAction
        Field fireIsMinus20 = MainCanvas.class.getDeclaredField("fireIsMinus20");
        fireIsMinus20.setAccessible(true);
        fireIsMinus20.setBoolean(null, true);
        try {
            ran[0] = -1;
            menu.showItems(marks(3), 0);
            Emulator.press(-2);
            Emulator.press(-5);
            assertEquals(1, ran[0]);
        } finally {
            fireIsMinus20.setBoolean(null, false);
        }

        // a tap on the panel while it still eases in picks no row outside the list
        menu.showItems(marks(8), 0);
        tap(menu.x + 10, menu.bottomY);
        assertTrue(menu.scrollIndex >= 0 && menu.scrollIndex < 8);
        menu.ready = false;

        // up from the first row wraps to the last
        menu.showItems(marks(3), 0);
        // Up (-1) from row 0 goes to row 2, and the left soft key (-6) runs it.
        Emulator.press(-1);
        Emulator.press(-6);
        assertEquals(2, ran[0]);

        // the first tap on a row selects it, the second runs it; a tap outside the rows runs nothing
        ran[0] = -1;
        menu.showItems(marks(3), 0);
        // the rows show once the panel has eased in
        Emulator.sleep(500);
        // Rows lie pitch pixels apart below bottomY, so y is the middle of the third row; with a
        // pitch of 18 it is bottomY + 36 + 9 = bottomY + 45.
        int pitch = BaseScreen.lineHeight + menu.itemPadding;
        int y = menu.bottomY + 2 * pitch + pitch / 2;
        // A tap 20 pixels above the rows runs nothing; the next only selects row 2, and a second
        // tap on it runs it and closes the menu.
        tap(menu.x + 10, menu.bottomY - 20);
        tap(menu.x + 10, y);
        assertEquals(-1, ran[0]);
        assertEquals(2, menu.scrollIndex);
        tap(menu.x + 10, y);
        assertEquals(2, ran[0]);
        assertFalse(menu.ready);
    }

    @Test
    public void dialogsRunTheirKeysAndLogoutAsksFirst() {
        // In a two-key dialog -6 runs the first action and -7 the second; a confirm and a plain
        // message both answer FIRE, the message by closing.
        MainCanvas.showDialog("?", new Mark(1), new Mark(2));
        Emulator.press(-6);
        assertEquals(1, ran[0]);
        MainCanvas.showDialog("?", new Mark(1), new Mark(2));
        Emulator.press(-7);
        assertEquals(2, ran[0]);
        MainCanvas.showConfirm("!", new Mark(3));
        Emulator.press(-5);
        assertEquals(3, ran[0]);
        MainCanvas.showMessage("!");
        Emulator.press(-5);
        assertSame(null, MainCanvas.activeDialog);

        // Refused with -7, the logout confirm sends nothing; accepted with -6, it sends message -4
        // and the login screen becomes the world within two seconds.
        Emulator.Sent sent = Emulator.record();
        new ConfirmLogoutAction(MainCanvas.lobby).onSuccess();
        Emulator.press(-7);
        assertSame(null, MainCanvas.activeDialog);
        assertTrue(sent.packets.isEmpty());
        new ConfirmLogoutAction(MainCanvas.lobby).onSuccess();
        Emulator.press(-6);
        assertEquals(-4, sent.last().type);
        Emulator.waitForWorld(LoginScreen.instance, 2000);
    }

    @Test
    public void passwordIsSentOnlyWhenTheRetypeMatches() throws Exception {
        Emulator.Sent sent = Emulator.record();
        MessageDialog entry = MainCanvas.inputDialog;
        // Three entries in turn, each confirmed with -6: the old password, the new one and its
        // retype.
        MainCanvas.lobby.changePassword();
        // an empty old password is refused and OK goes back to the entry
        Emulator.press(-6);
        assertSame(MainCanvas.alertBox, MainCanvas.activeDialog);
        Emulator.press(-5);
        assertSame(entry, MainCanvas.activeDialog);
        // With the new password and its retype different ('3' against '4'), a message box appears
        // and nothing is sent.
        Emulator.press('2');
        Emulator.press(-6);
        Emulator.press('3');
        Emulator.press(-6);
        Emulator.press('4');
        Emulator.press(-6);
        assertSame(MainCanvas.alertBox, MainCanvas.activeDialog);
        assertTrue(sent.packets.isEmpty());

        MainCanvas.lobby.changePassword();
        // One press of '2' types "a" and of '3' "d"; with the retype matching, message 81 goes out
        // once with the old password, then the new, both as UTF.
        Emulator.press('2');
        Emulator.press(-6);
        Emulator.press('3');
        Emulator.press(-6);
        Emulator.press('3');
        Emulator.press(-6);
        assertEquals(1, sent.packets.size());
        assertEquals(81, sent.last().type);
        DataInputStream in = sent.lastInput();
        assertEquals("a", in.readUTF());
        assertEquals("d", in.readUTF());
    }

    @Test
    public void settingsAreKeptAndReadBack() {
        // Known start values; each step moves sound by 10 and vibrate and drawRGB by 1.
        Prefs.setInt("sound", 30);
        Prefs.setInt("vibrate", 4);
        Prefs.setInt("drawRGB", 1);
        MainCanvas.settingsScreen = new GraphicsOptionsScreen();
        MainCanvas.settingsScreen.enter();
        // Key -4 raises the row's value, -3 lowers it and -2 moves down a row, so sound 30 becomes
        // 40 and vibrate 4 becomes 3.
        Emulator.press(-4);
        assertEquals(40, Prefs.getInt("sound"));
        Emulator.press(-2);
        Emulator.press(-3);
        assertEquals(3, Prefs.getInt("vibrate"));
        // Two rows further down is drawRGB; lowering it from 1 to 0 must leave Renderer.useDrawRgb
        // true.
        Emulator.press(-2);
        Emulator.press(-2);
        Emulator.press(-3);
        assertEquals(0, Prefs.getInt("drawRGB"));
        assertTrue(Renderer.useDrawRgb);
        // The left soft key leaves the settings for the lobby.
        Emulator.press(-6);
        assertSame(MainCanvas.lobby, MainCanvas.world);

        // a new screen starts from the kept values: one more step moves on from them
        MainCanvas.settingsScreen = new GraphicsOptionsScreen();
        MainCanvas.settingsScreen.enter();
        Emulator.press(-3);
        assertEquals(30, Prefs.getInt("sound"));
        Emulator.press(-2);
        Emulator.press(-4);
        assertEquals(4, Prefs.getInt("vibrate"));
        // Two rows up from vibrate reach drawRGB, the row that two rows down reached above, and
        // raising it gives 1 again.
        Emulator.press(-1);
        Emulator.press(-1);
        Emulator.press(-4);
        assertEquals(1, Prefs.getInt("drawRGB"));
        // The first screen was left with -6; this one is released directly.
        MainCanvas.settingsScreen.releaseResources();
    }

    @Test
    public void aimFormTakesPowerOneToThirtyAndKeepsItsRecord() {
        int power = ArmySkillForm.maxPower;
        int mode = ArmySkillForm.preset;
        int light = ArmySkillForm.lightLevel;
        boolean trajectory = ArmySkillForm.showTrajectory;
        boolean hp = ArmySkillForm.showHpBar;
        try {
            ArmySkillForm form = new ArmySkillForm();
            Command ok = new Command("OK", Command.OK, 1);
            // 0, empty and 31 fall outside 1..30: each brings up an Alert and leaves maxPower as
            // it was.
            String[] refused = {"0", "", "31"};
            for (int i = 0; i < refused.length; i++) {
                ((TextField) form.get(0)).setString(refused[i]);
                form.commandAction(ok, form);
                assertTrue(refused[i], waitForCurrent(Alert.class));
                assertEquals(power, ArmySkillForm.maxPower);
            }
            ((TextField) form.get(0)).setString("30");
            // 30 is accepted: the canvas is current again and maxPower is 30.
            form.commandAction(ok, form);
            assertTrue(waitForCurrent(MainCanvas.class));
            assertEquals(30, ArmySkillForm.maxPower);

            ((Gauge) form.get(3)).setValue(40);
            form.itemStateChanged(form.get(3));
            assertEquals(40, DeviceControl.lightLevel);

            // Saved, cleared and set up again, the statics come back from the stored record,
            // including light level 40 from the gauge, and a new form's field shows the saved
            // power.
            ArmySkillForm.maxPower = 17;
            ArmySkillForm.preset = 5;
            ArmySkillForm.showTrajectory = false;
            ArmySkillForm.showHpBar = false;
            ArmySkillForm.saveSettings();
            ArmySkillForm.clears();
            ArmySkillForm.cinitclone();
            assertEquals(17, ArmySkillForm.maxPower);
            assertEquals("17", ((TextField) new ArmySkillForm().get(0)).getString());
            assertEquals(5, ArmySkillForm.preset);
            assertEquals(40, ArmySkillForm.lightLevel);
            assertFalse(ArmySkillForm.showTrajectory);
            assertFalse(ArmySkillForm.showHpBar);
        } finally {
            ArmySkillForm.maxPower = power;
            ArmySkillForm.preset = mode;
            ArmySkillForm.lightLevel = light;
            ArmySkillForm.showTrajectory = trajectory;
            ArmySkillForm.showHpBar = hp;
            ArmySkillForm.saveSettings();
            Emulator.display().setCurrent(MainCanvas.instance);
            waitForCurrent(MainCanvas.class);
        }
    }

    /**
     * Polls for two seconds until the display shows a screen of the given type; returns false
     * instead of failing, so the caller's message names the case.
     */
    private static boolean waitForCurrent(Class kind) {
        long end = System.currentTimeMillis() + 2000;
        while (!kind.isInstance(Emulator.display().getCurrent())) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Emulator.sleep(10);
        }
        return true;
    }
}
