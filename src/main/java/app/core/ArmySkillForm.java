/*
 * Provides a settings form for a shooting-game overlay, loads and saves its values in a record
 * store, and draws an aiming aid over each player. All settings live in static fields shared by
 * the form, the drawing code and other classes. Class initialisation loads them from storage
 * before any form exists, so the constructor and the gauge start from the stored values. The form
 * edits the fields: preset and backlight change live as items change, and OK validates the power,
 * copies the HP choice and writes everything back. drawTrajectory reads the same fields on each
 * paint call, so a change shows on the next frame.
 */
package app.core;

import com.nokia.mid.ui.DeviceControl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import lib.AlertType;
import lib.Display;
import lib.Form;

public class ArmySkillForm extends Form implements CommandListener, ItemStateListener {

    private String[] skillNames = {"Chicky + Tarzan", "Gunner", "Grannos", "Rocketer", "Apache", "Bay + B52", "Bom phá đất", "Magenta"};
    private ChoiceGroup presetChoice,  hpChoice;
    /**
     * Built per instance after the static initialiser has run, so the gauge starts at the stored
     * backlight level.
     */
    private Gauge lightGauge = new Gauge("Control Light", true, 100, lightLevel);
    private StringItem infoItem;
    // gravity is taken off the path's vertical step, stepScale scales each drawn step, speedFactor
    // weighs the wind, maxPower is the shot power limit, preset the weapon preset (1-8), lightLevel the
    // backlight (0-100); showTrajectory draws the path and showHpBar the HP text.
    public static float dragA, dragB, dragC, gravity, stepScale, speedFactor;
    public static int maxPower, preset, lightLevel;
    public static boolean showTrajectory, showHpBar, showExtra;

    /**
     * Defaults are set first, so a missing record, or a read that throws partway, still leaves
     * every field with a value. Fields read before a failure keep their stored values and the rest
     * keep the defaults.
     */
    public static void cinitclone() {
        showExtra = false;
        gravity = 1.0f;
        stepScale = 2.0f;
        speedFactor = 0.3f;
        maxPower = 30;
        preset = 1;
        lightLevel = 100;
        showTrajectory = true;
        showHpBar = true;
        try {
            RecordStore rs = RecordStore.openRecordStore("Army_v6.5_skill", true);
            // Only record 1 is used. The read order must match the write order in saveSettings
            // exactly: three floats, four ints (the fourth is GameSettings.extra), then three
            // booleans.
            if (rs.getNumRecords() != 0) {
                ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));
                DataInputStream dis = new DataInputStream(bais);
                gravity = dis.readFloat();
                stepScale = dis.readFloat();
                speedFactor = dis.readFloat();
                maxPower = dis.readInt();
                preset = dis.readInt();
                lightLevel = dis.readInt();
                GameSettings.extra = dis.readInt();
                showTrajectory = dis.readBoolean();
                showHpBar = dis.readBoolean();
                showExtra = dis.readBoolean();
                dis.close();
                bais.close();
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Handles both commands. OK validates and saves. Any other command skips straight to showing
     * the main canvas, leaving the stored values untouched.
     */
    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK) {
            // Items are fetched by position, which depends on the append order in the constructor:
            // 0 is the power field, 1 the preset choice, 2 the HP choice.
            TextField powerField = (TextField) get(0);
            int p;
            try {
                p = Integer.parseInt(powerField.getString());
            } catch (NumberFormatException ex) {
                // empty or invalid input is reported by the range check below
                p = 0;
            }
            // Accepts 1 to 30 only. For example, 45 shows the error alert and returns, and the
            // alert then goes back to this form, so nothing is saved.
            if (p <= 0 || p > 30) {
                Alert alert = new lib.Alert("Error", "Điều kiện là: 0 < Lực bắn ≤ 30", null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(zing4u.midlet).setCurrent(alert, d);
                return;
            }
            // The preset is not read here because itemStateChanged already set it. The saved
            // preset is whatever the choice held at its last change.
            maxPower = p;
            presetChoice = (ChoiceGroup) ArmySkillForm.this.get(1);
            hpChoice = (ChoiceGroup) ArmySkillForm.this.get(2);
            showHpBar = hpChoice.isSelected(0);
            saveSettings();
        }
        Display.getDisplay(zing4u.midlet).setCurrent(MainCanvas.instance);
    }

