/*
 * Lists the player's items (tab 0) or materials (tab 1) in an AbilityList, with the selected
 * entry's wrapped details below, and lets the player wear or take off an item or open it in the
 * forge. Static setters fill the lists from server messages and call refresh, which reaches the
 * one instance through MainCanvas.equipmentScreen, so that screen must exist first. A wear or
 * take-off request keeps its item in pending until handleSuccess or handleFailure, and only
 * handleSuccess writes the change into the player's bag, equip and equipUids. The keys are rebuilt
 * from the selected entry, so they change with tab and selection.
 */
package app.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The equipment screen (MainCanvas.equipmentScreen): the player's items of case 101 on one tab, the
 * materials of cases 125 and 27 on the other. The player looks at an item, wears it or takes it
 * off (104 mode 1 with the five worn item ids, answered by 102) or takes it to the forge
 * (ForgeScreen).
 */
public class EquipmentScreen extends BaseScreen {
    /** Background of the screen, from MainCanvas.loadChunk type 1. */
    public static Image shopImage;
    /** The player's items (Ability). */
    public static Vector items;
    /** The player's materials (Ability with amount). */
    public static Vector materials;
    /**
     * 0 shows items, 1 shows materials; left/right or a title tap switches it as 1 - tab.
     */
    private int tab;
    private final AbilityList rows;
    private String[] details;
    /**
     * When set, it replaces the money header, for example after a refused request.
     */
    private String notice;
    /**
     * The item whose wear or take-off request awaits message 102; while it is set, further
     * requests are ignored.
     */
    private Ability pending;
    /**
     * True when pending is being worn, false when it is being taken off.
     */
    private boolean pendingWear;
    private BaseScreen back;

    static {
        Static.regClass(13);
        cinitclone();
    }

    /**
     * rows is made before setKeys, which reads rows.selected.
     */
    public EquipmentScreen() {
        rows = new AbilityList(4);
        setKeys();
    }

    /** The item list of case 101. */
    public static void setAbilities(Vector abilities) {
        // A new list sends the selection back to the top and forgets any awaited request.
        items = abilities;
        EquipmentScreen screen = MainCanvas.equipmentScreen;
        screen.rows.selected = 0;
        screen.rows.scroll = 0;
        screen.pending = null;
        refresh();
    }

    /** A material of case 125; one with the same id is replaced. */
    public static void addMaterial(Ability material) {
        // A replacement keeps its position and returns before the icon lookup, so it keeps
        // whatever icon it came with.
        for (int i = 0; i < materials.size(); i++) {
            if (((Ability) materials.elementAt(i)).id == material.id) {
                materials.setElementAt(material, i);
                return;
            }
        }
        materials.addElement(material);
        // The icon comes from the registry if held; otherwise it is requested as (0, id, -1), and
        // the reply reaches setIcon.
        if (material.icon == null) {
            if (ImageRegistry.isRegistered(material.id)) {
                material.icon = ImageRegistry.getImage(material.id);
            } else {
                MessageSender.getInstance().sendByteIntInt((byte) 0, material.id, -1);
            }
        }
    }

    /**
     * A material gained (case 27): counted ones carry their amount, the others count one. One
     * already held adds to its amount.
     */
    public static void gainMaterial(Ability material, boolean counted) {
        // Uncounted materials count as one.
        if (!counted) {
            material.amount = 1;
        }
        for (int i = 0; i < materials.size(); i++) {
            Ability held = (Ability) materials.elementAt(i);
            // A held material only grows: held 3 plus gained 2 gives 5, and the new object is
            // dropped.
            if (held.id == material.id) {
                held.amount += material.amount;
                return;
            }
        }
        // A new material goes through addMaterial, so its icon is looked up.
        addMaterial(material);
    }

    /** Shows the screen; its back key returns to from. */
    public final void show(LobbyScreen from) {
        // The screen always opens on the items tab; refresh clamps a selection left over from
        // before.
        back = from;
        tab = 0;
        refresh();
        enter();
    }

