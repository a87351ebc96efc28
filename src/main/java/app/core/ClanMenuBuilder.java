/*
 * Builds the menu of one clan's screen: the clan list and join items always come first, and the
 * two contribution items follow.
 */
package app.core;

import java.util.Vector;

public final class ClanMenuBuilder  implements ActionListener {
    final ClanScreen menu;

    ClanMenuBuilder(ClanScreen menu) {
        this.menu = menu;
    }

    public final void onSuccess() {
        Vector items = new Vector();
        MenuItem muteItem = new MenuItem(Texts.clanListLabel(), new ClanListCommand());
        MenuItem applyItem = new MenuItem(Texts.joinClanLabel(), new JoinClanCommand(this));
        MenuItem buyItem = new MenuItem(Texts.contributeCoinsLabel(), new ContributeCoinsCommand());
        MenuItem codeItem = new MenuItem(Texts.contributeGemsLabel(), new ContributeGemsCommand());
        items.addElement(muteItem);
        items.addElement(applyItem);
        // Contributions are offered only on the player's own clan, when the shown entry's id
        // equals zing4u.player.clanId.
        if (menu.entry.id == zing4u.player.clanId) {
            items.addElement(buyItem);
            items.addElement(codeItem);
        }

        MainCanvas.scrollMenu.showItems(items, 0);
    }
}