    /**
     * Draws the HP text for any player. It also draws the predicted path, angle marks and a
     * velocity line, but only for the current player, and only while trajectory drawing is on and
     * PlayerManager reports active. On every call it also pushes the power limit into the player,
     * even when drawing stops early.
     */
    public static void drawTrajectory(Graphics g, Player player) {
        int extra = GameSettings.extra;
        player.powerLimit = maxPower;
        if (showHpBar) {
            g.setColor(0xff0000);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("HP: " + String.valueOf(player.hp) + "/" + String.valueOf(player.maxHp), player.x, player.y - 50, Graphics.TOP | Graphics.HCENTER);
        }
        if (!showTrajectory) {
            return;
        }
        if (!PlayerManager.isActive()) {
            return;
        }
        if (!player.equals(PlayerManager.current())) {
            return;
        }
        g.setColor(0x0000FF);
        // The path starts 11 px above the player. The first-step drag comes from angle and power.
        // For example, angle 0, power 10, speedFactor 0.3 and gravity 1.0 give dragX = 10 * 0.3 /
        // 100 = 0.03 and dragY = 0 - 1.0 = -1.0.
        float x = player.x, y = player.y - 11, x2 = 0, y2 = 0, velX2 = player.velX, velY2 = player.velY, dragX =
                (float) (Math.cos(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * speedFactor / 100.0f),
                dragY = (float) (Math.sin(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * speedFactor / 100.0f - gravity);
        // 100 fixed steps, each drawn as one line segment. Each step's end uses the current
        // velocity plus half of that step's drag, times the scale. Screen y grows downward, so the
        // vertical term is subtracted.
        for (byte i = 0; i < 100; i++) {
            x2 = x + ((velX2 + dragX / 2) * stepScale);
            y2 = y - ((velY2 + dragY / 2) * stepScale);
            // The velocity is advanced after the generic end point is computed. A preset branch
            // below then recomputes the end point from this already-advanced velocity.
            velX2 += dragX;
            velY2 += dragY;

            // Each preset overrides the step end with its own scale and replaces the drag with its
            // own factor and downward term. The replaced drag depends only on angle and power, so
            // it stays the same from the second step on. The first step's velocity update always
            // uses the speedFactor and gravity drag computed above.
            if (preset == 1) {
                x2 = x + ((velX2 + dragX / 2) * 2);
                y2 = y - ((velY2 + dragY / 2) * 2);
                dragX =
                        (float) (Math.cos(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.25 / 100.0f);
                dragY =
                        (float) (Math.sin(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.25 / 100.0f - 1);
            }
            if (preset == 2) {
                x2 = x + ((velX2 + dragX / 2) * 1.1f);
                y2 = y - ((velY2 + dragY / 2) * 1.1f);
                dragX =
                        (float) (Math.cos(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.80051 / 100.0f);
                dragY =
                        (float) (Math.sin(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.80051 / 100.0f - 1);
            }
            if (preset == 3) {
                x2 = x + ((velX2 + dragX / 2) * 1.1785f);
                y2 = y - ((velY2 + dragY / 2) * 1.1785f);
                dragX =
                        (float) (Math.cos(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.286 / 100.0f);
                dragY =
                        (float) (Math.sin(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.286 / 100.0f - 0.9715f);
            }

            if (preset == 4) {
                x2 = x + ((velX2 + dragX / 2) * 2);
                y2 = y - ((velY2 + dragY / 2) * 2);
                dragX =
                        (float) (Math.cos(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.69 / 100.0f);
                dragY =
                        (float) (Math.sin(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.68 / 100.0f - 1.5f);
            }
            if (preset == 5) {
                x2 = x + ((velX2 + dragX / 2) * 1.7f);
                y2 = y - ((velY2 + dragY / 2) * 1.7f);
                dragX =
                        (float) (Math.cos(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.3 / 100.0f);
                dragY =
                        (float) (Math.sin(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.3 / 100.0f - 1.5f);
            }

            // No wind term at all: horizontal drag is zero and vertical drag is a constant -1.5
            // per step.
            if (preset == 6) {
                x2 = x + ((velX2 + dragX / 2) * 2);
                y2 = y - ((velY2 + dragY / 2) * 2);
                dragX = 0;
                dragY = -1.5f;
            }

            if (preset == 7) {
                x2 = x + ((velX2 + dragX / 2) * 1.7f);
                y2 = y - ((velY2 + dragY / 2) * 1.7f);
                dragX =
                        (float) (Math.cos(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 1 / 100.0f);
                dragY =
                        (float) (Math.sin(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 1 / 100.0f - 1.35f);
            }
            if (preset == 8) {
                x2 = x + ((velX2 + dragX / 2) * 2.15f);
                y2 = y - ((velY2 + dragY / 2) * 2.15f);
                dragX =
                        (float) (Math.cos(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.4 / 100.0f);
                dragY =
                        (float) (Math.sin(Math.toRadians(BattleScreen.angle)) * BattleScreen.power * 0.4 / 100.0f - 1);
            }

            // Coordinates are truncated to int only for drawing. The float x and y carry the full
            // precision into the next step.
            g.drawLine((int) x, (int) y, (int) x2, (int) y2);
            x = x2;
            y = y2;
        }
        // Numbered marks 2 to 15 sit along the player's velocity direction at roughly n + 0.7
        // velocity lengths. For example, mark 5 is at 5.7 times velX and velY from the player.
        if (preset == 1) {
            //chế độ Chicky + Tarzan
            g.setColor(0xff0000);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("2", player.x + (int) (player.velX * 2.7), player.y - (int) (player.velY * 2.7), Graphics.TOP | Graphics.HCENTER);
            g.drawString("3", player.x + (int) (player.velX * 3.7), player.y - (int) (player.velY * 3.7), Graphics.TOP | Graphics.HCENTER);
            g.drawString("4", player.x + (int) (player.velX * 4.7), player.y - (int) (player.velY * 4.7), Graphics.TOP | Graphics.HCENTER);
            g.drawString("5", player.x + (int) (player.velX * 5.7), player.y - (int) (player.velY * 5.7), Graphics.TOP | Graphics.HCENTER);
            g.drawString("6", player.x + (int) (player.velX * 6.67), player.y - (int) (player.velY * 6.67), Graphics.TOP | Graphics.HCENTER);
            g.drawString("7", player.x + (int) (player.velX * 7.67), player.y - (int) (player.velY * 7.67), Graphics.TOP | Graphics.HCENTER);
            g.drawString("8", player.x + (int) (player.velX * 8.67), player.y - (int) (player.velY * 8.67), Graphics.TOP | Graphics.HCENTER);
            g.drawString("9", player.x + (int) (player.velX * 9.66), player.y - (int) (player.velY * 9.66), Graphics.TOP | Graphics.HCENTER);
            g.drawString("10", player.x + (int) (player.velX * 10.66), player.y - (int) (player.velY * 10.66), Graphics.TOP | Graphics.HCENTER);
            g.drawString("11", player.x + (int) (player.velX * 11.66), player.y - (int) (player.velY * 11.66), Graphics.TOP | Graphics.HCENTER);
            g.drawString("12", player.x + (int) (player.velX * 12.66), player.y - (int) (player.velY * 12.66), Graphics.TOP | Graphics.HCENTER);
            g.drawString("13", player.x + (int) (player.velX * 13.66), player.y - (int) (player.velY * 13.66), Graphics.TOP | Graphics.HCENTER);
            g.drawString("14", player.x + (int) (player.velX * 14.66), player.y - (int) (player.velY * 14.66), Graphics.TOP | Graphics.HCENTER);
            g.drawString("15", player.x + (int) (player.velX * 15.66), player.y - (int) (player.velY * 15.66), Graphics.TOP | Graphics.HCENTER);
            g.setColor(0x0FFF00);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // Angle labels alternate left and right, 40 px above the player, stepping 35 px per
            // pair: 89 at -35, 88 at +35, 87 at -70, and so on down to 74 at +280.
            g.drawString("89°", player.x - 35, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("88°", player.x + 35, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("87°", player.x - 70, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("86°", player.x + 70, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("85°", player.x - 105, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("84°", player.x + 105, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("83°", player.x - 140, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("82°", player.x + 140, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("81°", player.x - 175, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("80°", player.x + 175, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("79°", player.x - 210, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("78°", player.x + 210, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("77°", player.x - 245, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("76°", player.x + 245, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("75°", player.x - 280, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("74°", player.x + 280, player.y - 40, Graphics.TOP | Graphics.HCENTER);
        }
        // Same label layout as above, but with a 70 px step per pair, so 74 lands at +560.
        if (preset == 3) {
            //chế độ Grannos
            g.setColor(0xFF33FF);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("89°", player.x - 70, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("88°", player.x + 70, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("87°", player.x - 140, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("86°", player.x + 140, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("85°", player.x - 210, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("84°", player.x + 210, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("83°", player.x - 280, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("82°", player.x + 280, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("81°", player.x - 350, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("80°", player.x + 350, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("79°", player.x - 420, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("78°", player.x + 420, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("77°", player.x - 490, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("76°", player.x + 490, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("75°", player.x - 560, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("74°", player.x + 560, player.y - 40, Graphics.TOP | Graphics.HCENTER);
        }
        // Two presets share one layout with an 80 px step.
        if (preset == 4 || preset == 6) {
            //chế độ Rocketer, Bay + B52
            g.setColor(0xFF);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("89°", player.x - 80, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("88°", player.x + 80, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("87°", player.x - 160, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("86°", player.x + 160, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("85°", player.x - 240, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("84°", player.x + 240, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("83°", player.x - 320, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("82°", player.x + 320, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("81°", player.x - 400, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("80°", player.x + 400, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("79°", player.x - 480, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("78°", player.x + 480, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("77°", player.x - 560, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("76°", player.x + 560, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("75°", player.x - 640, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("74°", player.x + 640, player.y - 40, Graphics.TOP | Graphics.HCENTER);
        }
        // 60 px step per pair.
        if (preset == 2) {
            //chế độ Gunner
            g.setColor(0xFF6600);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("89°", player.x - 60, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("88°", player.x + 60, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("87°", player.x - 120, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("86°", player.x + 120, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("85°", player.x - 180, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("84°", player.x + 180, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("83°", player.x - 240, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("82°", player.x + 240, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("81°", player.x - 300, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("80°", player.x + 300, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("79°", player.x - 360, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("78°", player.x + 360, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("77°", player.x - 420, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("76°", player.x + 420, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("75°", player.x - 480, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("74°", player.x + 480, player.y - 40, Graphics.TOP | Graphics.HCENTER);
        }
        // 100 px step per pair, and only 89 down to 80.
        if (preset == 8) {
            //chế độ Magenta
            g.setColor(0x9ADA00);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("89°", player.x - 100, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("88°", player.x + 100, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("87°", player.x - 200, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("86°", player.x + 200, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("85°", player.x - 300, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("84°", player.x + 300, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("83°", player.x - 400, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("82°", player.x + 400, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("81°", player.x - 500, player.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("80°", player.x + 500, player.y - 40, Graphics.TOP | Graphics.HCENTER);
        }
        // Every preset except 1 gets a red line along the velocity, scaled by 100, and takes the
        // form's power limit as shot power. Preset 1 always uses 30.
        if (preset != 1) {
            g.setColor(0xff0000);
            g.drawLine(player.x, player.y - 11, player.x + player.velX * 100, player.y - 11 - player.velY * 100);
            player.shotPower = maxPower;
        } else {
            player.shotPower = 30;
        }
    }

    /**
     * Writes the fields in the same order cinitclone reads them. The first save adds the record,
     * and later saves overwrite record 1. Any failure, including one in the record store, is
     * ignored, so the stored data simply stays as it was.
     */
    public static void saveSettings() {
        byte[] newRecordData = null;
        try {
            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bas);
            dos.writeFloat(gravity);
            dos.writeFloat(stepScale);
            dos.writeFloat(speedFactor);
            dos.writeInt(maxPower);
            dos.writeInt(preset);
            dos.writeInt(lightLevel);
            dos.writeInt(GameSettings.extra);
            dos.writeBoolean(showTrajectory);
            dos.writeBoolean(showHpBar);
            dos.writeBoolean(showExtra);
            dos.flush();
            dos.close();
            bas.flush();
            RecordStore rs = RecordStore.openRecordStore("Army_v6.5_skill", true);
            // Taken after the data stream is closed. Closing a ByteArrayOutputStream has no
            // effect, so the buffered bytes are still returned.
            newRecordData = bas.toByteArray();
            bas.close();
            if (rs.getNumRecords() == 0) {
                rs.addRecord(newRecordData, 0, newRecordData.length);
            } else {
                rs.setRecord(1, newRecordData, 0, newRecordData.length);
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
        }
    }

    /**
     * Runs on a change to any item: the power field, the HP choice, the gauge or the preset
     * choice. So every change reapplies the backlight level and remaps the preset.
     */
    public void itemStateChanged(Item i) {
        // The fallback is 1, so a selection index outside 0 to 7, such as -1, leaves preset 1.
        preset = 1;
        lightLevel = lightGauge.getValue();
        // Applies the gauge value to the device backlight at once, and lightLevel keeps it so the
        // next save stores it.
        DeviceControl.setLights(0, lightLevel);

        // Maps list position to a 1-based preset: index 0 gives 1, index 7 gives 8.
        switch (presetChoice.getSelectedIndex()) {
            case 0:
                preset = 1;
                break;
            case 1:
                preset = 2;
                break;
            case 2:
                preset = 3;
                break;
            case 3:
                preset = 4;
                break;
            case 4:
                preset = 5;
                break;
            case 5:
                preset = 6;
                break;
            case 6:
                preset = 7;
                break;
            case 7:
                preset = 8;
                break;
        }
    }

    /**
     * Shows total and free runtime memory in the info item. The two texts are joined with no
     * separator. If free memory is under 20000 bytes, it asks for a garbage collection.
     */
    void updateMemoryInfo() {
        infoItem.setText("");
        long totalMem = Runtime.getRuntime().totalMemory();
        long freeMem = Runtime.getRuntime().freeMemory();
        infoItem.setText("Dung lượng ram: " + totalMem + " Byte" );
        infoItem.setText(infoItem.getText() + "Trống: " + freeMem + " Byte");
        if (Runtime.getRuntime().freeMemory() < 20000L) {
            Runtime.getRuntime().gc();
        }
    }

    /**
     * The item order set here is fixed, because commandAction reads items 0 to 2 by position.
     */
    public ArmySkillForm() {
        super(getVersion());
        presetChoice = new ChoiceGroup("Cài nhanh hệ số cho:", Choice.EXCLUSIVE, skillNames, null);
        // Needs preset in 1 to 8. After clears() sets it to 0, this index is -1, and
        // setSelectedIndex throws for an out-of-range index.
        presetChoice.setSelectedIndex(preset - 1, true);
        append(new TextField("Lực bắn tối đa:", String.valueOf(maxPower), 10, TextField.NUMERIC));
        append(presetChoice);
        hpChoice = new ChoiceGroup("Chỉ số máu", Choice.MULTIPLE);
        hpChoice.append("Hiện", null);
        // A single checkbox whose state mirrors showHpBar. commandAction copies it back on OK.
        hpChoice.setSelectedIndex(0, showHpBar);
        append(hpChoice);
        append(lightGauge);
        addCommand(new Command("OK", Command.OK, 1));
        addCommand(new Command("Cancel", Command.CANCEL, 1));
        setCommandListener(this);
        // Registered after all items exist, because itemStateChanged reads presetChoice and
        // lightGauge.
        setItemStateListener(this);
        infoItem = new StringItem("", "");
        append(infoItem);
        updateMemoryInfo();
        try {
            // Loads the shared player image. If the resource is missing or fails to load, the
            // error is ignored and the image stays as it was.
            Player.image = Image.createImage("/t.png");
        } catch (Exception e) {
        }
    }

    /**
     * Used as the form title.
     */
    public static String getVersion() {
        return "ArmyHP 2.3.9v8.5";
    }

    /**
     * Inserts at index 0, so this entry comes before every existing menu item.
     */
    public static void addMenuEntry(Vector items) {
        items.insertElementAt(new MenuItem("CÀI ĐẶT", new SkillMenu()), 0);
    }

    /**
     * Zeroes every field in memory only. GameSettings.extra and the stored record are left alone,
     * so the next cinitclone call restores the saved values.
     */
    public static void clears() {
        dragA = 0;
        dragB = 0;
        dragC = 0;
        gravity = 0;
        stepScale = 0;
        speedFactor = 0;
        maxPower = 0;
        preset = 0;
        lightLevel = 0;
        showTrajectory = false;
        showHpBar = false;
        showExtra = false;
    }

    static {
        Static.regClass(45);
        // Runs once at class initialisation, so the settings are loaded before the form or the
        // drawing code first uses them.
        cinitclone();
    }

}