    /**
     * Finds by uid and returns null when none matches, for example for uid -1.
     */
    public final Ability findItem(int uid) {
        for (int i = 0; i < items.size(); i++) {
            Ability item = (Ability) items.elementAt(i);
            if (item.uid == uid) {
                return item;
            }
        }
        return null;
    }

    /** A material's new amount (case 27); at 0 it is gone. */
    public final void updateQuantity(int id, byte quantity) {
        // Only the first material with this id changes; an amount of 0 or below removes it.
        for (int i = 0; i < materials.size(); i++) {
            Ability material = (Ability) materials.elementAt(i);
            if (material.id == id) {
                material.amount = quantity;
                if (quantity <= 0) {
                    materials.removeElementAt(i);
                }
                break;
            }
        }
        // A removal can leave the selection past the end, so it is clamped before the details are
        // rebuilt.
        clampSelection();
        refreshDetails();
    }

    /** A new or changed item (case 104 mode 0). */
    public final void updateItem(Ability item) {
        if (item == null) {
            return;
        }
        // 104 copies the template's frames but not their rows: the icon needs them.
        item.spriteY = ItemFactory.find(item.kind, item.slot, item.id).spriteY;
        // An item with a known uid is replaced silently; a new uid is appended and announced.
        for (int i = 0; i < items.size(); i++) {
            if (((Ability) items.elementAt(i)).uid == item.uid) {
                items.setElementAt(item, i);
                refresh();
                return;
            }
        }
        items.addElement(item);
        refresh();
        MainCanvas.showMessage(new StringBuffer("Đã nhận: ").append(item.name).toString());
    }

    /** An icon asked for by a material (126 target 0). */
    public final void setIcon(int iconId, Image image) {
        for (int i = 0; i < materials.size(); i++) {
            Ability material = (Ability) materials.elementAt(i);
            if (material.id == iconId) {
                material.icon = image;
            }
        }
    }

    /** The wear or take-off request was accepted (102 mode 0). */
    public final void handleSuccess() {
        // An answer with nothing awaited changes nothing.
        if (pending == null) {
            return;
        }
        CharInfo player = zing4u.player;
        Ability worn = null;
        // Wearing puts a new Ability filled by replace(pending) into the bag slot; taking off
        // leaves that slot null.
        if (pendingWear) {
            worn = new Ability();
            worn.replace(pending);
        }
        player.bag.slots[pending.slot] = worn;
        // The current gun's equip row gets the item id or -1, and equipUids gets the uid or -1;
        // sync follows all three writes.
        player.equip[player.slot][pending.slot] = pendingWear ? pending.id : -1;
        player.equipUids[pending.slot] = pendingWear ? pending.uid : -1;
        player.sync();
        pending = null;
        notice = null;
        refresh();
    }

    /** The wear or take-off request was refused (102 mode 1). */
    public final void handleFailure() {
        // The bag is left as it was; the notice shows in the header until the next request or
        // success.
        pending = null;
        notice = "Không thành công";
        refresh();
    }

    /**
     * New equipment sets arrived (102 mode 2): the worn items follow them, each matched to the
     * player's own item (the one kept in equipUids, else the first with its id).
     */
    public final void reloadEquip() {
        pending = null;
        CharInfo player = zing4u.player;
        player.applyEquip();
        for (int i = 0; i < 5; i++) {
            Ability worn = player.bag.slots[i];
            if (worn == null) {
                continue;
            }
            // The search starts from the uid kept in equipUids.
            Ability own = findItem(player.equipUids[i]);
            // The loop runs only while own is missing or has another id. Each step tries the next
            // item and keeps it only when it belongs to the current gun and this body slot, so the
            // scan stops at the first such item with the worn id.
            for (int j = 0; j < items.size() && (own == null || own.id != worn.id); j++) {
                own = (Ability) items.elementAt(j);
                if (own.kind != player.slot || own.slot != i) {
                    own = null;
                }
            }
            // Only a matching id copies the uid onto the worn item and back into equipUids; if
            // nothing matches, both are left unchanged.
            if (own != null && own.id == worn.id) {
                worn.uid = own.uid;
                player.equipUids[i] = own.uid;
            }
        }
        refresh();
    }

