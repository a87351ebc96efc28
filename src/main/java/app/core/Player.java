package app.core;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One fighter of the battle (PlayerManager.players[index]): where it stands on the map, its hp, the
 * path it walks (message -91) or the jump it flies (93), and the short animations the server's
 * messages start (shot, hit, item, death). ready marks the player's own fighter. The statics hold
 * the character table of the data sync (data: a count byte, then each character's base hp as a
 * short), the own player's turn state and the spawn points of message 64.
 */
public class Player {
    public static Image image;
    public static byte[] data;
    public static short[] classHp;
    public static boolean busy;
    public static boolean locked;
    public static short[] spawnX;
    public static short[] spawnY;

    public int index;
    public int playerId;
    public String name;
    public boolean ready;
    public int kind;
    public int x;
    public int y;
    public int hp;
    public int maxHp;
    public int velX;
    public int velY;
    public int powerLimit;
    public int shotPower;
    /** 0 in the battle, 4 dead, 5 left the board (message 14). */
    public int state;
    public int facing = 1;
    public int[] moveX;
    public int[] moveY;
    public int moveIndex;
    public int attackTarget = -1;
    public boolean beingHit;
    public boolean hitPending;
    public int animState;
    public byte stance;
    public byte shield;
    public byte weapon;
    public byte action;
    public Vector effects = new Vector();

    private int[] seenPath;
    private int animTicks;
    private int hitTicks;
    private int actionTicks;
    private int weaponTicks;
    private int attackTicks;
    private int dieTicks;
    /** The hp lost and the experience gained, as they rise above the player. */
    private String damageText;
    private int damageTicks;
    private String xpText;
    private int xpTicks;
    private int flyTicks;
    private int fromX;
    private int fromY;
    private int toX;
    private int toY;

    static {
        Static.regClass(5);
        cinitclone();
    }

    public Player(int index, int kind) {
        this.index = index;
        this.kind = kind;
        // A table not read yet, or a kind outside it, gives 1000.
        maxHp = classHp != null && kind >= 0 && kind < classHp.length ? classHp[kind] : 1000;
        hp = maxHp;
        powerLimit = 30;
        shotPower = 30;
    }

