package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The list of people (MainCanvas.peopleList): friends (29), players found by name (36), a ranking
 * page (-14) or typed list (118), the players of 78 (CharInfo rows), or the members of a clan
 * (-12, MemberEntry rows). Up/down pick a row, fire asks for the player's info, the left soft key
 * opens the row's menu, left/right turn the ranking pages, the right soft key goes back.
 */
public class FriendList extends BaseScreen {
    static final byte FRIENDS = 0;
    static final byte FOUND = 1;
    static final byte RANKING = 2;
    static final byte TYPED = 3;
    static final byte MEMBERS = 4;
    static final byte PLAYERS = 5;

    /** The ranking asked for last (an index of LobbyScreen.lists[7]). */
    public static byte rankType;

    Vector items;
    byte mode;
    /**
     * Zero-based; the title shows page + 1.
     */
    int page;
    private String title;
    private int selected;
    private int scroll;
    private int dragScroll;
    private boolean dragging;
    private BaseScreen previous;

    static {
        Static.regClass(33);
        cinitclone();
    }

    public FriendList() {
        items = new Vector();
        title = "";
        rightCommand = new MenuItem("Trở về", new FriendAction(FriendAction.BACK));
    }

    /** MainCanvas.peopleList, created on first use. */
    public static FriendList getInstance() {
        if (MainCanvas.peopleList == null) {
            MainCanvas.peopleList = new FriendList();
        }
        return MainCanvas.peopleList;
    }

    /** The members of a clan (-12). */
    public final void setItems(Vector members) {
        show(MEMBERS, members, "TH\u00c0NH VI\u00caN");
    }

    /** The friends list (29). */
    public final void setFriends(Vector friends) {
        show(FRIENDS, friends, "B\u1ea0N B\u00c8");
    }

    /** The players found by name (36). */
    public final void appendItems(Vector found) {
        show(FOUND, found, "T\u00ccM KI\u1ebeM");
    }

    /** One page of the ranking asked for (-14). */
    public final void setFull(byte mode, byte page, Vector players, String title) {
        this.page = page;
        show(RANKING, players, title);
    }

    /** A typed list of players (118). */
    public final void setTypedItems(byte type, Vector players) {
        show(TYPED, players, "DANH S\u00c1CH");
    }

    /** The players of 78. */
    final void setPlayers(Vector players) {
        show(PLAYERS, players, "NG\u01af\u1edcI CH\u01a0I");
    }

    private void show(byte mode, Vector list, String title) {
        this.mode = mode;
        this.items = list;
        this.title = title;
        // Every new list starts at the first row, scrolled to the top.
        selected = 0;
        scroll = 0;
        // Back leads past the info screen to where the list was opened from.
        if (MainCanvas.world != this && MainCanvas.world != MainCanvas.playerInfo) {
            previous = MainCanvas.world;
        }
        // The soft keys are rebuilt after the new rows and mode are set, so they match the first
        // row.
        updateKeys();
        MainCanvas.clearDialog();
        enter();
    }

    /** The CharInfo row under the cursor, or null. */
    final CharInfo current() {
        // Member rows are MemberEntry, not CharInfo, so they have no current player. selected must
        // be below items.size(), which show keeps true by resetting it to 0.
        if (mode == MEMBERS || items.size() == 0) {
            return null;
        }
        return (CharInfo) items.elementAt(selected);
    }

    /** Back to the screen the list was opened from (the lobby when none). */
    final void back() {
        // previous is never this. A list opened with no screen to return to goes back to the
        // lobby.
        if (previous != null && previous != this) {
            previous.enter();
        } else {
            MainCanvas.lobby.enter();
        }
    }

    private void updateKeys() {
        CharInfo info = current();
        // No info key when there is no player row. A member list has no row menu at all.
        centerCommand = info == null ? null : new MenuItem("Th\u00f4ng tin", new ShowPlayerInfoAction(info));
        leftCommand = mode == MEMBERS ? null : new MenuItem("Menu", new FriendAction(FriendAction.MENU));
    }

