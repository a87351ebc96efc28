package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The clan screens. Kind 0 (MainCanvas.clanList) is the clan list (116): one page of clans,
 * fire opens the selected one (117), left/right turn the page, its menu is ClanListMenuBuilder. Kind
 * 1 (MainCanvas.clanScreen) shows one clan (117, entry) with its money (-22); its menu is
 * ClanMenuBuilder, and on the player's own clan fire asks for the members (-12). fromList says
 * the clan shown was picked from the list, fromMenu that the list was opened from a clan's menu.
 */
public class ClanScreen extends BaseScreen implements ActionListener {
    public static boolean fromMenu;
    public static boolean fromList;

    /**
     * 0 for the clan list, 1 for one clan. It is fixed at construction and picks the keys,
     * painting and input handling.
     */
    private final int kind;
    /** The clan shown (kind 1) or under the cursor (kind 0). */
    public ClanEntry entry;
    /** The page of the clan list on screen (0 on a clan's screen). */
    public byte page;
    Vector items;
    private int row;
    private int scroll;
    /** The clan's description, reward and hint wrapped to the screen (kind 1), made by show. */
    private String[][] texts;

    static {
        Static.regClass(3);
        cinitclone();
    }

    public ClanScreen(int kind) {
        this.kind = kind;
        items = new Vector();
        // The list gets a center view key. The clan screen's center key is set by show, and only
        // on the player's own clan.
        if (kind == 0) {
            leftCommand = new MenuItem("Menu", new ClanListMenuBuilder(this));
            centerCommand = new MenuItem("Xem", this);
            rightCommand = new MenuItem("Tr\u1edf v\u1ec1", new ResumeFromMenuCommand());
        } else {
            leftCommand = new MenuItem("Menu", new ClanMenuBuilder(this));
            rightCommand = new MenuItem("Tr\u1edf v\u1ec1", new ShowMainMenuCommand());
        }
    }

    /** Shows this screen again as it was. */
    public final void show() {
        enter();
    }

    /** Shows this screen over previous (the screen it was opened from). */
    public final void show(BaseScreen previous) {
        // Reopening from itself keeps both flags. Opening the list records whether it came from a
        // clan's screen. A clan screen opened from anything other than the list clears fromList.
        if (previous != this) {
            if (kind == 0) {
                fromMenu = previous == MainCanvas.clanScreen;
                fromList = true;
            } else if (previous != MainCanvas.clanList) {
                fromList = false;
            }
        }
        if (kind == 1) {
            // Each opening scrolls to the top and wraps the texts again, so they follow the
            // current entry. Null or empty parts leave their row of texts null, and paintClan
            // skips it.
            scroll = 0;
            String[] parts = {entry.description, entry.reward, entry.hint};
            texts = new String[parts.length][];
            for (int t = 0; t < parts.length; t++) {
                if (parts[t] != null && parts[t].length() != 0) {
                    // Wrapped 16 px narrower than the screen, since the lines are drawn at x 8.
                    texts[t] = Fonts.instance.wrap(parts[t], MainCanvas.screenWidth - 16);
                }
            }
            // Only the player's own clan gets the members key.
            centerCommand = entry.id == zing4u.player.clanId ? new MenuItem("Th\u00e0nh vi\u00ean", this) : null;
            // Held icons come back at once through EventDispatcher, others are asked for (115).
            if (entry.image == null) {
                MessageSender.getInstance().sendShort(entry.id);
            }
        }
        enter();
    }

    /** One page of the clan list (116). */
    public final void setItems(byte page, Vector clans) {
        // Cursor and scroll go back to the top. entry becomes the first clan, or null on an empty
        // page.
        this.page = page;
        items = clans;
        row = 0;
        scroll = 0;
        entry = items.size() > 0 ? (ClanEntry) items.elementAt(0) : null;
        // An icon is asked for every clan on the page (115); held ones come back at once.
        for (int i = 0; i < items.size(); i++) {
            MessageSender.getInstance().sendShort(((ClanEntry) items.elementAt(i)).id);
        }
    }

    /** Fire: on the list asks for the selected clan (117), on the own clan for its members. */
    public final void onSuccess() {
        if (kind == 1) {
            // Members request (-12), sent as three zero bytes.
            MessageSender.getInstance().sendByteTriple((byte) 0, (byte) 0, (byte) 0);
            MainCanvas.showCancelDialog(Texts.textLoading());
        } else if (entry != null) {
            MessageSender.getInstance().sendShortOp(entry.id);
            MainCanvas.showCancelDialog(Texts.textLoading());
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0x9fd5f5);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (kind == 0) {
            paintList(g);
        } else {
            paintClan(g);
        }
        super.paint(g);
    }

