package app.core;

import java.util.Vector;

public final class MainMenuBuilder  implements ActionListener {
    final MenuScreen menu;

    MainMenuBuilder(MenuScreen menu) {
        this.menu = menu;
    }

    public final void onSuccess() {
        Vector items = new Vector();
        MenuItem decreaseItem = new MenuItem(Texts.decreaseLabel(), new DecrementVolumeCommand(this));
        MenuItem increaseItem = new MenuItem(Texts.increaseLabel(), new IncrementVolumeCommand(this));
        items.addElement(decreaseItem);
        items.addElement(increaseItem);
        MainCanvas.scrollMenu.showItems(items, 0);
    }
}
