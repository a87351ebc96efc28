package app.core;

import java.util.Vector;

public final class OptionsMenuBuilder  implements ActionListener {
    final MenuScreen menu;

    OptionsMenuBuilder(MenuScreen menu) {
        this.menu = menu;
    }

    public final void onSuccess() {
        Vector items = new Vector();
        MenuItem muteItem = new MenuItem(Texts.muteLabel(), new MuteCommand());
        MenuItem applyItem = new MenuItem(Texts.applyLabel(), new ApplyOptionCommand(this));
        MenuItem buyItem = new MenuItem(Texts.buyLabel(), new BuyCommand());
        MenuItem codeItem = new MenuItem(Texts.codeLabel(), new ConfirmDialogCommand());
        items.addElement(muteItem);
        items.addElement(applyItem);
        if (menu.entry.id == zing4u.player.clanId) {
            items.addElement(buyItem);
            items.addElement(codeItem);
        }

        MainCanvas.scrollMenu.showItems(items, 0);
    }
}
