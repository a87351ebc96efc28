package unnamed;

import com.nokia.mid.ui.DeviceControl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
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

public class LightSettingsForm extends Form implements CommandListener, ItemStateListener {

    private String[] angleNames;
    private ChoiceGroup angleGroup;
    private ChoiceGroup hpGroup;
    private Gauge lightGauge = new Gauge("Control Light", true, 100, lightLevel);
    private StringItem statusItem;

    public static float sparePowerA;

    public static float spareB;

    public static float spareC;

    /**
     * trong luc, tru vao gia toc doc cua duong dan
     */
    public static float gravity;

    /**
     * he so buoc ve duong dan
     */
    public static float stepScale;

    /**
     * lưc gio
     */
    public static float powerFactor;
    /**
     * lưc ban
     */
    public static int maxPower;
    /**
     * cau hinh he so (1-8)
     */
    public static int angleIndex;
    /**
     * do sang den man hinh
     */
    public static int lightLevel;
    /**
     * ve duong dan
     */
    public static boolean showTrajectory;
    /**
     * mau
     */
    public static boolean showHp;
    public static boolean flagH;

    static {
        Static.regClass(45);
        cinitclone();
    }

    public static void cinitclone() {
        flagH = false;

        gravity = 1.0f;
        stepScale = 2.0f;
        powerFactor = 0.30f;
        maxPower = 30;
        angleIndex = 1;
        lightLevel = 100;
        showTrajectory = true;
        showHp = true;
        try {
            // Mở RecordStore để lưu trữ dữ liệu
            RecordStore rs = lib.RecordStore.apenRecordStore("Army_v6.5_skill", true);

            if (rs.getNumRecords() != 0) {
                // Đọc dữ liệu từ RecordStore
                ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));
                DataInputStream dis = new DataInputStream(bais);

                // Đọc các thiết lập từ RecordStore
                gravity = dis.readFloat();
                stepScale = dis.readFloat();
                powerFactor = dis.readFloat();
                maxPower = dis.readInt();
                angleIndex = dis.readInt();
                lightLevel = dis.readInt();
                ShopData.shopLevel = dis.readInt();
                showTrajectory = dis.readBoolean();
                showHp = dis.readBoolean();
                flagH = dis.readBoolean();

                // Đóng luồng đọc dữ liệu 
                dis.close();
                bais.close();
            }