    private void paintList(Graphics g) {
        // Pages are 0-based: page 0 shows as "Trang 1".
        BaseScreen.drawTitle(g, 2, 2, BaseScreen.headerHeight + 2, new StringBuffer("CLAN - Trang ").append(page + 1).toString());
        int h = listRowHeight();
        if (items.size() == 0) {
            Fonts.textFont.drawString(g, "Danh s\u00e1ch tr\u1ed1ng", MainCanvas.halfWidth, listTop() + 10, 2);
        }
        // Rows are clipped to the list area, and rows lying wholly above or below it are skipped.
        g.setClip(0, listTop(), MainCanvas.screenWidth, listHeight());
        for (int i = 0; i < items.size(); i++) {
            // Row i starts at listTop + i*h - scroll. For example, with h 30 and scroll 40, row 2
            // starts at listTop + 20.
            int y = listTop() + i * h - scroll;
            if (y + h < listTop() || y > listTop() + listHeight()) {
                continue;
            }
            ClanEntry clan = (ClanEntry) items.elementAt(i);
            g.setColor(i == row ? 0xffd200 : 0xfff7d0);
            // h - 2 leaves a 2 px gap between rows.
            g.fillRect(0, y, MainCanvas.screenWidth, h - 2);
            int x = 6;
            if (clan.image != null) {
                g.drawImage(clan.image, x, y + 3, 0);
                // Name and level line move right past the icon plus 4 px.
                x += clan.image.getWidth() + 4;
            }
            Fonts.textFont.drawString(g, clan.name, x, y + 2, 0);
            Fonts.smallFont.drawString(g, new StringBuffer("C\u1ea5p ").append(clan.level).append(" - ").append(clan.cup).append(" c\u00fap").toString(), x, y + 3 + Fonts.textFont.lineHeight, 0);
        }
    }

    private void paintClan(Graphics g) {
        BaseScreen.drawTitle(g, 2, 2, BaseScreen.headerHeight + 2, "CLAN");
        if (entry == null) {
            return;
        }
        g.setClip(0, listTop(), MainCanvas.screenWidth, listHeight());
        // The whole clan view moves up by scroll. The early return above happens before this, so
        // no translation is left behind.
        g.translate(0, -scroll);
        int y = listTop();
        int x = 8;
        if (entry.image != null) {
            g.drawImage(entry.image, x, y, 0);
            x += entry.image.getWidth() + 4;
        }
        Fonts.largeFont.drawString(g, entry.name, x, y, 0);
        // The next line starts below the taller of the name and the icon, plus 4 px.
        y += Math.max(Fonts.largeFont.lineHeight, entry.image == null ? 0 : entry.image.getHeight()) + 4;
        int step = Fonts.smallFont.lineHeight + 2;
        y = line(g, new StringBuffer("C\u1ea5p: ").append(entry.level).append("   Th\u00e0nh vi\u00ean: ").append(entry.memberCount).append("/").append(entry.memberLimit).toString(), y, step);
        y = line(g, new StringBuffer("Xu: ").append(entry.coins).append("   L\u01b0\u1ee3ng: ").append(entry.gems).toString(), y, step);
        y = line(g, new StringBuffer("C\u00fap: ").append(entry.cup).toString(), y, step);
        // Texts follow in the order description, reward, hint.
        for (int t = 0; texts != null && t < texts.length; t++) {
            for (int i = 0; texts[t] != null && i < texts[t].length; i++) {
                y = line(g, texts[t][i], y, step);
            }
        }
        for (int i = 0; entry.nameLines != null && i < entry.nameLines.length; i++) {
            y = line(g, new StringBuffer(String.valueOf(entry.nameLines[i])).append(": ").append(entry.valueLines[i]).toString(), y, step);
        }
        // Undoes the scroll translation before super.paint draws the keys.
        g.translate(0, scroll);
    }

    /**
     * Draws one small line at x 8 and returns the y of the next line.
     */
    private int line(Graphics g, String text, int y, int step) {
        Fonts.smallFont.drawString(g, text, 8, y, 0);
        return y + step;
    }

    public void dispatchEvent() {
        if (kind == 0) {
            dispatchList();
        } else if (MainCanvas.keyDown[8]) {
            MainCanvas.keyDown[8] = false;
            scroll += Fonts.smallFont.lineHeight;
        } else if (MainCanvas.keyDown[2]) {
            MainCanvas.keyDown[2] = false;
            scroll = Math.max(0, scroll - Fonts.smallFont.lineHeight);
        }
        super.dispatchEvent();
    }

    private void dispatchList() {
        int count = items.size();
        if (MainCanvas.keyDown[8] && count > 0) {
            MainCanvas.keyDown[8] = false;
            // Up and down wrap around: down from the last row goes to row 0, up from row 0 goes to
            // count - 1. The count > 0 test keeps the modulo off zero.
            select((row + 1) % count);
        } else if (MainCanvas.keyDown[2] && count > 0) {
            MainCanvas.keyDown[2] = false;
            select((row + count - 1) % count);
        } else if (MainCanvas.keyDown[4]) {
            MainCanvas.keyDown[4] = false;
            // Left stops at page 0. Right asks for page + 1 with no upper check here.
            if (page > 0) {
                MessageSender.getInstance().requestClanPage((byte) (page - 1));
            }
        } else if (MainCanvas.keyDown[6]) {
            MainCanvas.keyDown[6] = false;
            MessageSender.getInstance().requestClanPage((byte) (page + 1));
        }
        if (isTap(0, listTop(), MainCanvas.screenWidth, listHeight())) {
            // The first tap on a row selects it; a tap on the selected row opens the clan.
            int tapped = (MainCanvas.pointerY - listTop() + scroll) / listRowHeight();
            // A tap below the last row does nothing.
            if (tapped >= 0 && tapped < count) {
                if (tapped == row) {
                    onSuccess();
                } else {
                    select(tapped);
                }
            }
        }
    }

    private void select(int index) {
        row = index;
        entry = (ClanEntry) items.elementAt(row);
        // entry follows the cursor, so fire and the menu act on the selected clan.
        scroll = scrollTo(row, scroll);
    }

    /**
     * Both static flags start false and go back to false on clears.
     */
    public static void cinitclone() {
        fromMenu = false;
        fromList = false;
    }

    public static void clears() {
        fromMenu = false;
        fromList = false;
    }
}