    /**
     * Worn marks, keys and details of the screen (MainCanvas.equipmentScreen) follow the player's sets
     * again. Static, as it hides BaseScreen.refresh; the screen's input still clears keys through
     * BaseScreen.handleInput.
     */
    public static void refresh() {
        // Clamping comes first because the keys and details read the selected entry.
        EquipmentScreen screen = MainCanvas.equipmentScreen;
        screen.clampSelection();
        screen.setKeys();
        screen.refreshDetails();
    }

    /** The details of the selected row. */
    public final void refreshDetails() {
        Ability entry = selectedEntry();
        // An empty list, or a selection beyond it, shows no details.
        if (entry == null) {
            details = null;
            return;
        }
        int width = MainCanvas.screenWidth - 20;
        // A material shows its name and amount, then its description if any.
        if (tab == 1) {
            StringBuffer text = new StringBuffer().append(entry.name).append(" x").append(entry.amount);
            if (entry.description != null) {
                text.append('\n').append(entry.description);
            }
            details = Fonts.instance.wrap(text.toString(), width);
            return;
        }
        // An item shows its name, tier, VIP level when above 0, and five stats with their bonuses;
        // stat 10 with bonus 3 reads " 10(+3)".
        StringBuffer text = new StringBuffer().append(entry.name).append('\n').append("Cấp ").append(entry.tier);
        if (entry.vipLevel > 0) {
            text.append("  VIP ").append(entry.vipLevel);
        }
        text.append('\n').append("Chỉ số:");
        for (int i = 0; i < 5; i++) {
            text.append(' ').append(entry.stats[i]);
            if (entry.bonuses[i] != 0) {
                text.append("(+").append(entry.bonuses[i]).append(')');
            }
        }
        details = Fonts.instance.wrap(text.toString(), width);
    }

    private Vector entries() {
        return tab == 0 ? items : materials;
    }

    private Ability selectedEntry() {
        Vector list = entries();
        // A selection past the list returns null, for example selected 0 on an empty list.
        if (rows.selected < list.size()) {
            return (Ability) list.elementAt(rows.selected);
        }
        return null;
    }

    private void clampSelection() {
        // With 5 entries, selected 7 becomes 4; an empty list gives -1, which the next check
        // raises to 0.
        if (rows.selected >= entries().size()) {
            rows.selected = entries().size() - 1;
        }
        if (rows.selected < 0) {
            rows.selected = 0;
        }
    }

    /**
     * Worn means the item is for the current gun and its bag slot holds the same uid.
     */
    private static boolean isWorn(Ability item) {
        CharInfo player = zing4u.player;
        return item.kind == player.slot && player.bag.slots[item.slot] != null && player.bag.slots[item.slot].uid == item.uid;
    }

    private void setKeys() {
        // Back is always offered; upgrade and wear/take-off only on the items tab with an entry,
        // the center label reading "Tháo" when the item is worn.
        rightCommand = new MenuItem("Trở về", new ScreenCommand(this, 1));
        Ability item = selectedEntry();
        if (tab == 0 && item != null) {
            leftCommand = new MenuItem("Nâng cấp", new ScreenCommand(this, 2));
            centerCommand = new MenuItem(isWorn(item) ? "Tháo" : "Mặc", new ScreenCommand(this, 0));
        } else {
            leftCommand = null;
            centerCommand = null;
        }
    }