    /** The row menu: what can be done with the selected player in this list. */
    final void showMenu() {
        Vector menu = new Vector();
        CharInfo info = current();
        if (info != null) {
            menu.addElement(new MenuItem("Th\u00f4ng tin", new ShowPlayerInfoAction(info)));
            if (mode == FRIENDS) {
                menu.addElement(new MenuItem("X\u00f3a b\u1ea1n", new FriendAction(FriendAction.REMOVE)));
            } else {
                menu.addElement(new MenuItem("K\u1ebft b\u1ea1n", new FriendAction(FriendAction.ADD)));
            }
        }
        if (mode == RANKING) {
            // No previous page from the first one.
            if (page > 0) {
                menu.addElement(new MenuItem("Trang tr\u01b0\u1edbc", new FriendAction(FriendAction.PREV)));
            }
            // Next is always offered, since the shown code never knows which page is last.
            menu.addElement(new MenuItem("Trang sau", new FriendAction(FriendAction.NEXT)));
        }
        if (mode == FRIENDS || mode == FOUND) {
            menu.addElement(new MenuItem("T\u00ecm b\u1ea1n", new FriendAction(FriendAction.SEARCH)));
        }
        if (mode == FRIENDS) {
            menu.addElement(new MenuItem("C\u1eadp nh\u1eadt", new FriendAction(FriendAction.FRIENDS)));
        }
        MainCanvas.scrollMenu.showItems(menu, 0);
    }

    /** The ranking names (LobbyScreen.lists[7]) as a menu; each asks for its first page. */
    static void showRankings() {
        Vector menu = new Vector();
        String[] names = LobbyScreen.lists[7];
        // If the ranking names are missing, the menu is empty.
        for (int i = 0; names != null && i < names.length; i++) {
            menu.addElement(new MenuItem(names[i], new FriendAction(FriendAction.RANK, i)));
        }
        MainCanvas.scrollMenu.showItems(menu, 0);
    }

    private void clampScroll() {
        // max is negative when all rows fit, and scroll then ends at 0. For example, 3 rows of 30
        // in 200 pixels gives max -110, so scroll is 0.
        int max = items.size() * listRowHeight() - listHeight();
        if (scroll > max) {
            scroll = max;
        }
        if (scroll < 0) {
            scroll = 0;
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0x9fd5f5);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        String head = mode == RANKING ? new StringBuffer(String.valueOf(title)).append(" - ").append(page + 1).toString() : title;
        BaseScreen.drawTitle(g, 2, 2, BaseScreen.headerHeight + 2, head);
        int top = listTop();
        int h = listRowHeight();
        if (items.size() == 0) {
            Fonts.textFont.drawString(g, "Danh s\u00e1ch tr\u1ed1ng", MainCanvas.halfWidth, top + 10, 2);
        }
        g.setClip(0, top, MainCanvas.screenWidth, listHeight());
        for (int i = 0; i < items.size(); i++) {
            int y = top + i * h - scroll;
            // Rows lying wholly outside the visible list are skipped.
            if (y + h < top || y > top + listHeight()) {
                continue;
            }
            if (i == selected) {
                g.setColor(0xffd200);
                // The fill stops 2 pixels short of the row height, leaving a gap between rows.
                g.fillRect(0, y, MainCanvas.screenWidth, h - 2);
            } else {
                g.setColor(0xfff7d0);
                g.fillRect(0, y, MainCanvas.screenWidth, h - 2);
            }
            Object item = items.elementAt(i);
            // Any row that is not a MemberEntry is cast to CharInfo, so every other mode must hold
            // CharInfo rows only.
            if (item instanceof MemberEntry) {
                paintMember(g, (MemberEntry) item, i, y);
            } else {
                paintPlayer(g, (CharInfo) item, i, y);
            }
        }
        super.paint(g);
    }