    /** Reads the character table kept in data. */
    public static void applyData() {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // The table is set only after every entry is read; a failed read keeps the old one.
            short[] table = new short[in.readByte()];
            for (int i = 0; i < table.length; i++) {
                table[i] = in.readShort();
            }
            classHp = table;
        } catch (Exception e) {
        }
    }

    /** The shot of message 22/84: the player fires and the bullets follow the server's paths. */
    public void performAction(byte shotKind, byte playerIndex, short startX, short startY, byte bulletType,
                              short[][] xPaths, short[][] yPaths, byte resultFlag, byte extra, short force,
                              short[][] xHits, short[][] yHits, short superX, short superY) {
        // Shot pose: update clears it after 12 frames, and paint draws the barrel orange
        // meanwhile.
        animState = 3;
        animTicks = 0;
        // The player faces left when the first path ends left of startX; empty paths keep the
        // facing.
        if (xPaths.length > 0 && xPaths[0].length > 0) {
            facing = xPaths[0][xPaths[0].length - 1] < startX ? -1 : 1;
        }
        ShotInfo.start(xPaths, yPaths, xHits, yHits, superX, superY);
        if (MainCanvas.world == MainCanvas.battle) {
            BattleScreen.hold(false);
        }
    }

    /** Message 51: the new hp; a loss rises above the player as a number. */
    public void setHp(int nextHp, byte pixel) {
        // Only a loss shows a number: 850 down to 790 shows "-60" for 25 frames. A gain shows
        // nothing.
        if (nextHp < hp) {
            damageText = "-" + (hp - nextHp);
            damageTicks = 25;
        }
        hp = nextHp;
        // maxHp rises to any larger hp, so the bar never grows past its full width.
        if (hp > maxHp) {
            maxHp = hp;
        }
    }

    /** Message 26: the player shows an action (an item it uses) for a moment. */
    public void setEffect(byte effect, boolean on, int value) {
        action = effect;
        // on shows the action for 30 frames; off ends it at once.
        actionTicks = on ? 30 : 0;
    }

    /** Message 95: the player takes up a weapon. */
    public void setWeapon(byte weapon) {
        this.weapon = weapon;
        weaponTicks = 20;
        if (MainCanvas.world == MainCanvas.battle) {
            BattleScreen.hold(false);
        }
    }

    /** Message 100: the player dies. */
    public void reset() {
        // State 4 draws the body for 20 more frames, then the grey cross.
        state = 4;
        hp = 0;
        dieTicks = 20;
        BattleScreen.hold(true);
    }

    public void setShield(byte shield) {
        this.shield = shield;
    }

    /** Message 124: the player attacks the player at index target. */
    public void attack(int target) {
        attackTarget = target;
        attackTicks = 15;
    }

    /** Message 124: turns towards targetX from x. */
    public void faceTowards(int targetX, int x) {
        // An equal position faces right.
        facing = targetX < x ? -1 : 1;
        if (MainCanvas.world == MainCanvas.battle) {
            BattleScreen.hold(false);
        }
    }

    /** Message 97: experience gained, shown above the player. */
    public void showXp(int xp) {
        xpText = "+" + xp + " xp";
        xpTicks = 40;
    }

    /** Message -24: the stance byte that comes with the own experience; kept, nothing draws it. */
    public void setStance(byte stance) {
        this.stance = stance;
    }

    /** Jumps to (x, y) in an arc (message 93, and a piece coming onto the board). */
    public void flyTo(int x, int y) {
        // Dropping the walk path keeps a walk and a flight from both moving the player.
        moveX = null;
        fromX = this.x;
        fromY = this.y;
        toX = x;
        toY = y;
        flyTicks = 16;
    }

    /**
     * The floating numbers and the action icon are not counted, so they never keep the player
     * busy.
     */
    public boolean isAnimating() {
        return moveX != null || flyTicks > 0 || hitPending || hitTicks > 0 || animState != 0 || weaponTicks > 0
                || attackTicks > 0 || dieTicks > 0;
    }

    public void update() {
        if (moveX != null) {
            // message -91 creates the arrays first and fills them after, so a new path starts a frame later
            if (moveX != seenPath) {
                seenPath = moveX;
                if (!ready) {
                    BattleScreen.hold(true);
                }
            } else if (moveIndex < moveX.length) {
                // two points a frame, ending on the last one
                if (moveX[moveIndex] != x) {
                    facing = moveX[moveIndex] < x ? -1 : 1;
                }
                x = moveX[moveIndex];
                y = moveY[moveIndex];
                // Example with 4 points: 0, then 2, then 3 as the last point, then 4 as past the
                // end. The path is dropped on the next frame.
                moveIndex = moveIndex == moveX.length - 1 ? moveX.length : Math.min(moveIndex + 2, moveX.length - 1);
            } else {
                moveX = null;
            }
        }
        if (flyTicks > 0) {
            flyTicks--;
            // t runs 1..16; the arc lifts y by 160·t·(16-t)/256, so the peak at t = 8 is 40
            // pixels. At t = 16 the player stands exactly on (toX, toY).
            int t = 16 - flyTicks;
            x = fromX + (toX - fromX) * t / 16;
            y = fromY + (toY - fromY) * t / 16 - 160 * t * (16 - t) / 256;
        }
        // A hit flag set from outside is taken once here and becomes a 12-frame shake.
        if (hitPending) {
            hitPending = false;
            hitTicks = 12;
            BattleScreen.hold(false);
        }
        if (hitTicks > 0 && --hitTicks == 0) {
            beingHit = false;
        }
        if (animState != 0 && ++animTicks >= 12) {
            animState = 0;
            animTicks = 0;
        }
        if (actionTicks > 0) {
            actionTicks--;
        }
        if (weaponTicks > 0) {
            weaponTicks--;
        }
        if (attackTicks > 0) {
            attackTicks--;
        }
        if (dieTicks > 0) {
            dieTicks--;
        }
        if (damageTicks > 0) {
            damageTicks--;
        }
        if (xpTicks > 0) {
            xpTicks--;
        }
    }

    /** Draws the player at its map position; g is already moved by the camera offset. */
    public void paint(Graphics g) {
        if (state == 5) {
            return;
        }
        // During a hit the body swaps between +2 and -2 pixels every frame.
        int shake = hitTicks > 0 ? (hitTicks % 2 == 0 ? 2 : -2) : 0;
        int bx = x - 8 + shake;
        int by = y - 22;
        if (state == 4 && dieTicks == 0) {
            g.setColor(0x808080);
            g.fillRect(x - 2, y - 18, 4, 18);
            g.fillRect(x - 7, y - 13, 14, 4);
        } else {
            g.setColor(beingHit ? 0xffffff : ready ? 0x2060e0 : 0xd03030);
            g.fillRect(bx, by + 6, 16, 16);
            g.setColor(0xf0c090);
            g.fillArc(bx + 3, by - 4, 10, 10, 0, 360);
            g.setColor(0x202020);
            // In degrees: the own player on its turn shows BattleScreen.angle; anyone else 30
            // facing right, 150 facing left.
            int a = this == PlayerManager.current() && ready ? BattleScreen.angle : facing > 0 ? 30 : 150;
            if (animState == 3) {
                g.setColor(0xff8000);
            }
            // The sine is subtracted because screen y grows downward.
            g.drawLine(x, y - 12, x + (int) (Math.cos(Math.toRadians(a)) * 14), y - 12 - (int) (Math.sin(Math.toRadians(a)) * 14));
            if (image != null) {
                g.drawImage(image, x, y - 12, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        if (shield > 0) {
            g.setColor(0x40c0ff);
            g.drawArc(x - 16, y - 30, 32, 32, 0, 360);
        }
        Player[] players = PlayerManager.players;
        // The line needs a target index inside players with a player in that slot.
        if (attackTicks > 0 && attackTarget >= 0 && attackTarget < players.length && players[attackTarget] != null) {
            g.setColor(0xff4000);
            g.drawLine(x, y - 12, players[attackTarget].x, players[attackTarget].y - 12);
        }
        Fonts.smallFont.drawString(g, name, x, y - 40, 2);
        g.setColor(0x000000);
        g.drawRect(x - 12, y - 27, 24, 3);
        g.setColor(0x20c020);
        // 23 pixels at full hp: 500 of 1000 gives 11. Negative hp gives 0, and maxHp 0 draws no
        // fill.
        g.fillRect(x - 11, y - 26, maxHp > 0 ? 23 * Math.max(0, hp) / maxHp : 0, 2);
        for (int i = 0; i < effects.size(); i++) {
            g.setColor(0xa040ff);
            g.fillRect(x - 12 + i * 5, y - 32, 4, 4);
        }
        if (this == PlayerManager.current()) {
            g.setColor(0xffe000);
            g.fillTriangle(x - 4, y - 52, x + 4, y - 52, x, y - 46);
        }
        if (actionTicks > 0 || weaponTicks > 0) {
            // The action icon wins over the weapon icon while both are timing.
            int id = actionTicks > 0 ? action : weapon;
            Image icon = BattleScreen.renderer.getIcon(id);
            if (icon != null) {
                g.drawImage(icon, x, y - 44, Graphics.HCENTER | Graphics.BOTTOM);
            } else {
                g.setColor(0xfff0a0);
                g.fillRoundRect(x - 8, y - 58, 16, 14, 4, 4);
                g.setColor(0x000000);
                g.drawString(String.valueOf(id), x, y - 58, Graphics.TOP | Graphics.HCENTER);
            }
        }
        if (damageTicks > 0) {
            g.setColor(0xff2020);
            // Damage rises 1 pixel a frame for 25 frames; experience below rises 1 pixel every 2
            // frames for 40.
            g.drawString(damageText, x, y - 60 - (25 - damageTicks), Graphics.TOP | Graphics.HCENTER);
        }
        if (xpTicks > 0) {
            g.setColor(0x20a020);
            g.drawString(xpText, x, y - 70 - (40 - xpTicks) / 2, Graphics.TOP | Graphics.HCENTER);
        }
        ArmySkillForm.drawTrajectory(g, this);
    }

    public static void cinitclone() {
        busy = false;
        locked = false;
        data = null;
        classHp = null;
        spawnX = null;
        spawnY = null;
    }

    /**
     * Unlike cinitclone, this also drops image.
     */
    public static void clears() {
        image = null;
        data = null;
        classHp = null;
        busy = false;
        locked = false;
        spawnX = null;
        spawnY = null;
    }
}