    /**
     * Code 0 wears or takes off the selected item, 1 goes back and 2 opens the forge.
     */
    final void run(int code) {
        Ability item = selectedEntry();
        switch (code) {
            case 0:
                // Ignored while a request awaits, so at most one is in flight.
                if (item == null || pending != null) {
                    return;
                }
                CharInfo player = zing4u.player;
                // Items of another gun are refused here without a request.
                if (item.kind != player.slot) {
                    MainCanvas.showMessage("Không dùng được");
                    return;
                }
                // ids holds the five worn uids, -1 for empty slots, and the item's slot is then
                // set to its uid (wear) or -1 (take off); worn [5,-1,7,-1,-1] plus wearing uid 9
                // in slot 1 gives [5,9,7,-1,-1].
                int[] ids = new int[5];
                for (int i = 0; i < 5; i++) {
                    ids[i] = player.bag.slots[i] != null ? player.bag.slots[i].uid : -1;
                }
                pendingWear = !isWorn(item);
                ids[item.slot] = pendingWear ? item.uid : -1;
                pending = item;
                notice = null;
                MessageSender.getInstance().sendMixed((byte) 1, ids, (short) 0, (byte) 0);
                break;
            case 1:
                back.enter();
                break;
            case 2:
                if (item != null) {
                    // The forge is made on first use and kept in MainCanvas.forge.
                    if (MainCanvas.forge == null) {
                        MainCanvas.forge = new ForgeScreen();
                    }
                    MainCanvas.forge.open(item);
                }
                break;
        }
    }

    public void dispatchEvent() {
        // Base input runs first.
        super.dispatchEvent();
        int old = rows.selected;
        int oldTab = tab;
        if (MainCanvas.keyDown[4] || MainCanvas.keyDown[6]) {
            tab = 1 - tab;
        } else {
            // A negative result from rows.move runs the center key's action, if any, and ends the
            // event.
            int moved = rows.move(entries().size());
            if (moved < 0) {
                if (centerCommand != null) {
                    centerCommand.action.onSuccess();
                }
                return;
            }
            // The tab flips on a tap on the top 26 pixels only when the list did not move.
            if (moved == 0 && isTap(0, 0, MainCanvas.screenWidth, 26)) {
                tab = 1 - tab;
            }
        }
        // A tab change resets the selection and scroll and rebuilds everything through refresh.
        if (oldTab != tab) {
            rows.selected = 0;
            rows.scroll = 0;
            refresh();
            return;
        }
        clampSelection();
        // Keys and details are rebuilt only when rows.follow(old) reports a change.
        if (rows.follow(old)) {
            setKeys();
            refreshDetails();
        }
    }

    public void paint(Graphics g) {
        CharInfo player = zing4u.player;
        // The header shows the player's money, plus VIP when the current gun's VIP flag is set.
        StringBuffer header = new StringBuffer(AbilityList.price(player.coins, player.gems));
        if (zing4u.vipFlags[player.slot]) {
            header.append("  VIP");
        }
        rows.begin(g, shopImage, tab == 0 ? "< TRANG BỊ >" : "< NGUYÊN LIỆU >", notice != null ? notice : header.toString());
        Vector list = entries();
        for (int i = 0; i < list.size(); i++) {
            if (!rows.shows(i)) {
                continue;
            }
            Ability entry = (Ability) list.elementAt(i);
            String line;
            // Each row's note is the amount for a material, "..." for the pending item, "Đang
            // dùng" when worn, and "Súng khác" for another gun's item.
            if (tab == 1) {
                line = new StringBuffer("x").append(entry.amount).toString();
            } else if (entry == pending) {
                line = "...";
            } else if (isWorn(entry)) {
                line = "Đang dùng";
            } else {
                line = entry.kind == player.slot ? "" : "Súng khác";
            }
            rows.drawRow(g, i, entry, line, false);
        }
        rows.end(g, details);
        // Base painting comes last, so it lies over the list.
        super.paint(g);
    }

    public static void cinitclone() {
        // Fresh empty lists for the static setters; clears sets them to null, so cinitclone must
        // run again before the screen is used.
        items = new Vector();
        materials = new Vector();
    }

    public static void clears() {
        shopImage = null;
        items = null;
        materials = null;
    }
}
