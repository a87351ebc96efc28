/*
 * Builds the clan list's menu from a previous-page item and a next-page item, in that order, each
 * handed this builder, and shows them in MainCanvas.scrollMenu.
 */
package app.core;

import java.util.Vector;

public final class ClanListMenuBuilder  implements ActionListener {
    final ClanScreen menu;

    ClanListMenuBuilder(ClanScreen menu) {
        this.menu = menu;
    }

    public final void onSuccess() {
        Vector items = new Vector();
        MenuItem decreaseItem = new MenuItem(Texts.prevPageLabel(), new PrevClanPageCommand(this));
        MenuItem increaseItem = new MenuItem(Texts.nextPageLabel(), new NextClanPageCommand(this));
        items.addElement(decreaseItem);
        items.addElement(increaseItem);
        MainCanvas.scrollMenu.showItems(items, 0);
    }
}