    private void paintPlayer(Graphics g, CharInfo info, int index, int y) {
        int x = 6;
        if (mode == RANKING || mode == TYPED) {
            // A ranking shows the server's rank; a typed list numbers its rows from 1.
            String place = String.valueOf(mode == RANKING ? info.rank : index + 1);
            Fonts.textFont.drawString(g, place, x, y + 3, 0);
            // The place column is as wide as three digits.
            x += Fonts.textFont.width("000") + 4;
        }
        // A green dot for a player who is online, a grey one otherwise (a name found says neither).
        if (mode != FOUND) {
            g.setColor(info.online ? 0x22b14c : 0x9a9a9a);
            g.fillArc(x, y + 6, 8, 8, 0, 360);
            x += 12;
        }
        // A clan whose icon has not arrived yet is simply left out; the name moves left to fill
        // the space.
        Image icon = MainCanvas.clanIcons.get(info.clanId);
        if (icon != null) {
            g.drawImage(icon, x, y + 3, 0);
            x += icon.getWidth() + 3;
        }
        Fonts.textFont.drawString(g, info.name, x, y + 2, 0);
        StringBuffer line = new StringBuffer("Lv ").append(info.levelText);
        if (mode == FRIENDS || mode == TYPED || mode == PLAYERS) {
            line.append("  ").append(info.coins).append(" xu");
        }
        if (mode == RANKING && info.note != null) {
            line.append("  ").append(info.note);
        }
        if (mode == TYPED && info.guild != null) {
            line.append("  ").append(info.guild);
        }
        if (mode != FOUND) {
            // The second line always starts at 18, whatever the first line was shifted by.
            Fonts.smallFont.drawString(g, line.toString(), 18, y + 3 + Fonts.textFont.lineHeight, 0);
        }
        if (mode != FOUND && mode != RANKING) {
            Fonts.smallFont.drawString(g, info.online ? "Online" : "Offline", MainCanvas.screenWidth - 6, y + 2, 1);
        }
    }

    private void paintMember(Graphics g, MemberEntry member, int index, int y) {
        Fonts.textFont.drawString(g, String.valueOf(index + 1), 6, y + 2, 0);
        Fonts.textFont.drawString(g, member.name, 30, y + 2, 0);
        Fonts.smallFont.drawString(g, new StringBuffer("G\u00f3p: ").append(member.xu).append(" xu - ").append(member.luong).append(" l\u01b0\u1ee3ng").toString(), 30, y + 3 + Fonts.textFont.lineHeight, 0);
    }

    public void dispatchEvent() {
        int count = items.size();
        if (MainCanvas.keyDown[8] && count > 0) {
            // The key flag is cleared so one press moves one row.
            MainCanvas.keyDown[8] = false;
            // Moving wraps around: with 5 rows, down from 4 goes to 0, and up from 0 goes to 4.
            selected = (selected + 1) % count;
            scroll = scrollTo(selected, scroll);
            updateKeys();
        } else if (MainCanvas.keyDown[2] && count > 0) {
            MainCanvas.keyDown[2] = false;
            selected = (selected + count - 1) % count;
            scroll = scrollTo(selected, scroll);
            updateKeys();
        } else if (MainCanvas.keyDown[4]) {
            MainCanvas.keyDown[4] = false;
            // Left turns back only past the first page. Right always asks for the next one.
            if (mode == RANKING && page > 0) {
                new FriendAction(FriendAction.PREV).onSuccess();
            }
        } else if (MainCanvas.keyDown[6]) {
            MainCanvas.keyDown[6] = false;
            if (mode == RANKING) {
                new FriendAction(FriendAction.NEXT).onSuccess();
            }
        }
        if (MainCanvas.pointerDown) {
            // A drag scrolls the list with the finger from where it was at the press.
            if (!dragging) {
                dragging = true;
                dragScroll = scroll;
            }
            // The list follows the finger from where it was at the press. Pressing at 200 and
            // dragging to 150 scrolls 50 further down.
            scroll = dragScroll + (MainCanvas.pressY - MainCanvas.pointerY);
            clampScroll();
        }
        if (MainCanvas.pointerJustReleased) {
            dragging = false;
            if (isTap(0, listTop(), MainCanvas.screenWidth, listHeight())) {
                // The first tap on a row selects it; a tap on the selected row runs the fire key.
                int row = (MainCanvas.pointerY - listTop() + scroll) / listRowHeight();
                if (row >= 0 && row < count) {
                    if (row == selected && centerCommand != null) {
                        centerCommand.action.onSuccess();
                    } else {
                        selected = row;
                        updateKeys();
                    }
                }
            }
        }
        super.dispatchEvent();
    }

    public static void cinitclone() {
        // Back to the first ranking.
        rankType = 0;
    }

    public static void clears() {
        rankType = 0;
    }
}