            // Đóng RecordStore
            rs.closeRecordStore();
        } catch (Exception e) {

        }
    }

    public void commandAction(Command c, Displayable arg1) {
        if (c.getCommandType() == Command.OK) {
            TextField etPower = (TextField) get(0);
            int power = Integer.parseInt(etPower.getString());
            if (power <= 0 || power > 30) {
                lib.Alert alert = new lib.Alert("Error", "Điều kiện là: 0 < Lực bắn ≤ 30", null, AlertType.ERROR);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(MainMidlet.midlet).setCurrent(alert, arg1);
                return;
            }
            maxPower = power;
            angleGroup = (ChoiceGroup) get(1);
            hpGroup = (ChoiceGroup) get(2);
            showHp = hpGroup.isSelected(0);
            saveSettings();

        }

        Display.getDisplay(MainMidlet.midlet).setCurrent(MainCanvas.instance);
    }

    public static void drawTrajectory(Graphics g, BattleUnit bu) {
        int SmartWTl;
        int i;
        float x, y, prevX, prevY, gx, gy, vx, vy;
        SmartWTl = ShopData.shopLevel;
        bu.shotPower = maxPower;
        if (showHp) {
            g.setColor(0xFF0000);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("HP: " + String.valueOf(bu.currentHp) + "/" + String.valueOf(bu.maxHp), bu.x, bu.y - 50, Graphics.TOP | Graphics.HCENTER);
        }
        if (!showTrajectory) {
            return;
        }
        if (!TurnManager.isTurnActive()) {
            return;
        }
        if (!bu.equals(TurnManager.getCurrentUnit())) {
            return;
        }
        g.setColor(0x00FF);

        x = bu.x;
        y = bu.y - 11;
        prevX = 0;
        prevY = 0;

        vx = bu.velocityX;
        vy = bu.velocityY;

        gx = (float) (Math.cos(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * powerFactor / 100);
        gy = (float) (Math.sin(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * powerFactor / 100 - gravity);


        // each preset (angleIndex) replaces the step scale and per-step acceleration for one unit type
        for (i = 0; i < 100; i++) {
            prevX = x + (vx + gx / 2) * stepScale;
            prevY = y - (vy + gy / 2) * stepScale;
            vx = vx + gx;
            vy = vy + gy;
            if (angleIndex == 1) {
                prevX = x + (vx + gx / 2) * 2;
                prevY = y - (vy + gy / 2) * 2;
                gx = (float) (Math.cos(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.25 / 100);
                gy = (float) (Math.sin(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.25 / 100 - 1);
            }
            if (angleIndex == 2) {
                prevX = x + (vx + gx / 2) * 1.1f;
                prevY = y - (vy + gy / 2) * 1.1f;
                gx = (float) (Math.cos(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.80051 / 100);
                gy = (float) (Math.sin(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.80051 / 100 - 1);
            }
            if (angleIndex == 3) {
                prevX = x + (vx + gx / 2) * 1.1785f;
                prevY = y - (vy + gy / 2) * 1.1785f;
                gx = (float) (Math.cos(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.286 / 100);
                gy = (float) (Math.sin(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.286 / 100 - 0.9715f);
            }
            if (angleIndex == 4) {
                prevX = x + (vx + gx / 2) * 2;
                prevY = y - (vy + gy / 2) * 2;
                gx = (float) (Math.cos(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.69 / 100);
                gy = (float) (Math.sin(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.68 / 100 - 1.5);
            }
            if (angleIndex == 5) {
                prevX = x + (vx + gx / 2) * (1.7f);
                prevY = y - (vy + gy / 2) * (1.7f);
                gx = (float) (Math.cos(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.3 / 100);
                gy = (float) (Math.sin(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.3 / 100 - 1.5);
            }
            if (angleIndex == 6) {
                prevX = x + (vx + gx / 2) * (2);
                prevY = y - (vy + gy / 2) * (2);
                gx = 0;
                gy = (float) (-1.5);
            }
            if (angleIndex == 7) {
                prevX = x + (vx + gx / 2) * (1.7f);
                prevY = y - (vy + gy / 2) * (1.7f);
                gx = (float) (Math.cos(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 1.0 / 100);
                gy = (float) (Math.sin(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 1.0 / 100 - 1.35f);
            }
            if (angleIndex == 8) {
                prevX = x + (vx + gx / 2) * (2.15f);
                prevY = y - (vy + gy / 2) * (2.15f);
                gx = (float) (Math.cos(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.4 / 100);
                gy = (float) (Math.sin(Math.toRadians(GameState.windAngle)) * GameState.windSpeed * 0.4 / 100 - 1);
            }
            g.drawLine((int) x, (int) y, (int) prevX, (int) prevY);
            x = prevX;
            y = prevY;
        }

        if (angleIndex == 1) {
            g.setColor(0xFF0000);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));


            g.drawString("2", bu.x + (int) (bu.velocityX * (2.7)), bu.y - (int) (bu.velocityY * (2.7)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("3", bu.x + (int) (bu.velocityX * (3.7)), bu.y - (int) (bu.velocityY * (3.7)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("4", bu.x + (int) (bu.velocityX * (4.7)), bu.y - (int) (bu.velocityY * (4.7)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("5", bu.x + (int) (bu.velocityX * (5.7)), bu.y - (int) (bu.velocityY * (5.7)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("6", bu.x + (int) (bu.velocityX * (6.67)), bu.y - (int) (bu.velocityY * (6.67)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("7", bu.x + (int) (bu.velocityX * (7.67)), bu.y - (int) (bu.velocityY * (7.67)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("8", bu.x + (int) (bu.velocityX * (8.67)), bu.y - (int) (bu.velocityY * (8.67)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("9", bu.x + (int) (bu.velocityX * (9.66)), bu.y - (int) (bu.velocityY * (9.66)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("10", bu.x + (int) (bu.velocityX * (10.66)), bu.y - (int) (bu.velocityY * (10.66)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("11", bu.x + (int) (bu.velocityX * (11.66)), bu.y - (int) (bu.velocityY * (11.66)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("12", bu.x + (int) (bu.velocityX * (12.66)), bu.y - (int) (bu.velocityY * (12.66)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("13", bu.x + (int) (bu.velocityX * (13.66)), bu.y - (int) (bu.velocityY * (13.66)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("14", bu.x + (int) (bu.velocityX * (14.66)), bu.y - (int) (bu.velocityY * (14.66)), Graphics.TOP | Graphics.HCENTER);
            g.drawString("15", bu.x + (int) (bu.velocityX * (15.66)), bu.y - (int) (bu.velocityY * (15.66)), Graphics.TOP | Graphics.HCENTER);
            //89,88
            g.setColor(0x0FFF00);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("89°", bu.x - 35, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("88°", bu.x + 35, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("87°", bu.x - 70, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("86°", bu.x + 70, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("85°", bu.x - 105, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("84°", bu.x + 105, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("83°", bu.x - 140, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("82°", bu.x + 140, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("81°", bu.x - 175, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("80°", bu.x + 175, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("79°", bu.x - 210, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("78°", bu.x + 210, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("77°", bu.x - 245, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("76°", bu.x + 245, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("75°", bu.x - 280, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("74°", bu.x + 280, bu.y - 40, Graphics.TOP | Graphics.HCENTER);

        }
        if (angleIndex == 3) {
            g.setColor(0xFF33FF);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

            g.drawString("89°", bu.x - 70, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("88°", bu.x + 70, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("87°", bu.x - 140, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("86°", bu.x + 140, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("85°", bu.x - 210, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("84°", bu.x + 210, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("83°", bu.x - 280, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("82°", bu.x + 280, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("81°", bu.x - 350, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("80°", bu.x + 350, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("79°", bu.x - 420, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("78°", bu.x + 420, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("77°", bu.x - 490, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("76°", bu.x + 490, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("75°", bu.x - 560, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("74°", bu.x + 560, bu.y - 40, Graphics.TOP | Graphics.HCENTER);

        }
        if (angleIndex == 4 || angleIndex == 6) {
            g.setColor(0xFF);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));


            g.drawString("89°", bu.x - 80, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("88°", bu.x + 80, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("87°", bu.x - 160, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("86°", bu.x + 160, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("85°", bu.x - 240, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("84°", bu.x + 240, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("83°", bu.x - 320, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("82°", bu.x + 320, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("81°", bu.x - 400, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("80°", bu.x + 400, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("79°", bu.x - 480, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("78°", bu.x + 480, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("77°", bu.x - 560, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("76°", bu.x + 560, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("75°", bu.x - 640, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("74°", bu.x + 640, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
        }
        if (angleIndex == 2) {
            g.setColor(0xFF6600);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("89°", bu.x - 60, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("88°", bu.x + 60, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("87°", bu.x - 120, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("86°", bu.x + 120, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("85°", bu.x - 180, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("84°", bu.x + 180, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("83°", bu.x - 240, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("82°", bu.x + 240, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("81°", bu.x - 300, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("80°", bu.x + 300, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("79°", bu.x - 360, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("78°", bu.x + 360, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("77°", bu.x - 420, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("76°", bu.x + 420, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("75°", bu.x - 480, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("74°", bu.x + 480, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
        }

        if (angleIndex == 8) {
            g.setColor(0x9ADA00);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("89°", bu.x - 100, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("88°", bu.x + 100, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("87°", bu.x - 200, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("86°", bu.x + 200, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("85°", bu.x - 300, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("84°", bu.x + 300, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("83°", bu.x - 400, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("82°", bu.x + 400, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("81°", bu.x - 500, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("80°", bu.x + 500, bu.y - 40, Graphics.TOP | Graphics.HCENTER);
        }
        if (angleIndex != 1) {
            g.setColor(0xFF0000);
            g.drawLine(bu.x, bu.y - 11, bu.x + (int) (bu.velocityX * 100), bu.y - 11 - (int) (bu.velocityY * 100));
            bu.aimPower = maxPower;
        } else {
            bu.aimPower = 30;
        }


    }


    public static void saveSettings() {
        byte data[] = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeFloat(gravity);
            dos.writeFloat(stepScale);
            dos.writeFloat(powerFactor);
            dos.writeInt(maxPower);
            dos.writeInt(angleIndex);
            dos.writeInt(lightLevel);
            dos.writeInt(ShopData.shopLevel);
            dos.writeBoolean(showTrajectory);
            dos.writeBoolean(showHp);
            dos.writeBoolean(flagH);
            dos.flush();
            dos.close();
            baos.flush();
            RecordStore rs = lib.RecordStore.apenRecordStore("Army_v6.5_skill", true);
            data = baos.toByteArray();
            baos.close();
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public void itemStateChanged(Item arg0) {
        angleIndex = 1;
        lightLevel = lightGauge.getValue();
        DeviceControl.setLights(0, lightLevel);

        switch (angleGroup.getSelectedIndex()) {
            case 0:
                angleIndex = 1;
                break;
            case 1:
                angleIndex = 2;
                break;
            case 2:
                angleIndex = 3;
                break;
            case 3:
                angleIndex = 4;
                break;
            case 4:
                angleIndex = 5;
                break;
            case 5:
                //b52
                angleIndex = 6;
                break;
            case 6:
                angleIndex = 7;
                break;
            case 7:
                angleIndex = 8;
                break;
        }

    }

    void refreshMemoryInfo() {
        statusItem.setText("");
        long mem = Runtime.getRuntime().totalMemory();
        long mem1 = Runtime.getRuntime().freeMemory();
        statusItem.setText("Dung lượng ram: " + mem + " Byte");
        statusItem.setText(statusItem.getText() + "Trống: " + mem1 + " Byte");
        if (Runtime.getRuntime().freeMemory() < 20000) {
            Runtime.getRuntime().gc();
        }
    }

    public LightSettingsForm() {
        super(getVersionTitle());
        angleNames = new String[]{"Chicky + Tarzan", "Gunner", "Grannos", "Rocketer", "Apache", "Bay + B52", "Bom phá đất", "Magenta"};
        angleGroup = new ChoiceGroup("Cài nhanh hệ số cho:", ChoiceGroup.EXCLUSIVE, angleNames, null);
        angleGroup.setSelectedIndex(angleIndex - 1, true);
        TextField etPower = new TextField("Lực bắn tối đa:", "30", 10, TextField.NUMERIC);
        append(etPower);
        append(angleGroup);
        hpGroup = new ChoiceGroup("Chỉ số máu", ChoiceGroup.MULTIPLE);
        hpGroup.append("Hiện", null);
        hpGroup.setSelectedIndex(0, showHp);
        append(hpGroup);

        append(lightGauge);

        addCommand(new Command("OK", Command.OK, 1));
        addCommand(new Command("Cancel", Command.CANCEL, 1));
        setCommandListener(this);
        setItemStateListener(this);
        statusItem = new StringItem("", "");
        append(statusItem);
        refreshMemoryInfo();
        try {
            BattleUnit.image = Image.createImage("/t.png");
        } catch (Exception e) {
        }
    }

    public static String getVersionTitle() {
        return "ArmyHP 2.3.9" +
                "v8.5";
    }

    public static void addSettingsEntry(Vector menu) {
        menu.insertElementAt(new Command2("CÀI ĐẶT", new SkillMenu()), 0);
    }

    public static void clears() {
        sparePowerA = 0;
        spareB = 0;
        spareC = 0;
        gravity = 0;
        stepScale = 0;
        powerFactor = 0;
        maxPower = 0;
        angleIndex = 0;
        lightLevel = 0;
        showTrajectory = false;
        showHp = false;
        flagH = false;
    }
}
