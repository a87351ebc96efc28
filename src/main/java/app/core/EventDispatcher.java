package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Hands what arrives for the clan screens to the screens that wait for it: a clan icon (115, or
 * one MainCanvas.clanIcons already holds) goes to the clan list rows, the clan shown in
 * detail and the player info screen; the players of 78 go to the people list.
 */
public class EventDispatcher {
    static {
        // The static block runs cinitclone once when the class loads. Here it is empty because the
        // class keeps no static state.
        Static.regClass(50);
        cinitclone();
    }

    public static void dispatchPlayers(Vector players) {
        FriendList.getInstance().setPlayers(players);
    }

    public static void dispatchImage(short id, Image image) {
        if (MainCanvas.clanList != null) {
            Vector items = MainCanvas.clanList.items;
            for (int i = 0; i < items.size(); i++) {
                ClanEntry entry = (ClanEntry) items.elementAt(i);
                // The loop does not stop at the first match, so every row of the clan gets the
                // icon.
                if (entry.id == id) {
                    entry.image = image;
                }
            }
        }
        // Each screen is checked on its own. A missing screen or an entry without a clan is
        // skipped, not treated as an error.
        if (MainCanvas.clanScreen != null && MainCanvas.clanScreen.entry != null && MainCanvas.clanScreen.entry.id == id) {
            MainCanvas.clanScreen.entry.image = image;
        }
        // The info screen shows the icon of the clan the dispatcher asked for (34).
        if (MainCanvas.playerInfo != null && id == zing4u.player.clanId) {
            MainCanvas.playerInfo.icon = image;
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
