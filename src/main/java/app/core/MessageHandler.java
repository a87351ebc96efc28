/*
 * Decodes server packets and applies them to shared client state. Each Packet's type selects one
 * branch of onEvent, which reads fields from the packet's data input in a fixed order and writes
 * them into static screens, managers and the current player object. Many branches also send
 * follow-up requests through MessageSender. Connection callbacks and many decoded lists and texts
 * go to the ActionListener held in listener. One instance is obtained through getInstance, and the
 * static lock lets battle branches block the receiving thread until another branch or other code
 * notifies it. Because fields are read one after another, each branch must consume exactly the
 * bytes the server wrote, in order; any exception silently ends handling of the current packet.
 */
package app.core;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Only one handler instance exists at a time, through getInstance. Its only instance state is
 * listener; pendingReturn and lock are static and shared with any code that reads them.
 */
public final class MessageHandler implements ActionListener {

    /**
     * Forwards the connection-established notice to listener. Unlike onEvent, this runs outside
     * any try block, so listener must be set before the network layer reports a connection, or a
     * NullPointerException reaches the caller.
     */
    public final void onConnected() {
        listener.onConnected();
    }

    /**
     * Same forwarding rule as onConnected: listener must be non-null when a connection attempt
     * fails.
     */
    public final void onConnectFailed() {
        listener.onConnectFailed();
    }

    /**
     * Forwarded to listener when an open connection drops. No handler state, such as pendingReturn
     * or the lock, is reset here.
     */
    public final void onConnectionLost() {
        listener.onConnectionLost();
    }

    /**
     * Decodes one packet and applies it. Every branch reads from p.getDataInput() strictly in wire
     * order, so the order of reads in each case is the message layout: reordering or skipping a
     * read shifts every later field. Several battle branches end in lock.wait(), which blocks the
     * thread that called onEvent until the lock is notified. Cases 14, 50 and 83 notify it here;
     * because the lock is public and static, other code holding it may do so as well.
     */
    public final void onEvent(Packet p) {
        // Any exception raised while decoding ends handling of this packet with no further effect.
        // That includes reading past the end of the data, an index out of range, a screen that is
        // still null, or an interrupted wait. Fields and screens already updated before the
        // failure keep their new values.
        try {
            // A null packet is ignored before any state is touched.
            if(p == null) {
                return;
            }
            // Type values not listed fall to the default branch and are ignored without reading
            // any bytes.
            switch(p.type) {
                // Three UTF strings arrive in the order name, title, body. Lobby tab 1 is selected
                // before the upper-cased name is written at nameIndex; for example "tom" is stored
                // as "TOM".
                case -100: {
                    String name = p.getDataInput().readUTF();
                    String title = p.getDataInput().readUTF();
                    String body = p.getDataInput().readUTF();
                    LobbyScreen.select(1);
                    LobbyScreen.names[LobbyScreen.nameIndex] = name.toUpperCase();
                    // The dialog is created only once and then reused. Title and body are static
                    // fields, assigned before refresh is called on the shared dialog.
                    if(MainCanvas.accountDialog == null) {
                        MainCanvas.accountDialog = new AccountDialog();
                    }
                    AccountDialog.title = title;
                    AccountDialog.body = body;
                    MainCanvas.accountDialog.refresh();
                    break;
                }

                // Mode 0 carries map images and mode 1 carries player positions. Both tests run in
                // turn, so any other mode reads nothing past the mode byte.
                case -92: {
                    byte mode = p.getDataInput().readByte();
                    if(mode == 0) {
                        // A loading message stays up while pixel data is decoded; clearDialog
                        // removes it after the last map.
                        MainCanvas.showMessage(Texts.textLoading());
                        byte mapCount = p.getDataInput().readByte();
                        // loadingMaps is raised only when at least one map follows. It is lowered
                        // after the loop whatever the count, so a count of 0 leaves it false.
                        if(mapCount > 0) {
                            MapManager.loadingMaps = true;
                        }
                        for(int i = 0; i < mapCount; i++) {
                            // Each map block is a short id, an int pixel count and that many ARGB
                            // ints. For example, id 4 with a count of 2 consumes 2 + 4 + 8 bytes.
                            short mapId = p.getDataInput().readShort();
                            int pixelCount = p.getDataInput().readInt();
                            for(int j = 0; j < pixelCount; j++) {
                                // Ints are written into the map's existing pixels array from index
                                // 0, so the array must already hold at least pixelCount entries.
                                // getMap is looked up again for each write.
                                MapManager.getMap(mapId).pixels[j] = p.getDataInput().readInt();
                            }
                            // The image is rebuilt from the whole pixels array with alpha
                            // processing on, using the map's stored width and height.
                            // createRGBImage requires width times height to fit within the array
                            // length.
                            MapManager.getMap(mapId).image = Image.createRGBImage(MapManager.getMap(mapId).pixels, MapManager.getMap(mapId).width, MapManager.getMap(mapId).height, true);
                        }
                        MapManager.loadingMaps = false;
                        MainCanvas.clearDialog();
                    }
                    if(mode == 1) {
                        // Each entry starts with a player index byte. The value -1 means no
                        // coordinates follow, so such an entry is one byte long, while a real
                        // entry is five bytes (index, x, y).
                        byte playerCount = p.getDataInput().readByte();
                        for(int i = 0; i < playerCount; i++) {
                            byte index = p.getDataInput().readByte();
                            if(index != -1) {
                                short x = p.getDataInput().readShort();
                                short y = p.getDataInput().readShort();
                                // Positions are written straight into the players array, so index
                                // must name an occupied slot of that array.
                                PlayerManager.players[index].x = x;
                                PlayerManager.players[index].y = y;
                            }
                        }
                    }
                    break;
                }

                // Stores a movement path for one player: a player index, a short count, then that
                // many (x, y) short pairs.
                case -91: {
                    byte index = p.getDataInput().readByte();
                    short moveCount = p.getDataInput().readShort();
                    // Fresh arrays replace any earlier path and moveIndex returns to 0, so
                    // playback of this path starts from its first point. A count of 0 leaves the
                    // player with empty path arrays.
                    PlayerManager.players[index].moveX = new int[moveCount];
                    PlayerManager.players[index].moveY = new int[moveCount];
                    PlayerManager.players[index].moveIndex = 0;
                    for(int i = 0; i < moveCount; i++) {
                        PlayerManager.players[index].moveX[i] = p.getDataInput().readShort();
                        PlayerManager.players[index].moveY[i] = p.getDataInput().readShort();
                        new StringBuffer(" Y MOVE = ").append(PlayerManager.players[index].moveY[i]).append(" id= ").append(index);
                    }
                    // If that player is not yet ready, the receiving thread waits on the shared
                    // lock. No later packet is decoded on this thread until the lock is notified.
                    if(!PlayerManager.players[index].ready) {
                        synchronized(lock) {
                            lock.wait();
                        }
                    }
                    break;
                }

                // Builds the room or area list. Records run until the stream is empty, so the
                // packet sends no record count and must end exactly after the last record.
                case -28: {
                    Vector vector = new Vector();
                    // A leading byte is read and discarded only to keep later fields aligned.
                    p.getDataInput().readByte();
                    // areaIndex counts the header records seen so far. It starts at -1, so the
                    // first header's extra entry and the regular slots after it get index 0.
                    byte areaIndex = -1;
                    while(p.getDataInput().available() > 0) {
                        ItemSlot slot = new ItemSlot();
                        slot.id = p.getDataInput().readByte();
                        new StringBuffer("id = ").append(slot.id);
                        // An id other than -1 marks a regular slot: a level byte, a kind byte, two
                        // ratio bytes and an int amount follow.
                        if(slot.id != -1) {
                            slot.level = p.getDataInput().readByte();
                            slot.kind = p.getDataInput().readByte();
                            // The two bytes are joined as "first/second". Both are read inside one
                            // expression, evaluated left to right, so wire bytes 3 and 8 give
                            // "3/8".
                            slot.ratio = new StringBuffer(String.valueOf(p.getDataInput().readByte())).append("/").append(p.getDataInput().readByte()).toString();
                            slot.amount = p.getDataInput().readInt();
                            // Kind 100 uses a fixed text instead of a lookup in MapManager.names,
                            // so every other kind must be a valid index into names.
                            String mapName = slot.kind == 100 ? "Ng\u1eabu nhi\u00ean" : MapManager.names[slot.kind];
                            // The label is "P", the id, "-", the level and a space, followed by
                            // the map name in parentheses only on screens wider than 200. For
                            // example, id 3, level 2 and width 240 give "P3-2 (name)", while width
                            // 176 gives "P3-2 " with the trailing space kept.
                            slot.label = new StringBuffer("P").append(slot.id).append("-").append(slot.level).append(" ").append(MainCanvas.screenWidth > 200 ? new StringBuffer("(").append(mapName).append(")").toString() : "").toString();
                            // Regular slots record the index of the most recent header, or -1 if
                            // no header has arrived yet.
                            slot.index = areaIndex;
                            vector.addElement(slot);
                            continue;
                        }
                        // An id of -1 marks a header record whose only remaining field is its UTF
                        // label.
                        slot.label = p.getDataInput().readUTF();
                        vector.addElement(slot);
                        // After a header, areaIndex advances and a synthetic entry is appended
                        // right after it, with a fixed label, level -1 and the new index. For
                        // example, the sequence header, slot, header yields header, extra(0),
                        // slot(0), header, extra(1).
                        areaIndex++;
                        ItemSlot createSlot = new ItemSlot();
                        createSlot.label = "T\u1EA1o khu v\u1EF1c";
                        createSlot.index = areaIndex;
                        createSlot.level = -1;
                        vector.addElement(createSlot);
                    }
                    // The list screen is created once and reused. If a battle screen already
                    // exists, BattleScreen.refreshBattle also runs after the list is refreshed.
                    MainCanvas.clearDialog();
                    if(MainCanvas.roomList == null) {
                        MainCanvas.roomList = new ListScreen();
                    }
                    MainCanvas.roomList.setItems(vector);
                    MainCanvas.roomList.refresh();
                    if(MainCanvas.battle != null) {
                        BattleScreen.refreshBattle();
                    }
                    break;
                }

                // Stores the agent name and the provider byte in memory and persists both through
                // Prefs, under the keys "provider" and "agent", each saved right after it is
                // assigned.
                case -26: {
                    String agent = p.getDataInput().readUTF();
                    byte provider = p.getDataInput().readByte();
                    new StringBuffer("agent= ").append(agent).append(" provider= ").append(provider);
                    zing4u.provider = provider;
                    Prefs.saveByte("provider", provider);
                    zing4u.agentName = agent;
                    Prefs.saveString("agent", agent);
                    break;
                }

                // The int id is read before the prompt text. A SendIdCommand built from that id is
                // attached to the choice that MainCanvas shows.
                case -25: {
                    int id = p.getDataInput().readInt();
                    MainCanvas.showChoice(p.getDataInput().readUTF(), new SendIdCommand(id));
                    break;
                }

                // The experience value is always stored. The stance is applied only while the
                // battle screen is the current world and a player exists at activeIndex.
                case -24: {
                    byte stance = p.getDataInput().readByte();
                    int exp = p.getDataInput().readInt();
                    zing4u.player.exp = exp;
                    if(MainCanvas.world == MainCanvas.battle && PlayerManager.players[BattleScreen.activeIndex] != null) {
                        PlayerManager.players[BattleScreen.activeIndex].setStance(stance);
                    }
                    break;
                }

                // Rebuilds the task list from records read until the stream is empty. Each record
                // is id, level, text, hint, goal, progress and a claimable flag.
                case -23: {
                    MainCanvas.clearDialog();
                    Vector vector = new Vector();
                    while(p.getDataInput().available() > 0) {
                        TaskEntry entry = new TaskEntry();
                        entry.id = p.getDataInput().readByte();
                        entry.level = p.getDataInput().readByte();
                        entry.text = p.getDataInput().readUTF();
                        entry.hint = p.getDataInput().readUTF();
                        entry.goal = p.getDataInput().readInt();
                        entry.progress = p.getDataInput().readInt();
                        entry.claimable = p.getDataInput().readBoolean();
                        new StringBuffer("id = ").append(entry.id).append(" level= ").append(entry.level).append(" name= ")
                                .append(entry.text).append(" require=").append(entry.goal).append(" have= ").append(entry.progress)
                                .append(" reward= ").append(entry.hint);
                        vector.addElement(entry);
                    }
                    // Unlike the other list screens, taskList is not created here. It must already
                    // exist, or the null screen ends the packet through the catch.
                    MainCanvas.taskList.setTasks(vector);
                    MainCanvas.taskList.enter();
                    break;
                }

                // Updates the coins and gems of the clan entry currently held by clanScreen. Both
                // clanScreen and its entry must already be set, for example by case 117.
                case -22:
                    MainCanvas.clanScreen.entry.coins = p.getDataInput().readInt();
                    MainCanvas.clanScreen.entry.gems = p.getDataInput().readInt();
                    break;

                // Each of count entries sets one label in roomList at position first + second + 1;
                // first 2 and second 3 target position 6. On the wire the text sits between the
                // two bytes, and roomList must already exist.
                case -19: {
                    byte count = p.getDataInput().readByte();
                    for(int i = 0; i < count; i++) {
                        byte first = p.getDataInput().readByte();
                        String text = p.getDataInput().readUTF();
                        byte second = p.getDataInput().readByte();
                        MainCanvas.roomList.setIndexed(first + second + 1, text);
                    }
                    break;
                }

                // Mode 0 shows a confirmation prompt. Mode 1 replaces every craft page with the
                // pages that follow.
                case -18: {
                    byte mode = p.getDataInput().readByte();
                    if(mode == 0) {
                        MainCanvas.showConfirm(p.getDataInput().readUTF(), new ConfirmAction());
                    }
                    if(mode == 1) {
                        // Old pages are removed before decoding, so a packet that fails partway
                        // leaves only the pages added before the failure.
                        MainCanvas.craftScreen.pages.removeAllElements();
                        MainCanvas.clearDialog();
                        // The page index applies to all pages in this packet and is copied into
                        // each one; then pageCount page records follow.
                        byte pageIndex = p.getDataInput().readByte();
                        byte pageCount = p.getDataInput().readByte();
                        for(int i = 0; i < pageCount; i++) {
                            CraftFormula page = new CraftFormula();
                            byte createdId = p.getDataInput().readByte();
                            String createdName = p.getDataInput().readUTF();
                            byte count = p.getDataInput().readByte();
                            byte gun = p.getDataInput().readByte();
                            byte formulaType = p.getDataInput().readByte();
                            new StringBuffer("id item create= ").append(createdId).append(" type Fomula= ")
                                    .append(formulaType).append(" gun= ").append(gun);
                            // The source item comes from ItemFactory using gun, formula type and
                            // created id, and its name is then overwritten with the name the
                            // server sent. create must return a non-null item here for the
                            // assignment to succeed.
                            page.source = ItemFactory.create(gun, formulaType, createdId);
                            page.source.name = createdName;
                            page.count = count;
                            page.pageIndex = pageIndex;
                            byte materialCount = p.getDataInput().readByte();
                            // Four parallel arrays, each with one slot per material, keep the
                            // icon, label, name and icon id of material j at the same position j.
                            page.icons = new Image[materialCount];
                            page.labels = new String[materialCount];
                            page.names = new String[materialCount];
                            page.iconIds = new int[materialCount];
                            for(int j = 0; j < materialCount; j++) {
                                byte iconId = p.getDataInput().readByte();
                                String materialName = p.getDataInput().readUTF();
                                page.names[j] = materialName;
                                // When the icon is not cached yet, its slot stays null and a
                                // request goes out with code 4, the icon id and the page loop
                                // index i. Case 126 with target 4 later fills every slot whose
                                // stored icon id matches.
                                if(ImageRegistry.isRegistered(iconId)) {
                                    page.icons[j] = ImageRegistry.getImage(iconId);
                                } else {
                                    MessageSender.getInstance().sendByteIntInt((byte)4, iconId, i);
                                }
                                page.iconIds[j] = iconId;
                                // The wire order is needed, then owned, but the label shows owned
                                // first: needed 5 and owned 2 give "2/5". Both are unsigned bytes
                                // in the range 0 to 255.
                                int needed = p.getDataInput().readUnsignedByte();
                                int owned = p.getDataInput().readUnsignedByte();
                                page.labels[j] = new StringBuffer(String.valueOf(owned)).append("/").append(needed).toString();
                                new StringBuffer("Image id= ").append(iconId).append(" numMaterial= ").append(page.labels[j]);
                            }
                            byte resultId = p.getDataInput().readByte();
                            String resultName = p.getDataInput().readUTF();
                            byte resultLevel = p.getDataInput().readByte();
                            // The result label appends the level only when it is non-zero. For
                            // example, the name "Gem" with level 3 gives "Gem 3", and with level 0
                            // just "Gem".
                            String resultLabel = new StringBuffer(String.valueOf(resultName))
                                    .append(resultLevel != 0 ? new StringBuffer(" ").append(resultLevel).toString() : "").toString();
                            boolean visible = p.getDataInput().readBoolean();
                            boolean enabled = p.getDataInput().readBoolean();
                            byte valueCount = p.getDataInput().readByte();
                            // valueCount UTF lines follow; a count of 0 gives an empty array and a
                            // height of 0.
                            page.values = new String[valueCount];
                            for(int j = 0; j < valueCount; j++) {
                                page.values[j] = p.getDataInput().readUTF();
                            }
                            // Each value line reserves 18 units of height, so 4 lines give 72.
                            page.valuesHeight = valueCount * 18;
                            // The first of the two booleans read above sets craftable and the
                            // second sets resultKnown, in that wire order.
                            page.craftable = visible;
                            page.result = ItemFactory.create(gun, formulaType, resultId);
                            page.result.name = resultLabel;
                            page.resultKnown = enabled;
                            MainCanvas.craftScreen.addPage(page);
                        }
                        // Pages are shown only when the forge or the ability shop is the current
                        // world. On any other screen they are stored but not displayed.
                        if(MainCanvas.world == MainCanvas.forge) {
                            MainCanvas.craftScreen.show(MainCanvas.forge);
                        }
                        if(MainCanvas.world == MainCanvas.abilityShop) {
                            MainCanvas.craftScreen.show(MainCanvas.abilityShop);
                        }
                    }
                    break;
                }

                // Handles the box screen. Mode -1 shows server text, mode 0 fills one slot and
                // mode -2 fills all 12 slots.
                case -17: {
                    byte mode = p.getDataInput().readByte();
                    if(mode == -1) {
                        // While in battle, the branch stops before reading the server id and text,
                        // leaving them unread for the rest of this packet.
                        if(MainCanvas.world == MainCanvas.battle) {
                            break;
                        }
                        byte serverId = p.getDataInput().readByte();
                        String text = p.getDataInput().readUTF();
                        // Screens narrower than 200 also get the text as a message. The wrapped
                        // copy is made for every width, at 80 less than the screen width; a 240
                        // screen wraps at 200.
                        if(MainCanvas.screenWidth < 200) {
                            MainCanvas.showMessage(text);
                        }
                        BoxScreen.current = Fonts.instance.wrap(text, MainCanvas.screenWidth - 80);
                        BoxScreen.screen = new ServerInfoScreen();
                        BoxScreen.screen.setType(serverId);
                        BoxScreen.screen.show();
                        MainCanvas.boxScreen.commit();
                    }
                    if(mode == 0) {
                        byte index = p.getDataInput().readByte();
                        // The slot index comes first on the wire, but it is stored only after the
                        // level, icon id and name are read.
                        BoxPrize sprite = new BoxPrize();
                        byte level = p.getDataInput().readByte();
                        byte iconId = p.getDataInput().readByte();
                        String name = p.getDataInput().readUTF();
                        sprite.id = index;
                        sprite.level = level;
                        sprite.name = name;
                        sprite.iconId = iconId;
                        sprite.visible = true;
                        sprite.active = true;
                        MainCanvas.boxScreen.slots[index] = sprite;
                        new StringBuffer("index= ").append(index).append("idIcon= ").append(sprite.iconId);
                        // Level 2 slots trigger an icon request with code 3, the icon id and the
                        // slot index. Case 126 with target 3 reads a slot byte after the image and
                        // stores the image in that slot.
                        if(sprite.level == 2) {
                            MessageSender.getInstance().sendByteIntInt((byte)3, sprite.iconId, index);
                        }
                    }
                    if(mode == -2) {
                        // Exactly 12 slot records follow. A level of -1 is a one-byte empty record
                        // that leaves the existing slot untouched. Otherwise an icon id and a name
                        // follow, and that slot's state is reset to -1.
                        for(int i = 0; i < 12; i++) {
                            BoxPrize sprite = new BoxPrize();
                            byte level = p.getDataInput().readByte();
                            if(level != -1) {
                                byte iconId = p.getDataInput().readByte();
                                String name = p.getDataInput().readUTF();
                                sprite.id = i;
                                sprite.level = level;
                                sprite.name = name;
                                sprite.iconId = iconId;
                                sprite.active = true;
                                sprite.visible = true;
                                MainCanvas.boxScreen.slots[i] = sprite;
                                MainCanvas.boxScreen.states[i] = -1;
                                if(sprite.level == 2) {
                                    MessageSender.getInstance().sendByteIntInt((byte)3, sprite.iconId, i);
                                }
                            }
                        }
                        // loaded is raised only after all 12 records have been read.
                        MainCanvas.boxScreen.loaded = true;
                        MainCanvas.boxScreen.refresh();
                    }
                    break;
                }

                // Mode -1 replaces lobby list 7 with count strings and stops there. Any other mode
                // reads a page byte, a title, and player records up to the end of the stream.
                case -14: {
                    byte mode = p.getDataInput().readByte();
                    if(mode == -1) {
                        byte count = p.getDataInput().readByte();
                        LobbyScreen.lists[7] = new String[count];
                        for(int i = 0; i < count; i++) {
                            LobbyScreen.lists[7][i] = p.getDataInput().readUTF();
                        }
                        break;
                    }
                    byte page = p.getDataInput().readByte();
                    String title = p.getDataInput().readUTF();
                    Vector vector = new Vector();
                    while(p.getDataInput().available() > 0) {
                        CharInfo info = new CharInfo();
                        info.id = p.getDataInput().readInt();
                        info.name = p.getDataInput().readUTF();
                        info.slot = p.getDataInput().readByte();
                        info.clanId = p.getDataInput().readShort();
                        info.level = p.getDataInput().readUnsignedByte();
                        info.percent = p.getDataInput().readByte();
                        // recalc runs after level and percent are set but before the rank and the
                        // equipment are read.
                        info.recalc();
                        info.rank = p.getDataInput().readUnsignedByte();
                        // The five equipment shorts go into the row for the record's own slot, so
                        // slot must be a valid row index of equip.
                        for(int i = 0; i < 5; i++) {
                            info.equip[info.slot][i] = p.getDataInput().readShort();
                        }
                        info.note = p.getDataInput().readUTF();
                        new StringBuffer("aa= ").append(info.note);
                        // Every record in this list is marked online, and applyEquip then runs
                        // once with all five items in place.
                        info.online = true;
                        info.applyEquip();
                        vector.addElement(info);
                    }
                    // The mode is negated and narrowed to a byte when forwarded; mode 2 arrives at
                    // the listener as -2.
                    listener.setFull((byte)(-mode), page, vector, title);
                    break;
                }

                // The friend list is created on first use. count member records follow, each with
                // id, name, xu, luong, rank and role.
                case -12: {
                    if(MainCanvas.peopleList == null) {
                        MainCanvas.peopleList = new FriendList();
                    }
                    byte count = p.getDataInput().readByte();
                    Vector vector = new Vector();
                    for(int i = 0; i < count; i++) {
                        MemberEntry member = new MemberEntry();
                        member.id = p.getDataInput().readByte();
                        member.name = p.getDataInput().readUTF();
                        new StringBuffer("name= ").append(member.name);
                        member.xu = p.getDataInput().readInt();
                        member.luong = p.getDataInput().readInt();
                        member.rank = p.getDataInput().readByte();
                        member.role = p.getDataInput().readByte();
                        vector.addElement(member);
                    }
                    MainCanvas.peopleList.setItems(vector);
                    MainCanvas.peopleList.refresh();
                    break;
                }

                case -10:
                    // Exactly eight counts are read, one for each BattleScreen.itemCounts position
                    // from 0 to 7.
                    for(int i = 0; i < 8; i++) {
                        BattleScreen.itemCounts[i] = p.getDataInput().readByte();
                        new StringBuffer("item num= ").append(BattleScreen.itemCounts[i]);
                    }
                    break;

                // Five uids are always read, one per bag slot. A uid is dropped when its slot is
                // empty; it is still read, which keeps any following bytes aligned.
                case -7: {
                    CharInfo player = zing4u.player;
                    for(int i = 0; i < 5; i++) {
                        int uid = p.getDataInput().readInt();
                        if(player.bag.slots[i] != null) {
                            player.bag.slots[i].uid = uid;
                        }
                    }
                    break;
                }

                // Starts loading another map. Pending map work is discarded, and if the battle was
                // showing, the world switches to the waiting room before loadMap runs.
                case -6: {
                    byte mapId = p.getDataInput().readByte();
                    MainCanvas.showInfo(Texts.textLoading());
                    MapManager.pending.removeAllElements();
                    if(MainCanvas.world == MainCanvas.battle) {
                        MainCanvas.world = MainCanvas.waitingRoom;
                    }
                    BattleScreen.renderer.loadMap(mapId);
                    // System.gc is requested once loadMap returns.
                    System.gc();
                    break;
                }

                // Builds the ability shop list from records read until the stream is empty: id,
                // name, description, price, count, flag and an owned flag.
                case -3: {
                    Vector vector = new Vector();
                    while(p.getDataInput().available() > 0) {
                        byte id = p.getDataInput().readByte();
                        String name = p.getDataInput().readUTF();
                        String description = p.getDataInput().readUTF();
                        int price = p.getDataInput().readInt();
                        int count = p.getDataInput().readInt();
                        byte flag = p.getDataInput().readByte();
                        byte ownedFlag = p.getDataInput().readByte();
                        Ability ability = new Ability();
                        ability.id = id;
                        ability.name = name;
                        ability.description = description;
                        ability.price = price;
                        ability.count = count;
                        ability.flag = flag;
                        ability.visible = true;
                        // Cached icons are attached now. Otherwise a request goes out with code 1,
                        // the id and -1, and case 126 with target 1 later hands the image to
                        // abilityShop.
                        if(ImageRegistry.isRegistered(id)) {
                            ability.icon = ImageRegistry.getImage(id);
                        } else {
                            MessageSender.getInstance().sendByteIntInt((byte)1, id, -1);
                        }
                        // An owned flag of 0 marks the ability as owned; any other value leaves
                        // the default.
                        if(ownedFlag == 0) {
                            ability.owned = true;
                        }
                        vector.addElement(ability);
                    }
                    MainCanvas.clearDialog();
                    // The shop screen is created once, then filled and shown with the lobby passed
                    // to show.
                    if(MainCanvas.abilityShop == null) {
                        MainCanvas.abilityShop = new AbilityShopScreen();
                    }
                    MainCanvas.abilityShop.setItems(vector);
                    MainCanvas.abilityShop.show(MainCanvas.lobby);
                    break;
                }

                // A non-zero first byte means five saved equipment ids follow for the player's
                // current slot. They are copied into equipSaved before saveEquip runs, and that
                // slot's VIP flag is set. A zero byte clears the flag and reads nothing more.
                case -2: {
                    byte hasSaved = p.getDataInput().readByte();
                    CharInfo player = zing4u.player;
                    if(hasSaved != 0) {
                        for(int i = 0; i < 5; i++) {
                            short equipId = p.getDataInput().readShort();
                            player.equipSaved[player.slot][i] = equipId;
                        }
                        player.saveEquip();
                        zing4u.vipFlags[player.slot] = true;
                    } else {
                        zing4u.vipFlags[player.slot] = false;
                    }
                    MainCanvas.equipmentScreen.refresh();
                    break;
                }

                // Account data for the current player. Three requests go out before any field is
                // read. A new CharInfo then replaces the current player and is filled in wire
                // order.
                case 3: {
                    MessageSender.getInstance().sendPlatform();
                    MessageSender.getInstance().sendByteIntOp((byte)-1, -1);
                    MessageSender.getInstance().requestStats();
                    CharInfo player = new CharInfo();
                    zing4u.player = player;
                    player.id = p.getDataInput().readInt();
                    new StringBuffer("IDDB= ").append(player.id);
                    player.coins = p.getDataInput().readInt();
                    player.gems = p.getDataInput().readInt();
                    player.slot = p.getDataInput().readByte();
                    player.clanId = p.getDataInput().readShort();
                    new StringBuffer("CLAN ID= ").append(player.clanId);
                    // One byte is skipped between the clan id and the per-slot flags.
                    p.getDataInput().readByte();
                    // Ten equipment rows follow. A false flag means only five current ids follow;
                    // a true flag means five saved ids and then five current ids. A row is
                    // therefore 10 or 20 bytes, plus its flag.
                    for(int i = 0; i < 10; i++) {
                        zing4u.vipFlags[i] = p.getDataInput().readBoolean();
                        new StringBuffer("vip i = ").append(zing4u.vipFlags[i]);
                        if(!zing4u.vipFlags[i]) {
                            for(int j = 0; j < 5; j++) {
                                player.equip[i][j] = p.getDataInput().readShort();
                            }
                        } else {
                            for(int j = 0; j < 5; j++) {
                                player.equipSaved[i][j] = p.getDataInput().readShort();
                            }
                            for(int j = 0; j < 5; j++) {
                                player.equip[i][j] = p.getDataInput().readShort();
                            }
                        }
                    }
                    Vector vector = new Vector();
                    // Exactly 36 entries of count, xu and luong are read. Each is wrapped as an
                    // ItemEntry with its position as the id, and the list is handed to
                    // SlotManager.
                    for(int i = 0; i < 36; i++) {
                        byte itemCount = p.getDataInput().readByte();
                        int xu = p.getDataInput().readInt();
                        int luong = p.getDataInput().readInt();
                        new StringBuffer("numI= ").append(itemCount).append("size= 36 xu= ").append(xu)
                                .append("luong = ").append(luong);
                        vector.addElement(new ItemEntry((byte)i, itemCount, xu, luong));
                    }
                    SlotManager.setSlots(vector);
                    // Slots 0 to 2 are fixed to type 1 with zero value and amount and read
                    // nothing. Slots 3 to 9 each read a type byte, a value short scaled by 1000,
                    // and an amount short; a value of 5 is stored as 5000.
                    for(int i = 0; i < 10; i++) {
                        if(i < 3) {
                            GameSettings.slotType[i] = 1;
                            GameSettings.slotValue[i] = 0;
                            GameSettings.slotAmount[i] = 0;
                            new StringBuffer("LUONG= ").append(GameSettings.slotAmount[i]);
                        } else {
                            GameSettings.slotType[i] = p.getDataInput().readByte();
                            GameSettings.slotValue[i] = p.getDataInput().readShort() * 1000;
                            GameSettings.slotAmount[i] = p.getDataInput().readShort();
                        }
                    }
                    // Player, clan and server names follow. Tab 0 is selected before the player
                    // name is stored at slotIndex.
                    LobbyScreen.playerName = p.getDataInput().readUTF();
                    LobbyScreen.clanName = p.getDataInput().readUTF();
                    LobbyScreen.serverName = p.getDataInput().readUTF();
                    LobbyScreen.select(0);
                    LobbyScreen.names[LobbyScreen.slotIndex] = LobbyScreen.playerName;
                    // Without auto login, saved data is loaded locally and nothing is sent. With
                    // auto login, the byte pair (5, 0) is sent instead.
                    if(!ServerConfig.autoLogin) {
                        MainCanvas.loadSavedData();
                        break;
                    }
                    MessageSender.getInstance().sendBytePair((byte)5, (byte)0);
                    break;
                }

                case 4:
                    listener.showText(p.getDataInput().readUTF());
                    break;

                // A private chat line carries a sender id, a sender name and the text; a marker is
                // printed to standard output before decoding.
                case 5: {
                    System.out.println("CHAT TO");
                    ChatLine chatEntry = new ChatLine();
                    chatEntry.senderId = p.getDataInput().readInt();
                    chatEntry.sender = p.getDataInput().readUTF();
                    chatEntry.text = p.getDataInput().readUTF();
                    listener.showChatLine(chatEntry);
                    break;
                }

                // A shorter room list: each record is an id, two skipped bytes and an index, read
                // until the stream is empty. An acknowledgement is sent after the list and any
                // battle screen are refreshed.
                case 6: {
                    Vector vector = new Vector();
                    while(p.getDataInput().available() > 0) {
                        ItemSlot slot = new ItemSlot();
                        slot.id = p.getDataInput().readByte();
                        p.getDataInput().readByte();
                        p.getDataInput().readByte();
                        slot.index = p.getDataInput().readByte();
                        vector.addElement(slot);
                    }
                    MainCanvas.clearDialog();
                    if(MainCanvas.roomList == null) {
                        MainCanvas.roomList = new ListScreen();
                    }
                    MainCanvas.roomList.setItems(vector);
                    MainCanvas.roomList.refresh();
                    if(MainCanvas.battle != null) {
                        BattleScreen.refreshBattle();
                    }
                    MessageSender.getInstance().sendAck();
                    break;
                }

                // Board lists are ignored while the waiting room is the current world, and nothing
                // past the type is read in that case.
                case 7: {
                    if(MainCanvas.world == MainCanvas.waitingRoom) {
                        break;
                    }
                    Vector vector = new Vector();
                    // The board id comes before the records. Each record is id, number, state,
                    // locked, bet, one skipped boolean, name and rank.
                    byte boardId = p.getDataInput().readByte();
                    while(p.getDataInput().available() > 0) {
                        BoardEntry entry = new BoardEntry();
                        entry.id = p.getDataInput().readByte();
                        entry.number = p.getDataInput().readByte();
                        entry.state = p.getDataInput().readByte();
                        entry.locked = p.getDataInput().readBoolean();
                        entry.bet = p.getDataInput().readInt();
                        p.getDataInput().readBoolean();
                        entry.name = p.getDataInput().readUTF();
                        entry.rank = p.getDataInput().readByte();
                        vector.addElement(entry);
                    }
                    MainCanvas.clearDialog();
                    if(MainCanvas.boardList == null) {
                        MainCanvas.boardList = new BoardList();
                    }
                    // boardId is stored on the screen instance, while the entries go through the
                    // static setEntries.
                    MainCanvas.boardList.boardId = boardId;
                    BoardList.setEntries(vector);
                    MainCanvas.boardList.refresh();
                    if(MainCanvas.battle != null) {
                        BattleScreen.refreshBattle();
                    }
                    new StringBuffer("NhanM_BOARDLIST size: ").append(vector.size());
                    break;
                }

                // Waiting room contents: an owner id and a round value, two skipped bytes, then
                // seat records until the stream ends.
                case 8: {
                    int ownerId = p.getDataInput().readInt();
                    int roundValue = p.getDataInput().readInt();
                    p.getDataInput().readByte();
                    p.getDataInput().readByte();
                    Vector vector = new Vector();
                    while(p.getDataInput().available() > 0) {
                        CharInfo info = new CharInfo();
                        info.id = p.getDataInput().readInt();
                        // An id of -1 is an empty seat: nothing else is read for it and its name
                        // becomes the empty string. It is still added, so the later records keep
                        // their positions in the list.
                        if(info.id != -1) {
                            info.clanId = p.getDataInput().readShort();
                            new StringBuffer("clanID= ").append(info.clanId);
                            info.name = p.getDataInput().readUTF();
                            info.coins = p.getDataInput().readInt();
                            new StringBuffer("IDDB join = ").append(info.id).append(" name join= ").append(info.name);
                            info.level = p.getDataInput().readUnsignedByte();
                            info.recalc();
                            info.slot = p.getDataInput().readByte();
                            for(int i = 0; i < 5; i++) {
                                // applyEquip is called after each of the five ids is stored, so it
                                // runs five times, four of them on a partly filled row.
                                info.equip[info.slot][i] = p.getDataInput().readShort();
                                new StringBuffer("equip= ").append(info.equip[info.slot][i])
                                        .append("-------------------------------------------------------");
                                info.applyEquip();
                            }
                            info.online = p.getDataInput().readBoolean();
                        } else {
                            info.name = "";
                        }
                        vector.addElement(info);
                        new StringBuffer("PLAYER SIZE===========").append(vector.size());
                    }
                    MainCanvas.clearDialog();
                    // Clearing resuming here makes the next case 20 treat the match as a fresh
                    // start and read no saved values.
                    BattleScreen.resuming = false;
                    if(MainCanvas.waitingRoom == null) {
                        MainCanvas.waitingRoom = new BoardScreen();
                    }
                    MainCanvas.waitingRoom.setPlayers(ownerId, roundValue, vector);
                    // After setPlayers, the owner's record is marked online. setPlayers was given
                    // these same objects in the vector.
                    for(int i = 0; i < vector.size(); i++) {
                        CharInfo info = (CharInfo)vector.elementAt(i);
                        if(info.id == ownerId) {
                            info.online = true;
                        }
                    }
                    MainCanvas.waitingRoom.refresh();
                    MainCanvas.waitingRoom.show();
                    break;
                }

                // The int is read before the name, although the listener takes the name first.
                case 9: {
                    int value = p.getDataInput().readInt();
                    String name = p.getDataInput().readUTF();
                    listener.setNamedInt(name, value);
                    break;
                }

                case 10: {
                    String title = p.getDataInput().readUTF();
                    listener.showTitle(title);
                    break;
                }

                // A leading short is discarded; the int and the text are forwarded as an indexed
                // value.
                case 11: {
                    p.getDataInput().readShort();
                    int value = p.getDataInput().readInt();
                    String text = p.getDataInput().readUTF();
                    listener.setIndexed(value, text);
                    break;
                }

                // A player joins a seat: seat byte, id, clan id, name, level, slot and five
                // equipment ids. The joiner starts offline. After the player is added, a request
                // carrying the clan id is sent, the same call case 34 makes when a clan image is
                // not cached.
                case 12: {
                    CharInfo info = new CharInfo();
                    byte seat = p.getDataInput().readByte();
                    info.id = p.getDataInput().readInt();
                    info.clanId = p.getDataInput().readShort();
                    info.name = p.getDataInput().readUTF();
                    info.level = p.getDataInput().readUnsignedByte();
                    info.recalc();
                    info.slot = p.getDataInput().readByte();
                    for(int i = 0; i < 5; i++) {
                        info.equip[info.slot][i] = p.getDataInput().readShort();
                        info.applyEquip();
                        new StringBuffer("ID EQUIP= ").append(info.equip[i]);
                    }
                    info.online = false;
                    MainCanvas.waitingRoom.addPlayer(seat, info);
                    new StringBuffer(String.valueOf(info.name)).append(" v\u1EEBa v\u00E0o b\u00E0n.");
                    MessageSender.getInstance().sendShort(info.clanId);
                    new StringBuffer("<< joinBoard ID ").append(info.id);
                    break;
                }

                // Reads a leaver id and the next turn id and passes them to the waiting room.
                // During battle, the first player whose playerId matches is set to state 5, or
                // removed from the array outright when the board mode is 7.
                case 14: {
                    int leaverId = p.getDataInput().readInt();
                    int turnId = p.getDataInput().readInt();
                    MainCanvas.waitingRoom.setRound(leaverId);
                    MainCanvas.waitingRoom.setTurn(turnId);
                    if(MainCanvas.world == MainCanvas.battle) {
                        for(int i = 0; i < PlayerManager.players.length; i++) {
                            Player player = PlayerManager.players[i];
                            if(player != null && leaverId == player.playerId) {
                                if(BoardScreen.mode != 7) {
                                    PlayerManager.players[i].state = 5;
                                    break;
                                }
                                PlayerManager.players[i] = null;
                                break;
                            }
                        }
                    }
                    // The camera refocuses on the current player except in mode 7. The lock is
                    // then notified, so any branch blocked in lock.wait resumes.
                    if(BoardScreen.mode != 7) {
                        BattleScreen.camera.focus(PlayerManager.currentIndex);
                    }
                    synchronized(lock) {
                        lock.notifyAll();
                    }
                    break;
                }

                case 16: {
                    int id = p.getDataInput().readInt();
                    boolean flag = p.getDataInput().readBoolean();
                    listener.setReady(id, flag);
                    break;
                }

                // Only a sub-value of 0 carries text for the forge; other values read nothing
                // more.
                case 17:
                    if(p.getDataInput().readByte() == 0) {
                        String text = p.getDataInput().readUTF();
                        MainCanvas.forge.play(text);
                    }
                    break;

                // A short is skipped before the id of the player to remove.
                case 19: {
                    p.getDataInput().readShort();
                    int playerId = p.getDataInput().readInt();
                    MainCanvas.waitingRoom.removePlayer(playerId);
                    break;
                }

                // Match start. Board pieces are cleared. When resuming, five saved shorts come
                // first, and they are passed on only through resumeBattle.
                case 20: {
                    MainCanvas.waitingRoom.pieces.removeAllElements();
                    short[] savedValues = new short[5];
                    if(BattleScreen.resuming) {
                        for(int i = 0; i < 5; i++) {
                            savedValues[i] = p.getDataInput().readShort();
                        }
                    }
                    // A byte, the map id, then an unsigned short; the first and the last are
                    // discarded.
                    p.getDataInput().readByte();
                    byte mapId = p.getDataInput().readByte();
                    p.getDataInput().readUnsignedShort();
                    byte playerCount;
                    // Mode 7 sends an explicit player count; every other mode assumes exactly 8
                    // positions.
                    if(BoardScreen.mode == 7) {
                        playerCount = p.getDataInput().readByte();
                    } else {
                        playerCount = 8;
                    }
                    short[] xPaint = new short[playerCount];
                    short[] yPaint = new short[playerCount];
                    short[] idPaint = new short[playerCount];
                    for(int i = 0; i < playerCount; i++) {
                        xPaint[i] = p.getDataInput().readShort();
                        // An x of -1 marks an empty position: y is set to -1 without reading, and
                        // the id stays 0. Otherwise y and the id follow, so a filled entry is 6
                        // bytes and an empty one 2.
                        if(xPaint[i] != -1) {
                            yPaint[i] = p.getDataInput().readShort();
                            idPaint[i] = p.getDataInput().readShort();
                        } else {
                            yPaint[i] = -1;
                        }
                        new StringBuffer("X= ").append(xPaint[i]).append(" Y= ").append(yPaint[i]);
                    }
                    // The battle screen is created once. A fresh match is set up and attached to
                    // the waiting room; a resumed match goes through LobbyScreen.resumeBattle with
                    // the saved values.
                    if(MainCanvas.battle == null) {
                        MainCanvas.battle = new BattleScreen();
                    }
                    if(!BattleScreen.resuming) {
                        MainCanvas.battle.setup(mapId, xPaint, yPaint, idPaint);
                        MainCanvas.battle.attach(MainCanvas.waitingRoom);
                    } else {
                        LobbyScreen.resumeBattle(mapId, xPaint, yPaint, idPaint, savedValues);
                    }
                    // Each waiting-room slot from 4 to 7 that holds 0 or more takes one off the
                    // count of SlotManager slot 12 to 15 in turn; for example, slot 6 set lowers
                    // slot 14's count by one. Case 112 sets these counts outright.
                    if(MainCanvas.waitingRoom.slots[4] >= 0) {
                        SlotManager.getSlot(12).count--;
                    }
                    if(MainCanvas.waitingRoom.slots[5] >= 0) {
                        SlotManager.getSlot(13).count--;
                    }
                    if(MainCanvas.waitingRoom.slots[6] >= 0) {
                        SlotManager.getSlot(14).count--;
                    }
                    if(MainCanvas.waitingRoom.slots[7] >= 0) {
                        SlotManager.getSlot(15).count--;
                    }
                    // pendingReturn is raised with the loading message showing. Case 24 clears the
                    // dialog and the flag on the first turn, so the message stays up until then.
                    MainCanvas.clearDialog();
                    MainCanvas.scrollMenu.ready = false;
                    ShotInfo.reset();
                    MainCanvas.showMessage(Texts.textLoading());
                    pendingReturn = true;
                    break;
                }

                // Type 21 is accepted and ignored.
                case 21:
                    break;

                // Types 22 and 84 share one decoder for a shot. It reads header bytes, optional
                // per-bullet fields, frameCount frames of path points, optional hit points for
                // bullet type 48, and a trailing super position.
                case 22:
                case 84: {
                    byte pathMode = p.getDataInput().readByte();
                    byte shotKind = p.getDataInput().readByte();
                    byte playerIndex = p.getDataInput().readByte();
                    byte bulletType = p.getDataInput().readByte();
                    short startX = p.getDataInput().readShort();
                    short startY = p.getDataInput().readShort();
                    short force = p.getDataInput().readShort();
                    // Bullet types 17 and 19 add one extra byte. Types 14 and 40 add an angle and
                    // a discarded byte, and 44, 45 and 47 add only an angle. Other types add
                    // nothing here.
                    byte extra = 0;
                    if(bulletType == 17 || bulletType == 19) {
                        extra = p.getDataInput().readByte();
                    }
                    if(bulletType == 14 || bulletType == 40) {
                        ShotInfo.angle = p.getDataInput().readByte();
                        p.getDataInput().readByte();
                    }
                    if(bulletType == 44 || bulletType == 45 || bulletType == 47) {
                        ShotInfo.angle = p.getDataInput().readByte();
                        new StringBuffer("ANGLE= ").append(ShotInfo.angle);
                    }
                    byte resultFlag = p.getDataInput().readByte();
                    byte frameCount;
                    // frameCount is stored in ShotInfo and also used locally to size the four
                    // per-frame arrays.
                    ShotInfo.frameCount = frameCount = p.getDataInput().readByte();
                    short[][] xPaths = new short[frameCount][];
                    short[][] yPaths = new short[frameCount][];
                    short[][] xHits = new short[frameCount][];
                    short[][] yHits = new short[frameCount][];
                    for(int i = 0; i < frameCount; i++) {
                        // Each frame begins with its own point count, which sizes the four point
                        // arrays of that frame.
                        short pointCount = p.getDataInput().readShort();
                        short[] xFrame = new short[pointCount];
                        short[] yFrame = new short[pointCount];
                        short[] xPaintFrame = new short[pointCount];
                        short[] yPaintFrame = new short[pointCount];
                        // Path mode 0 is delta encoded. The first point is two absolute shorts,
                        // and each later point is two signed bytes added to the previous point.
                        // For example, a start of (100, 200) followed by deltas (3, -2) and (4, 1)
                        // gives (103, 198) and then (107, 199).
                        if(pathMode == 0) {
                            for(int j = 0; j < pointCount; j++) {
                                if(j == 0) {
                                    xFrame[j] = p.getDataInput().readShort();
                                    yFrame[j] = p.getDataInput().readShort();
                                    xPaintFrame[j] = xFrame[j];
                                    yPaintFrame[j] = yFrame[j];
                                } else {
                                    // the last point of this bullet type is absolute and carries wind data
                                    if(j == pointCount - 1 && bulletType == 49) {
                                        // Any exception here ends the point loop for this frame
                                        // without leaving the packet, so decoding continues with
                                        // the next frame, and the points already decoded keep
                                        // their values.
                                        try {
                                            xPaintFrame[j] = p.getDataInput().readShort();
                                            yPaintFrame[j] = p.getDataInput().readShort();
                                            if(bulletType == 49) {
                                                // Two wind bytes follow the last point. A non-zero x
                                                // component is doubled together with y until its
                                                // magnitude reaches at least 15; for example, (4, 1)
                                                // becomes (8, 2) and then (16, 4). The zero check
                                                // stops the doubling loop from running forever.
                                                WindInfo.windX = p.getDataInput().readByte();
                                                WindInfo.windY = p.getDataInput().readByte();
                                                if(WindInfo.windX != 0) {
                                                    while(Math.abs(WindInfo.windX) < 15) {
                                                        WindInfo.windX += WindInfo.windX;
                                                        WindInfo.windY += WindInfo.windY;
                                                    }
                                                }
                                            }
                                            // break leaves the point loop; since this is the last
                                            // point, no later point is skipped.
                                            break;
                                        } catch(Exception ex) {
                                            break;
                                        }
                                    }
                                    // Deltas are single signed bytes from -128 to 127, and the
                                    // sums are cast back to short.
                                    xFrame[j] = p.getDataInput().readByte();
                                    yFrame[j] = p.getDataInput().readByte();
                                    xPaintFrame[j] = (short)(xPaintFrame[j - 1] + xFrame[j]);
                                    yPaintFrame[j] = (short)(yPaintFrame[j - 1] + yFrame[j]);
                                }
                                if(bulletType == 17) {
                                    new StringBuffer("xPaint= ").append(xPaintFrame[j]).append("yPaint= ").append(yPaintFrame[j]);
                                }
                            }
                        }
                        // Path mode 1 sends every point as two absolute shorts. Any other mode
                        // reads no points and leaves the frame all zeros.
                        if(pathMode == 1) {
                            for(int j = 0; j < pointCount; j++) {
                                xPaintFrame[j] = p.getDataInput().readShort();
                                yPaintFrame[j] = p.getDataInput().readShort();
                            }
                        }
                        // Only the absolute painted coordinates are kept for each frame; the raw
                        // deltas are not passed on.
                        xPaths[i] = xPaintFrame;
                        yPaths[i] = yPaintFrame;
                        // Bullet type 48 appends a byte count of hit points to each frame. For
                        // other types, the hit arrays stay null.
                        if(bulletType == 48) {
                            byte hitCount = p.getDataInput().readByte();
                            short[] xHitFrame = new short[hitCount];
                            short[] yHitFrame = new short[hitCount];
                            for(int j = 0; j < hitCount; j++) {
                                xHitFrame[j] = p.getDataInput().readShort();
                                yHitFrame[j] = p.getDataInput().readShort();
                                new StringBuffer("xHit= ").append(xHitFrame[j]);
                            }
                            xHits[i] = xHitFrame;
                            yHits[i] = yHitFrame;
                        }
                    }
                    // Super modes 1 and 2 carry an x and a y short; any other mode leaves both at
                    // -1.
                    byte superMode = p.getDataInput().readByte();
                    short superX = -1;
                    short superY = -1;
                    if(superMode == 1 || superMode == 2) {
                        superX = p.getDataInput().readShort();
                        superY = p.getDataInput().readShort();
                        new StringBuffer("xsuper= ").append(superX).append(" ysuper= ").append(superY);
                    }
                    // Effects from the previous shot are cleared before the acting player is
                    // handed the whole decoded shot.
                    BattleScreen.renderer.effects.removeAllElements();
                    PlayerManager.players[playerIndex].performAction(shotKind, playerIndex, startX, startY, bulletType, xPaths, yPaths, resultFlag, extra, force, xHits, yHits, superX, superY);
                    // In battle, the receiving thread then waits on the lock, and no later packet
                    // is decoded until it is notified.
                    if(MainCanvas.world == MainCanvas.battle) {
                        synchronized(lock) {
                            lock.wait();
                        }
                    }
                    break;
                }

                // A new turn begins: the busy flag drops, PlayerManager starts the given round,
                // and the turn clock resets to 0. If a match start raised pendingReturn, its
                // loading dialog is cleared now, and only once.
                case 24: {
                    byte round = p.getDataInput().readByte();
                    Player.busy = false;
                    PlayerManager.startTurn(round);
                    BattleScreen.turnClock.index = 0;
                    if(pendingReturn) {
                        pendingReturn = false;
                        MainCanvas.clearDialog();
                    }
                    break;
                }

                // The wind x and y bytes go to BattleScreen, and the change is also printed to
                // standard output.
                case 25: {
                    byte windX = p.getDataInput().readByte();
                    byte windY = p.getDataInput().readByte();
                    BattleScreen.setWind(windX, windY);
                    System.out.println(new StringBuffer("Nhan Message: CHANGE WIND: ").append(windX).append(" : ").append(windY).toString());
                    break;
                }

                // Sets an effect byte on the indexed player, with the fixed arguments true and 0.
                case 26: {
                    byte index = p.getDataInput().readByte();
                    byte effect = p.getDataInput().readByte();
                    PlayerManager.players[index].setEffect(effect, true, 0);
                    break;
                }

                // A batch of item updates. Kind 0 updates a quantity on both the equipment and
                // forge screens, and kind 2 updates one item's abilities. Kinds 1 and 3 add a
                // material, and only kind 3 carries an amount.
                case 27: {
                    byte count = p.getDataInput().readByte();
                    for(int i = 0; i < count; i++) {
                        byte kind = p.getDataInput().readByte();
                        if(kind == 0) {
                            int itemId = p.getDataInput().readInt();
                            byte quantity = p.getDataInput().readByte();
                            MainCanvas.equipmentScreen.updateQuantity(itemId, quantity);
                            MainCanvas.forge.updateQuantity(itemId, quantity);
                        } else {
                            if(kind == 2) {
                                int uid = p.getDataInput().readInt();
                                // abilityCount ability bytes follow the uid, then a state byte and
                                // a flag byte.
                                byte abilityCount = p.getDataInput().readByte();
                                byte[] abilities = new byte[abilityCount];
                                for(int j = 0; j < abilityCount; j++) {
                                    abilities[j] = p.getDataInput().readByte();
                                    new StringBuffer("ability= ").append(abilities[j]);
                                }
                                byte state = p.getDataInput().readByte();
                                byte flag = p.getDataInput().readByte();
                                Ability ability = null;
                                // The item is looked up only on the screen that is the current
                                // world; on any other screen it stays null.
                                if(MainCanvas.world == MainCanvas.forge) {
                                    ability = MainCanvas.forge.findItem(uid);
                                }
                                if(MainCanvas.world == MainCanvas.equipmentScreen) {
                                    ability = MainCanvas.equipmentScreen.findItem(uid);
                                }
                                // The whole record has been read before this check, so skipping
                                // the record leaves the stream aligned for the next one.
                                if(ability == null) {
                                    continue;
                                }
                                ability.setAbilities(abilities);
                                ability.state = state;
                                ability.flag = flag;
                                if(MainCanvas.world == MainCanvas.forge) {
                                    MainCanvas.forge.refreshItems();
                                }
                                if(MainCanvas.world == MainCanvas.equipmentScreen) {
                                    MainCanvas.equipmentScreen.refreshDetails();
                                }
                                CharInfo player = zing4u.player;
                                // If the bag slot for this item holds the same uid, the bag copy
                                // is replaced and the player is synced, so the worn equipment
                                // reflects the change.
                                if(player.bag.slots[ability.slot] != null && player.bag.slots[ability.slot].uid == ability.uid) {
                                    player.bag.slots[ability.slot].replace(ability);
                                    player.sync();
                                }
                                MainCanvas.equipmentScreen.refresh();
                                continue;
                            }
                            if(kind == 1) {
                                byte id = p.getDataInput().readByte();
                                String name = p.getDataInput().readUTF();
                                String description = p.getDataInput().readUTF();
                                Ability skill = new Ability();
                                skill.id = id;
                                skill.name = name;
                                skill.description = description;
                                skill.visible = true;
                                // Kind 1 passes false and kind 3 passes true to gainMaterial.
                                EquipmentScreen.gainMaterial(skill, false);
                            } else if(kind == 3) {
                                byte id = p.getDataInput().readByte();
                                byte amount = p.getDataInput().readByte();
                                String name = p.getDataInput().readUTF();
                                String description = p.getDataInput().readUTF();
                                Ability skill = new Ability();
                                skill.id = id;
                                skill.amount = amount;
                                skill.name = name;
                                skill.description = description;
                                skill.visible = true;
                                EquipmentScreen.gainMaterial(skill, true);
                            }
                        }
                    }
                    // forge must exist, because updateView runs after every batch and kind 0 also
                    // updates it.
                    MainCanvas.forge.updateView();
                    break;
                }

                // Player records are read until the stream ends. Online arrives as a byte, and any
                // non-zero value counts as true.
                case 29: {
                    Vector vector = new Vector();
                    while(p.getDataInput().available() > 0) {
                        CharInfo info = new CharInfo();
                        info.id = p.getDataInput().readInt();
                        info.name = p.getDataInput().readUTF();
                        new StringBuffer("name= ").append(info.name);
                        info.coins = p.getDataInput().readInt();
                        info.slot = p.getDataInput().readByte();
                        info.clanId = p.getDataInput().readShort();
                        info.online = p.getDataInput().readByte() != 0;
                        info.level = p.getDataInput().readUnsignedByte();
                        info.percent = p.getDataInput().readByte();
                        info.recalc();
                        // As in case 8, applyEquip runs after each of the five ids is stored.
                        short[] equips = new short[5];
                        for(int i = 0; i < 5; i++) {
                            equips[i] = p.getDataInput().readShort();
                            info.equip[info.slot][i] = equips[i];
                            new StringBuffer("id EQuip ").append(i).append("= ").append(equips[i]);
                            info.applyEquip();
                        }
                        vector.addElement(info);
                    }
                    listener.setItems(vector);
                    break;
                }

                case 32: {
                    byte code = p.getDataInput().readByte();
                    listener.setMap(code);
                    break;
                }

                case 33: {
                    byte mode = p.getDataInput().readByte();
                    listener.setMode(mode);
                    break;
                }

                // A player id of -1 means no match and shows the not-found text. Any other id is
                // followed by name, coins, level, level percent, gems, money, xp, bonus and a
                // message.
                case 34:
                    if(p.getDataInput().readInt() != -1) {
                        String name = p.getDataInput().readUTF();
                        int coinValue = p.getDataInput().readInt();
                        byte level = p.getDataInput().readByte();
                        byte levelPercent = p.getDataInput().readByte();
                        int gemValue = p.getDataInput().readInt();
                        int money = p.getDataInput().readInt();
                        int xp = p.getDataInput().readInt();
                        int bonus = p.getDataInput().readInt();
                        new CharInfo();
                        MainCanvas.playerInfo.level = level;
                        MainCanvas.playerInfo.levelPercent = levelPercent;
                        MainCanvas.playerInfo.coins = coinValue;
                        MainCanvas.playerInfo.gems = gemValue;
                        MainCanvas.playerInfo.points = money;
                        MainCanvas.playerInfo.xp = xp;
                        MainCanvas.playerInfo.bonus = bonus;
                        MainCanvas.playerInfo.message = p.getDataInput().readUTF();
                        // The cached image for the current player's clan is used when present.
                        // Otherwise the clan id is sent as a request, and the info icon is left as
                        // it was.
                        if(MainCanvas.clanIcons.hasImage(zing4u.player.clanId)) {
                            MainCanvas.playerInfo.icon = MainCanvas.clanIcons.get(zing4u.player.clanId);
                        } else {
                            MessageSender.getInstance().sendShort(zing4u.player.clanId);
                        }
                        // A summary line built from Texts labels: name, price as coins-gems, and
                        // level plus percent. For example, level 12 with 40 percent ends in
                        // "Level:12+40%".
                        String text = new StringBuffer(String.valueOf(Texts.textNameLabel())).append(": ").append(name).append(". ")
                                .append(Texts.textPriceLabel()).append(": ").append(coinValue).append(Texts.textCoins()).append("-")
                                .append(gemValue).append(Texts.textGems()).append(". Level:").append(level).append("+")
                                .append(levelPercent).append("%").toString();
                        // In the waiting room only the summary message is shown; elsewhere the
                        // dialog is cleared and the full info screen opens.
                        if(MainCanvas.world == MainCanvas.waitingRoom) {
                            MainCanvas.showMessage(text);
                            break;
                        }
                        MainCanvas.clearDialog();
                        MainCanvas.playerInfo.show();
                        break;
                    }
                    MainCanvas.showMessage(Texts.textNotFound());
                    break;

                // Id and name pairs, read until the stream ends, are appended to the listener's
                // current items.
                case 36: {
                    Vector vector = new Vector();
                    while(p.getDataInput().available() > 0) {
                        CharInfo info = new CharInfo();
                        info.id = p.getDataInput().readInt();
                        info.name = p.getDataInput().readUTF();
                        vector.addElement(info);
                    }
                    listener.appendItems(vector);
                    break;
                }

                // Type 42 is accepted and ignored.
                case 42:
                    break;

                case 45:
                    listener.showMessage(p.getDataInput().readUTF());
                    break;

                case 46:
                    listener.showError(p.getDataInput().readUTF());
                    break;

                // A UTF string is consumed and dropped.
                case 47:
                    p.getDataInput().readUTF();
                    break;

                // Both strings are read as arguments, left to right, so the first on the wire
                // becomes the first argument.
                case 48:
                    listener.showPair(p.getDataInput().readUTF(), p.getDataInput().readUTF());
                    break;

                // Match result: a team byte, a skipped byte and a bonus int. After the result is
                // shown, the waiting room finishes the match and enters phase 5, and every thread
                // waiting on the lock is released.
                case 50: {
                    byte team = p.getDataInput().readByte();
                    p.getDataInput().readByte();
                    int bonus = p.getDataInput().readInt();
                    MainCanvas.battle.showResult(team, bonus);
                    MainCanvas.waitingRoom.finishMatch();
                    MainCanvas.waitingRoom.phase = 5;
                    new StringBuffer("<< team Win ").append(team).append(" moneyBonus ").append(bonus);
                    synchronized(lock) {
                        lock.notifyAll();
                    }
                    break;
                }

                // In board mode 7 the player is resolved through PlayerManager.getPlayer; other
                // modes index the players array directly. Either way a missing player skips the
                // update, but all three fields have already been read. HP is unsigned, from 0 to
                // 65535.
                case 51: {
                    byte index = p.getDataInput().readByte();
                    int nextHp = p.getDataInput().readUnsignedShort();
                    byte pixel = p.getDataInput().readByte();
                    if(BoardScreen.mode != 7) {
                        if(PlayerManager.players[index] != null) {
                            PlayerManager.players[index].setHp(nextHp, pixel);
                            System.out.println(new StringBuffer("Nhan Message: UPDATE HP: ").append(index)
                                    .append(" nextHP: ").append(nextHp).append(" pixel= ").append(pixel).toString());
                        }
                        break;
                    }
                    if(PlayerManager.getPlayer(index) != null) {
                        PlayerManager.getPlayer(index).setHp(nextHp, pixel);
                        System.out.println(new StringBuffer("Nhan Message: UPDATE HP: ").append(index)
                                .append(" nextHP: ").append(nextHp).append(" pixel= ").append(pixel).toString());
                    }
                    break;
                }

                // Bonus for a user. The new coin total is stored only when the id is the current
                // player's. The bonus is displayed for any user, but only on the battle screen.
                case 52: {
                    int userId = p.getDataInput().readInt();
                    new StringBuffer(String.valueOf(userId)).append(" whoBonus");
                    int bonus = p.getDataInput().readInt();
                    int coins = p.getDataInput().readInt();
                    if(userId == zing4u.player.id) {
                        zing4u.player.coins = coins;
                    }
                    if(MainCanvas.world == MainCanvas.battle) {
                        MainCanvas.battle.showBonus(bonus, userId);
                    }
                    new StringBuffer("<< BonusMoney ID ").append(userId).append(" Money ").append(bonus);
                    break;
                }

                // Arguments are evaluated left to right, so the first short is x and the second is
                // y. After placement the player's attack target resets to -1.
                case 53: {
                    byte index = p.getDataInput().readByte();
                    PlayerManager.place(index, p.getDataInput().readShort(), p.getDataInput().readShort());
                    PlayerManager.players[index].attackTarget = -1;
                    break;
                }

                case 59:
                    BattleScreen.applyStatus(p.getDataInput().readByte());
                    break;

                // Text, data and recipient are read in that order and wrapped in an
                // SmsSendCommand, which is attached to a choice dialog.
                case 63: {
                    String text = p.getDataInput().readUTF();
                    String data = p.getDataInput().readUTF();
                    String to = p.getDataInput().readUTF();
                    MainCanvas.showChoice(text, new SmsSendCommand(data, to));
                    new StringBuffer("text: ").append(text).append("    data: ").append(data).append("    to: ").append(to);
                    break;
                }

                // Map configuration. Length-prefixed byte blocks and a spawn short list come
                // first, then the map index, the boss map pairs and the player count. The blocks
                // are stored into static fields at the end.
                case 64: {
                    byte terrainLength = p.getDataInput().readByte();
                    byte[] terrain = new byte[terrainLength];
                    // Each block is read with one read call into an array sized by the length byte
                    // before it. That byte is signed, so a block holds at most 127 bytes, and a
                    // negative length ends the packet at the allocation.
                    p.getDataInput().read(terrain, 0, terrainLength);
                    byte spawnCount = p.getDataInput().readByte();
                    short[] spawns = new short[spawnCount];
                    for(int i = 0; i < spawnCount; i++) {
                        spawns[i] = p.getDataInput().readShort();
                    }
                    byte mapALength = p.getDataInput().readByte();
                    byte[] mapA = new byte[mapALength];
                    p.getDataInput().read(mapA, 0, mapALength);
                    byte mapBLength = p.getDataInput().readByte();
                    byte[] mapB = new byte[mapBLength];
                    p.getDataInput().read(mapB, 0, mapBLength);
                    PlayerManager.mapIndex = p.getDataInput().readByte();
                    // bossCount sizes both boss arrays; all the A values arrive before all the B
                    // values.
                    byte bossCount = p.getDataInput().readByte();
                    BoardScreen.bossMapsA = new byte[bossCount];
                    for(int i = 0; i < bossCount; i++) {
                        BoardScreen.bossMapsA[i] = p.getDataInput().readByte();
                        new StringBuffer("map boss= ").append(BoardScreen.bossMapsA[i]);
                    }
                    BoardScreen.bossMapsB = new byte[bossCount];
                    for(int i = 0; i < bossCount; i++) {
                        BoardScreen.bossMapsB[i] = p.getDataInput().readByte();
                    }
                    PlayerManager.playerCount = p.getDataInput().readByte();
                    new StringBuffer("NUMB PLAYER= ").append(PlayerManager.playerCount);
                    WindInfo.terrain = terrain;
                    Player.spawnX = spawns;
                    Player.spawnY = spawns;
                    GameSettings.mapA = mapA;
                    GameSettings.mapB = mapB;
                    // New GameSettings and ListScreen instances replace animations and roomList,
                    // dropping the earlier list contents.
                    MainCanvas.animations = new GameSettings();
                    MainCanvas.roomList = new ListScreen();
                    break;
                }

                // Gun change. The dialog closes and the slot is changed only for the current
                // player. animations update in every case, so animations must already exist; case
                // 64 creates it.
                case 69: {
                    int userId = p.getDataInput().readInt();
                    byte gun = p.getDataInput().readByte();
                    MainCanvas.clearDialog();
                    if(userId == zing4u.player.id) {
                        zing4u.player.slot = gun;
                    }
                    MainCanvas.animations.update();
                    new StringBuffer("item gun = ").append(gun).append(" idUser= ").append(userId);
                    break;
                }

                // Type 70 is accepted and ignored.
                case 70:
                    break;

                case 71: {
                    int id = p.getDataInput().readInt();
                    byte style = p.getDataInput().readByte();
                    listener.setCharacter(id, style);
                    break;
                }

                // count pairs of bytes are read, the first and second values of each pair
                // together. Two ints then follow, read left to right as the last two arguments of
                // setSlotData.
                case 72: {
                    byte count = p.getDataInput().readByte();
                    byte[] firstValues = new byte[count];
                    byte[] secondValues = new byte[count];
                    for(int i = 0; i < count; i++) {
                        firstValues[i] = p.getDataInput().readByte();
                        secondValues[i] = p.getDataInput().readByte();
                    }
                    SlotManager.setSlotData(count, firstValues, secondValues, p.getDataInput().readInt(), p.getDataInput().readInt());
                    break;
                }

                // The received index is shifted by GameSettings.offset before its slot type is set
                // to 1; with an offset of 3, index 2 marks slot 5.
                case 74: {
                    byte index = p.getDataInput().readByte();
                    GameSettings.slotType[index + GameSettings.offset] = 1;
                    MainCanvas.animations.reset();
                    MainCanvas.clearDialog();
                    break;
                }

                // Stage change: the world is forced to the waiting room and the match is finished.
                // Stages 27 and 100 skip map loading; any other stage clears pending map work and
                // loads that stage's map.
                case 75: {
                    byte stage = p.getDataInput().readByte();
                    MainCanvas.world = MainCanvas.waitingRoom;
                    MainCanvas.waitingRoom.finishMatch();
                    BoardScreen.stage = stage;
                    if(stage != 27 && stage != 100) {
                        MainCanvas.showInfo(Texts.textLoading());
                        MapManager.pending.removeAllElements();
                        BattleScreen.renderer.loadMap(stage);
                    }
                    if(BattleScreen.pendingText != "") {
                        MessageSender.getInstance().sendCommand((byte)-3);
                    }
                    break;
                }

                // Room type, board id, name and mode arrive in that order. The mode goes into
                // BoardScreen.mode, which several battle branches test against 7.
                case 76: {
                    BoardScreen.roomType = p.getDataInput().readByte();
                    byte boardId = p.getDataInput().readByte();
                    String boardName = p.getDataInput().readUTF();
                    BoardScreen.mode = p.getDataInput().readByte();
                    new StringBuffer("boardID= ").append(boardId).append(" boardName= ").append(boardName);
                    BoardList.setBoard(boardId, boardName);
                    break;
                }

                // A true flag carries a player list for EventDispatcher. A false flag carries a
                // dialog text, two bytes and a data string, which build the accept action.
                case 78:
                    if(p.getDataInput().readBoolean()) {
                        byte count = p.getDataInput().readByte();
                        Vector vector = new Vector();
                        for(int i = 0; i < count; i++) {
                            CharInfo info = new CharInfo();
                            info.name = p.getDataInput().readUTF();
                            info.id = p.getDataInput().readInt();
                            // Slot is read before the equipment, so the five ids land in that
                            // slot's row. Percent is read as an unsigned byte here, unlike most
                            // branches.
                            info.slot = p.getDataInput().readByte();
                            info.coins = p.getDataInput().readInt();
                            info.level = p.getDataInput().readUnsignedByte();
                            info.percent = p.getDataInput().readUnsignedByte();
                            for(int j = 0; j < 5; j++) {
                                info.equip[info.slot][j] = p.getDataInput().readShort();
                            }
                            info.recalc();
                            info.applyEquip();
                            info.online = true;
                            vector.addElement(info);
                        }
                        MainCanvas.clearDialog();
                        EventDispatcher.dispatchPlayers(vector);
                    } else {
                        String text = p.getDataInput().readUTF();
                        byte first = p.getDataInput().readByte();
                        byte second = p.getDataInput().readByte();
                        String data = p.getDataInput().readUTF();
                        MainCanvas.showDialog(text, new DialogAcceptAction(first, second, data), new DialogRejectAction());
                    }
                    break;

                case 80:
                    BattleScreen.applyEvent(p.getDataInput().readByte());
                    break;

                // Refreshes the lobby and the battle, then wakes a single thread waiting on the
                // lock, using notify rather than notifyAll.
                case 83:
                    MainCanvas.lobby.refresh();
                    BattleScreen.refreshBattle();
                    synchronized(lock) {
                        lock.notify();
                    }
                    break;

                case 86: {
                    String first = p.getDataInput().readUTF();
                    String second = p.getDataInput().readUTF();
                    byte type = p.getDataInput().readByte();
                    listener.setTyped(first, second, type);
                    break;
                }

                case 87: {
                    String name = p.getDataInput().readUTF();
                    zing4u.player.name = name;
                    break;
                }

                // Each entry has a label and a second string, which is dropped. count sizes a new
                // ListScreen.labels array that replaces the old one.
                case 88: {
                    byte count = p.getDataInput().readByte();
                    ListScreen.labels = new String[count];
                    for(int i = 0; i < count; i++) {
                        String label = p.getDataInput().readUTF();
                        p.getDataInput().readUTF();
                        ListScreen.labels[i] = label;
                    }
                    break;
                }

                // Board pieces, each with id, name, score, slot and board coordinates; in mode 7 a
                // boss index byte follows each. Pieces are appended to the existing list, which
                // case 20 empties.
                case 89: {
                    byte count = p.getDataInput().readByte();
                    short[] xBoard = new short[count];
                    short[] yBoard = new short[count];
                    // lastSlot keeps only the slot of the final record, and it stays -1 when count
                    // is 0.
                    byte lastSlot = -1;
                    for(int i = 0; i < count; i++) {
                        CharInfo info = new CharInfo();
                        info.id = p.getDataInput().readInt();
                        info.name = p.getDataInput().readUTF();
                        info.score = p.getDataInput().readInt();
                        info.slot = p.getDataInput().readByte();
                        lastSlot = info.slot;
                        info.ready = true;
                        xBoard[i] = p.getDataInput().readShort();
                        yBoard[i] = p.getDataInput().readShort();
                        if(BoardScreen.mode == 7) {
                            info.bossIndex = p.getDataInput().readByte();
                        }
                        new StringBuffer("send Boss index= ").append(info.bossIndex);
                        MainCanvas.waitingRoom.pieces.addElement(info);
                    }
                    BattleScreen.board.placePlayers(xBoard, yBoard);
                    // The thread waits on the lock only when the last record's slot is 23 or 24.
                    if(lastSlot != 23 && lastSlot != 24) {
                        break;
                    }
                    synchronized(lock) {
                        lock.wait();
                    }
                    break;
                }

                // Resource sync, driven by a sub-type byte. Each step compares a version byte with
                // the stored one, reloads and saves data only when they differ, sets a progress
                // range and requests the next step. The chain is 2 (values, progress 15 to 30),
                // then 1 (icons, 45 to 60), 3 (player data, 60 to 75), 4 (equipment, 75 to 90) and
                // 5 (level images).
                case 90:
                    switch(p.getDataInput().readByte()) {
                        case 0:
                            break;

                        case 1: {
                            byte version = p.getDataInput().readByte();
                            // A matching version skips the data, so the length and the bytes are
                            // present only when the versions differ.
                            if(version != MainCanvas.iconVersion) {
                                short length = p.getDataInput().readShort();
                                BoardScreen.iconData = new byte[length];
                                p.getDataInput().read(BoardScreen.iconData, 0, length);
                                BoardScreen.reloadIcons();
                                // The new version byte and the icon data are both saved after the
                                // icons are reloaded.
                                MainCanvas.saveByte("iconversion2", version);
                                MainCanvas.saveBytes("icondata2", BoardScreen.iconData);
                            }
                            ServerConfig.progressStart = 45;
                            ServerConfig.progressEnd = 60;
                            MessageSender.getInstance().sendBytePair((byte)3, MainCanvas.playerVersion);
                            break;
                        }

                        case 2: {
                            // loadingMode is raised here. It is lowered at once when no update is
                            // needed, or otherwise later, when case 120 receives image 9.
                            ServerConfig.loadingMode = true;
                            byte version = p.getDataInput().readByte();
                            if(version != MainCanvas.valuesVersion) {
                                MainCanvas.showInfo(Texts.textUpdatingData());
                                // The length is an unsigned short, so the data can be up to 65535
                                // bytes.
                                int length = p.getDataInput().readUnsignedShort();
                                byte[] data = new byte[length];
                                p.getDataInput().read(data, 0, length);
                                MainCanvas.loadChunk(data, (byte)0);
                                MainCanvas.saveBytes("valuesdata2", data);
                                MainCanvas.saveByte("valuesversion2", version);
                            } else {
                                MainCanvas.showInfo(Texts.textLoading());
                                ServerConfig.loadingMode = false;
                            }
                            ServerConfig.progressStart = 15;
                            ServerConfig.progressEnd = 30;
                            MessageSender.getInstance().sendBytePair((byte)1, MainCanvas.iconVersion);
                            break;
                        }

                        case 3: {
                            byte version = p.getDataInput().readByte();
                            if(version != MainCanvas.playerVersion) {
                                int length = p.getDataInput().readUnsignedShort();
                                Player.data = new byte[length];
                                p.getDataInput().read(Player.data, 0, length);
                                Player.applyData();
                                MainCanvas.saveByte("playerVersion2", version);
                                MainCanvas.saveBytes("playerdata2", Player.data);
                            }
                            ServerConfig.progressStart = 60;
                            ServerConfig.progressEnd = 75;
                            MessageSender.getInstance().sendBytePair((byte)4, MainCanvas.equipVersion);
                            break;
                        }

                        case 4: {
                            byte version = p.getDataInput().readByte();
                            if(version != MainCanvas.equipVersion) {
                                int length = p.getDataInput().readInt();
                                // This step's length is an int. It is rejected when negative or
                                // larger than the bytes still available, and the thrown
                                // IOException ends the packet through the catch, so no request for
                                // step 5 is sent.
                                if(length < 0 || length > p.getDataInput().available()) {
                                    throw new IOException();
                                }
                                byte[] data = new byte[length];
                                p.getDataInput().read(data, 0, length);
                                MainCanvas.loadChunk(data, (byte)1);
                                MainCanvas.saveByte("equipVersion2", version);
                                MainCanvas.saveBytes("equipdata2", data);
                            }
                            ServerConfig.progressStart = 75;
                            ServerConfig.progressEnd = 90;
                            MessageSender.getInstance().sendBytePair((byte)5, MainCanvas.levelCVersion);
                            break;
                        }

                        case 5: {
                            byte version = p.getDataInput().readByte();
                            // On a version change, the new level data is loaded and saved, and one
                            // request per level index from 0 to levelCount - 1 is sent. The images
                            // then arrive as case 120 packets, and that case finishes the sync.
                            if(version != MainCanvas.levelCVersion) {
                                int length = p.getDataInput().readUnsignedShort();
                                byte[] data = new byte[length];
                                p.getDataInput().read(data, 0, length);
                                MainCanvas.loadChunk(data, (byte)2);
                                MainCanvas.saveByte("levelCVersion2", version);
                                MainCanvas.saveBytes("levelCData2", data);
                                for(int i = 0; i < MainCanvas.levelCount; i++) {
                                    MessageSender.getInstance().sendByteValue((byte)i);
                                }
                                break;
                            }
                            // With an unchanged version, each image is loaded from storage under
                            // "bigImage" plus its index, for example "bigImage0". The sync then
                            // completes at once with a (6, 0) pair and onSyncDone.
                            for(int i = 0; i < MainCanvas.levelCount; i++) {
                                byte[] levelCData = MainCanvas.loadBytes(new StringBuffer("bigImage").append(i).toString());
                                ItemFactory.itemSheets[i] = Image.createImage(levelCData, 0, levelCData.length);
                            }
                            MessageSender.getInstance().sendBytePair((byte)6, (byte)0);
                            MainCanvas.clearDialog();
                            listener.onSyncDone();
                            break;
                        }

                        // Unknown sub-types are ignored.
                        default:
                            break;
                    }
                    break;

                // A short count sizes a new MapManager.spawnOrder array, which is filled with
                // count short values.
                case 92: {
                    short count = p.getDataInput().readShort();
                    MapManager.spawnOrder = new short[count];
                    for(int i = 0; i < count; i++) {
                        MapManager.spawnOrder[i] = p.getDataInput().readShort();
                    }
                    break;
                }

                // Moves a player to x, y through fly and points the camera at it; in battle, the
                // thread then waits on the lock.
                case 93: {
                    byte index = p.getDataInput().readByte();
                    short x = p.getDataInput().readShort();
                    short y = p.getDataInput().readShort();
                    new StringBuffer("FLY  x= ").append(x).append(" y= ").append(y);
                    PlayerManager.fly(index, x, y);
                    BattleScreen.camera.focus(index);
                    if(MainCanvas.world == MainCanvas.battle) {
                        synchronized(lock) {
                            lock.wait();
                        }
                    }
                    break;
                }

                // Replies with the waiting room's slots array; nothing is read from the packet.
                case 94:
                    MessageSender.getInstance().sendIntArray(MainCanvas.waitingRoom.slots);
                    break;

                // The indexed player's weapon changes, and in battle the thread then waits on the
                // lock.
                case 95: {
                    byte index = p.getDataInput().readByte();
                    byte weapon = p.getDataInput().readByte();
                    PlayerManager.players[index].setWeapon(weapon);
                    if(MainCanvas.world == MainCanvas.battle) {
                        synchronized(lock) {
                            lock.wait();
                        }
                    }
                    break;
                }

                // The target is flagged as hit and pending, the attacker's animation state becomes
                // 3, and in battle the thread waits on the lock.
                case 96: {
                    byte attacker = p.getDataInput().readByte();
                    byte target = p.getDataInput().readByte();
                    PlayerManager.players[target].beingHit = true;
                    PlayerManager.players[target].hitPending = true;
                    PlayerManager.players[attacker].animState = 3;
                    if(MainCanvas.world == MainCanvas.battle) {
                        synchronized(lock) {
                            lock.wait();
                        }
                    }
                    break;
                }

                // Power and two experience ints always come first. Mode 0 adds a percent byte,
                // read before the XP display. Mode 1 adds level, percent and points, read after
                // showXp has been called.
                case 97: {
                    int power = p.getDataInput().readInt();
                    zing4u.player.expNeeded = p.getDataInput().readInt();
                    zing4u.player.expTotal = p.getDataInput().readInt();
                    byte mode = p.getDataInput().readByte();
                    if(mode == 0) {
                        zing4u.player.percent = p.getDataInput().readByte();
                        new StringBuffer("percen 0 = ").append(zing4u.player.percent);
                    }
                    if(MainCanvas.world == MainCanvas.battle && PlayerManager.players[BattleScreen.activeIndex] != null) {
                        PlayerManager.players[BattleScreen.activeIndex].showXp(power);
                    }
                    if(mode == 1) {
                        int currLevel = p.getDataInput().readUnsignedByte();
                        byte currPercent = p.getDataInput().readByte();
                        short currPoint = p.getDataInput().readShort();
                        zing4u.player.points = currPoint;
                        new StringBuffer("currLevel= ").append(currLevel).append(" currPoint= ").append(currPoint);
                        zing4u.player.level = currLevel;
                        zing4u.player.percent = currPercent;
                        new StringBuffer("percen 1 = ").append(zing4u.player.percent);
                    }
                    break;
                }

                // Full stat refresh for the current player: level and percent, then recalc, then
                // points, five abilities and three experience ints, then resetStats. If the lobby
                // asked for a profile, the flag is cleared and the character screen opens, once.
                case 99:
                    zing4u.player.level = p.getDataInput().readUnsignedByte();
                    zing4u.player.percent = p.getDataInput().readByte();
                    zing4u.player.recalc();
                    zing4u.player.points = p.getDataInput().readShort();
                    for(int i = 0; i < 5; i++) {
                        zing4u.player.abilities[i] = p.getDataInput().readShort();
                        new StringBuffer("my ability= ").append(zing4u.player.abilities[i]);
                    }
                    zing4u.player.expNeeded = p.getDataInput().readInt();
                    zing4u.player.expTotal = p.getDataInput().readInt();
                    zing4u.player.exp = p.getDataInput().readInt();
                    zing4u.player.resetStats();
                    if(LobbyScreen.pendingProfile) {
                        LobbyScreen.pendingProfile = false;
                        MainCanvas.clearDialog();
                        if(MainCanvas.characterScreen == null) {
                            MainCanvas.characterScreen = new CharacterScreen();
                        }
                        MainCanvas.characterScreen.show(MainCanvas.lobby);
                    }
                    break;

                // Resets the indexed player and then waits on the lock, even when the battle is
                // not the current world.
                case 100: {
                    byte index = p.getDataInput().readByte();
                    PlayerManager.players[index].reset();
                    synchronized(lock) {
                        lock.wait();
                    }
                    break;
                }

                // Rebuilds the forge and the equipment inventory, and a fresh ForgeScreen replaces
                // the old one each time. Records are read into parallel arrays, and each becomes
                // an item only if ItemFactory returns a template. A record without a template is
                // still fully read, so the stream stays aligned.
                case 101: {
                    MainCanvas.forge = new ForgeScreen();
                    Vector vector = new Vector();
                    CharInfo player = zing4u.player;
                    byte count = p.getDataInput().readByte();
                    short[] icons = new short[count];
                    String[] names = new String[count];
                    int[] ids = new int[count];
                    byte[] kinds = new byte[count];
                    byte[] levels = new byte[count];
                    byte[] flags = new byte[count];
                    byte[] states = new byte[count];
                    byte[] vips = new byte[count];
                    int[] upgradeLevels = new int[count];
                    for(int i = 0; i < count; i++) {
                        ids[i] = p.getDataInput().readInt();
                        kinds[i] = p.getDataInput().readByte();
                        levels[i] = p.getDataInput().readByte();
                        icons[i] = p.getDataInput().readShort();
                        names[i] = p.getDataInput().readUTF();
                        byte abilityCount = p.getDataInput().readByte();
                        byte[] abilities = new byte[abilityCount];
                        for(int j = 0; j < abilityCount; j++) {
                            abilities[j] = p.getDataInput().readByte();
                        }
                        flags[i] = p.getDataInput().readByte();
                        states[i] = p.getDataInput().readByte();
                        vips[i] = p.getDataInput().readByte();
                        upgradeLevels[i] = p.getDataInput().readUnsignedByte();
                        new StringBuffer("vip I= ").append(vips[i]).append(" level= ").append(upgradeLevels[i]);
                        // The template object itself receives the upgrade level, flag and name.
                        // Its layout fields are copied into a new item, which then gets its own
                        // uid, state and VIP level.
                        Ability template = ItemFactory.create(kinds[i], levels[i], icons[i]);
                        Ability item = new Ability();
                        if(template != null) {
                            template.upgradeLevel = upgradeLevels[i];
                            template.flag = flags[i];
                            template.name = names[i];
                            item.id = template.id;
                            item.slot = template.slot;
                            item.spriteY = template.spriteY;
                            item.spriteX = template.spriteX;
                            item.spriteWidth = template.spriteWidth;
                            item.spriteHeight = template.spriteHeight;
                            item.anchorX = template.anchorX;
                            item.anchorY = template.anchorY;
                            item.layer = template.layer;
                            item.radius = template.radius;
                            item.slot = template.slot;
                            item.kind = kinds[i];
                            item.flag = template.flag;
                            // The name gets the upgrade level appended when it is non-zero: the
                            // template name "Bow" with level 2 gives "Bow 2".
                            item.name = new StringBuffer(String.valueOf(template.name))
                                    .append(template.upgradeLevel != 0 ? new StringBuffer(" ").append(template.upgradeLevel).toString() : "")
                                    .toString();
                            item.uid = ids[i];
                            item.tier = template.tier;
                            new StringBuffer("tam level= ").append(item.tier);
                            item.state = states[i];
                            item.vipLevel = vips[i];
                            // player.applyEquip runs once for each item that has a template,
                            // before that item's own applyEquip.
                            player.applyEquip();
                            item.applyEquip();
                            item.setAbilities(abilities);
                            vector.addElement(item);
                        }
                    }
                    // Five bag uids follow the records. Each is stored in both the bag slot and
                    // equipUids, but only when that slot is occupied.
                    for(int i = 0; i < 5; i++) {
                        int uid = p.getDataInput().readInt();
                        if(player.bag.slots[i] != null) {
                            player.bag.slots[i].uid = uid;
                            player.equipUids[i] = uid;
                        }
                    }
                    if(MainCanvas.equipmentScreen == null) {
                        MainCanvas.equipmentScreen = new EquipmentScreen();
                    }
                    EquipmentScreen.setAbilities(vector);
                    break;
                }

                // Modes 0 and 1 report success or failure to the equipment screen. Mode 2 carries
                // the full 10 by 5 grid of equipment ids for the current player.
                case 102: {
                    byte mode = p.getDataInput().readByte();
                    if(mode == 0) {
                        MainCanvas.clearDialog();
                        MainCanvas.equipmentScreen.handleSuccess();
                        MainCanvas.lobby.refresh();
                    }
                    if(mode == 1) {
                        MainCanvas.equipmentScreen.handleFailure();
                        MainCanvas.lobby.refresh();
                        MainCanvas.clearDialog();
                    }
                    if(mode == 2) {
                        CharInfo player = zing4u.player;
                        for(int i = 0; i < 10; i++) {
                            for(int j = 0; j < 5; j++) {
                                player.equip[i][j] = p.getDataInput().readShort();
                                if(i == 0) {
                                    new StringBuffer("my equip= ").append(player.equip[i][j]);
                                }
                            }
                        }
                        // Outside the forge, the equipment screen reloads and opens over the
                        // lobby. In the forge the ids are only stored.
                        if(MainCanvas.world != MainCanvas.forge) {
                            MainCanvas.equipmentScreen.reloadEquip();
                            MainCanvas.equipmentScreen.show(MainCanvas.lobby);
                        }
                    }
                    break;
                }

                // Item shop list with a short count. Every record is fully read, but only records
                // that ItemFactory.find resolves enter the list. Each keeps its wire position i as
                // its order, so gaps can occur.
                case 103: {
                    Vector vector = new Vector();
                    short count = p.getDataInput().readShort();
                    for(int i = 0; i < count; i++) {
                        byte kind = p.getDataInput().readByte();
                        byte level = p.getDataInput().readByte();
                        short icon = p.getDataInput().readShort();
                        String name = p.getDataInput().readUTF();
                        int price = p.getDataInput().readInt();
                        int itemCount = p.getDataInput().readInt();
                        byte flag = p.getDataInput().readByte();
                        byte tier = p.getDataInput().readByte();
                        Ability ability = ItemFactory.find(kind, level, icon);
                        if(ability != null) {
                            ability.flag = flag;
                            ability.name = name;
                            ability.price = price;
                            ability.count = itemCount;
                            ability.tier = tier;
                            ability.kind = kind;
                            ability.purchased = false;
                            ability.order = i;
                            vector.addElement(ability);
                        }
                    }
                    if(MainCanvas.itemShop == null) {
                        MainCanvas.itemShop = new ItemShopScreen();
                    }
                    MainCanvas.itemShop.setItems(vector);
                    MainCanvas.lobby.showItemShop();
                    MainCanvas.clearDialog();
                    break;
                }

                // Mode 0 sends one item, mode 1 a forge notice, and mode 2 the full equipment
                // grid.
                case 104: {
                    byte mode = p.getDataInput().readByte();
                    if(mode == 0) {
                        int uid = p.getDataInput().readInt();
                        byte kind = p.getDataInput().readByte();
                        byte level = p.getDataInput().readByte();
                        short icon = p.getDataInput().readShort();
                        String name = p.getDataInput().readUTF();
                        byte abilityCount = p.getDataInput().readByte();
                        byte[] abilities = new byte[abilityCount];
                        for(int i = 0; i < abilityCount; i++) {
                            abilities[i] = p.getDataInput().readByte();
                            new StringBuffer("ability = ").append(abilities[i]);
                        }
                        byte flag = p.getDataInput().readByte();
                        byte vip = p.getDataInput().readByte();
                        int upgradeLevel = p.getDataInput().readUnsignedByte();
                        // The template receives the abilities. The new item copies layout fields
                        // and the five stats, values2 and bonuses entries from the template, and
                        // always gets state 3.
                        Ability template = ItemFactory.find(kind, level, icon);
                        Ability item = null;
                        if(template != null) {
                            template.setAbilities(abilities);
                            item = new Ability();
                            CharInfo player = zing4u.player;
                            item.id = template.id;
                            item.slot = template.slot;
                            item.radius = template.radius;
                            item.kind = template.kind;
                            item.spriteX = template.spriteX;
                            item.spriteWidth = template.spriteWidth;
                            item.spriteHeight = template.spriteHeight;
                            item.anchorX = template.anchorX;
                            item.anchorY = template.anchorY;
                            item.layer = template.layer;
                            item.flag = flag;
                            item.name = new StringBuffer(String.valueOf(name))
                                    .append(upgradeLevel != 0 ? new StringBuffer(" ").append(upgradeLevel).toString() : "").toString();
                            item.uid = uid;
                            item.tier = template.tier;
                            item.vipLevel = vip;
                            item.state = 3;
                            for(int i = 0; i < 5; i++) {
                                item.stats[i] = template.stats[i];
                                item.values2[i] = template.values2[i];
                                item.bonuses[i] = template.bonuses[i];
                            }
                            // The bag uid is updated only when the bag holds an item with the same
                            // id in that slot.
                            if(player.bag.slots[item.slot] != null && player.bag.slots[item.slot].id == item.id) {
                                player.bag.slots[item.slot].uid = uid;
                            }
                        }
                        // updateItem is called even when no template was found; item is then null.
                        MainCanvas.equipmentScreen.updateItem(item);
                    }
                    if(mode == 1) {
                        String text = p.getDataInput().readUTF();
                        MainCanvas.forge.showNotice(text);
                    }
                    if(mode == 2) {
                        CharInfo player = zing4u.player;
                        for(int i = 0; i < 10; i++) {
                            for(int j = 0; j < 5; j++) {
                                player.equip[i][j] = p.getDataInput().readShort();
                            }
                        }
                    }
                    break;
                }

                // Replaces the current player's coin and gem totals, in that wire order.
                case 105: {
                    int coins = p.getDataInput().readInt();
                    int gems = p.getDataInput().readInt();
                    zing4u.player.coins = coins;
                    zing4u.player.gems = gems;
                    new StringBuffer("xu= ").append(coins).append(" luong= ").append(gems);
                    break;
                }

                // The first byte on the wire becomes the second argument; the byte after it, read
                // inside the call, becomes the first.
                case 106: {
                    byte second = p.getDataInput().readByte();
                    BattleScreen.applyPlayerEvent(p.getDataInput().readByte(), second);
                    break;
                }

                // Same wire order as case 106: the second argument arrives first.
                case 107: {
                    byte second = p.getDataInput().readByte();
                    BattleScreen.applyPlayerStatus(p.getDataInput().readByte(), second);
                    break;
                }

                case 108:
                    BattleScreen.applyTurnEvent(p.getDataInput().readByte());
                    break;

                // Mode 0 adds a bomb at the int coordinates x, y, and mode 1 removes it by id. The
                // bomb id is read for both modes.
                case 109: {
                    byte mode = p.getDataInput().readByte();
                    byte bombId = p.getDataInput().readByte();
                    if(mode == 0) {
                        int x = p.getDataInput().readInt();
                        int y = p.getDataInput().readInt();
                        new StringBuffer("bomb x= ").append(x).append(" bomb y= ").append(y);
                        BattleScreen.addBomb(new BombEvent(bombId, x, y));
                    }
                    if(mode == 1) {
                        BattleScreen.removeBomb(bombId);
                    }
                    break;
                }

                // Exactly 10 entries of two bytes and an int, then a page byte. After the enemy
                // list is filled, the thread waits on the lock without any condition.
                case 110: {
                    Vector vector = new Vector();
                    for(int i = 0; i < 10; i++) {
                        byte first = p.getDataInput().readByte();
                        byte second = p.getDataInput().readByte();
                        int value = p.getDataInput().readInt();
                        vector.addElement(new TowerSlot(first, second, value));
                    }
                    byte page = p.getDataInput().readByte();
                    MainCanvas.clearDialog();
                    MainCanvas.enemyList.setItems(vector, page);
                    synchronized(lock) {
                        lock.wait();
                    }
                    break;
                }

                // Sets the counts of SlotManager slots 12 to 15 directly, in that order; case 20
                // decrements them.
                case 112:
                    SlotManager.getSlot(12).count = p.getDataInput().readByte();
                    SlotManager.getSlot(13).count = p.getDataInput().readByte();
                    SlotManager.getSlot(14).count = p.getDataInput().readByte();
                    SlotManager.getSlot(15).count = p.getDataInput().readByte();
                    break;

                // The indexed player receives the shield byte.
                case 113: {
                    byte index = p.getDataInput().readByte();
                    byte shield = p.getDataInput().readByte();
                    PlayerManager.players[index].setShield(shield);
                    break;
                }

                // Clan image: id, short length, then image data decoded by Image.createImage. The
                // image is cached only when its id is new, but it is dispatched either way.
                case 115: {
                    short id = p.getDataInput().readShort();
                    short length = p.getDataInput().readShort();
                    byte[] data = new byte[length];
                    p.getDataInput().read(data, 0, length);
                    Image image = Image.createImage(data, 0, length);
                    ClanEntry entry = new ClanEntry();
                    entry.id = id;
                    entry.image = image;
                    if(!MainCanvas.clanIcons.hasImage(entry.id)) {
                        MainCanvas.clanIcons.addImage(entry);
                    }
                    EventDispatcher.dispatchImage(id, image);
                    break;
                }

                // A clan list page, with records read until the stream ends. Type and rank are
                // read as unsigned bytes and narrowed back, so 200 becomes -56 in the byte fields.
                case 116: {
                    MainCanvas.clearDialog();
                    byte page = p.getDataInput().readByte();
                    Vector vector = new Vector();
                    while(p.getDataInput().available() > 0) {
                        ClanEntry entry = new ClanEntry();
                        entry.id = p.getDataInput().readShort();
                        entry.name = p.getDataInput().readUTF();
                        entry.type = (byte)p.getDataInput().readUnsignedByte();
                        entry.rank = (byte)p.getDataInput().readUnsignedByte();
                        entry.description = p.getDataInput().readUTF();
                        entry.coins = p.getDataInput().readInt();
                        entry.gems = p.getDataInput().readInt();
                        entry.cup = p.getDataInput().readInt();
                        new StringBuffer("money2= ").append(entry.gems).append(" cup= ").append(entry.cup);
                        entry.level = p.getDataInput().readByte();
                        entry.flag = p.getDataInput().readByte();
                        entry.reward = p.getDataInput().readUTF();
                        vector.addElement(entry);
                    }
                    // The list is shown over the current world before its items are set.
                    MainCanvas.clanList.show(MainCanvas.world);
                    MainCanvas.clanList.setItems(page, vector);
                    break;
                }

                // A single clan's details, including member count and limit, followed by lineCount
                // pairs of a name and an int.
                case 117: {
                    MainCanvas.clearDialog();
                    ClanEntry entry = new ClanEntry();
                    entry.id = p.getDataInput().readShort();
                    entry.name = p.getDataInput().readUTF();
                    entry.type = (byte)p.getDataInput().readUnsignedByte();
                    entry.rank = (byte)p.getDataInput().readUnsignedByte();
                    entry.description = p.getDataInput().readUTF();
                    entry.coins = p.getDataInput().readInt();
                    entry.gems = p.getDataInput().readInt();
                    entry.cup = p.getDataInput().readInt();
                    entry.memberCount = p.getDataInput().readInt();
                    entry.memberLimit = p.getDataInput().readInt();
                    entry.level = p.getDataInput().readByte();
                    entry.flag = p.getDataInput().readByte();
                    entry.reward = p.getDataInput().readUTF();
                    entry.hint = p.getDataInput().readUTF();
                    byte lineCount = p.getDataInput().readByte();
                    entry.nameLines = new String[lineCount];
                    entry.valueLines = new int[lineCount];
                    for(int i = 0; i < lineCount; i++) {
                        entry.nameLines[i] = p.getDataInput().readUTF();
                        entry.valueLines[i] = p.getDataInput().readInt();
                    }
                    MainCanvas.clanScreen.entry = entry;
                    MainCanvas.clanScreen.show(MainCanvas.world);
                    break;
                }

                // A type byte and a dropped UTF string, then player records until the stream ends,
                // each with extra rank, exp, guild and motto fields.
                case 118: {
                    byte type = p.getDataInput().readByte();
                    Vector typedItems = new Vector();
                    p.getDataInput().readUTF();
                    while(p.getDataInput().available() > 0) {
                        CharInfo info = new CharInfo();
                        info.id = p.getDataInput().readInt();
                        info.name = p.getDataInput().readUTF();
                        new StringBuffer("name= ").append(info.name);
                        info.coins = p.getDataInput().readInt();
                        info.slot = p.getDataInput().readByte();
                        info.online = p.getDataInput().readByte() != 0;
                        info.level = p.getDataInput().readUnsignedByte();
                        info.percent = p.getDataInput().readByte();
                        info.rank = p.getDataInput().readUnsignedByte();
                        info.exp = p.getDataInput().readInt();
                        info.recalc();
                        short[] equips = new short[5];
                        for(int i = 0; i < 5; i++) {
                            equips[i] = p.getDataInput().readShort();
                            info.equip[info.slot][i] = equips[i];
                            info.applyEquip();
                        }
                        info.guild = p.getDataInput().readUTF();
                        info.motto = p.getDataInput().readUTF();
                        typedItems.addElement(info);
                    }
                    listener.setTypedItems(type, typedItems);
                    break;
                }

                // Battle reward popup: a skipped byte, a player index and a content kind. Kinds 0
                // to 4 each append one floating text for that player's reward; other kinds add
                // nothing.
                case 119: {
                    p.getDataInput().readByte();
                    byte index = p.getDataInput().readByte();
                    byte content = p.getDataInput().readByte();
                    String user = PlayerManager.players[index].name;
                    if(content == 0) {
                        // Coins are an unsigned short; for a player named "A" with 50, the text is
                        // "A: +50" followed by the coins label.
                        int coins = p.getDataInput().readUnsignedShort();
                        String text = new StringBuffer(String.valueOf(user)).append(": +").append(coins).append(Texts.textCoins()).toString();
                        MainCanvas.battle.floatingTexts.addElement(new FloatingText(text, null));
                    }
                    if(content == 1) {
                        byte type = p.getDataInput().readByte();
                        byte amount = p.getDataInput().readByte();
                        // type indexes ItemEntry.typeNames, so it must be within that array;
                        // amount 2 gives "+2x " before the type name.
                        String text = new StringBuffer(String.valueOf(user)).append(" : +").append(amount).append("x ").append(ItemEntry.typeNames[type]).toString();
                        MainCanvas.battle.floatingTexts.addElement(new FloatingText(text, null));
                    }
                    if(content == 2) {
                        // Kind, level and icon are read left to right as arguments, and a null
                        // result is still passed to FloatingText.
                        Ability item = ItemFactory.find(p.getDataInput().readByte(), p.getDataInput().readByte(), p.getDataInput().readShort());
                        String text = new StringBuffer(String.valueOf(user)).append(" : +").append(p.getDataInput().readUTF()).toString();
                        MainCanvas.battle.floatingTexts.addElement(new FloatingText(text, item));
                    }
                    if(content == 3) {
                        byte xp = p.getDataInput().readByte();
                        String text = new StringBuffer(String.valueOf(user)).append(" : +").append(xp).append("xp").toString();
                        MainCanvas.battle.floatingTexts.addElement(new FloatingText(text, null));
                    }
                    // Kind 4 text carries no player name, only "+ " and the received name.
                    if(content == 4) {
                        String name = p.getDataInput().readUTF();
                        MainCanvas.battle.floatingTexts.addElement(new FloatingText(new StringBuffer("+ ").append(name).toString(), null));
                    }
                    break;
                }

                // Level image number big is saved under "bigImage" plus the number and decoded
                // into itemSheets. The progress end becomes big + 90, so image 3 gives 93. Image 9
                // ends the sync the same way case 90 step 5 does when the version is unchanged.
                case 120: {
                    byte big = p.getDataInput().readByte();
                    int length = p.getDataInput().readUnsignedShort();
                    byte[] data = new byte[length];
                    p.getDataInput().read(data, 0, length);
                    MainCanvas.saveBytes(new StringBuffer("bigImage").append(big).toString(), data);
                    ItemFactory.itemSheets[big] = Image.createImage(data, 0, length);
                    new StringBuffer("idIMg= ").append(big).append(" nBig= ").append(MainCanvas.levelCount);
                    ServerConfig.progressEnd = big + 90;
                    if(big == 9) {
                        ServerConfig.loadingMode = false;
                        MessageSender.getInstance().sendBytePair((byte)6, (byte)0);
                        MainCanvas.clearDialog();
                        listener.onSyncDone();
                    }
                    break;
                }

                // The enabled flag is read first but passed second.
                case 121: {
                    boolean enabled = p.getDataInput().readBoolean();
                    String content = p.getDataInput().readUTF();
                    String sms = p.getDataInput().readUTF();
                    new StringBuffer("conten= ").append(content).append(" sms= ").append(sms);
                    listener.setTagged(content, enabled, sms);
                    break;
                }

                // Mode 0 replaces the listener's items with link records read until the stream
                // ends. Mode 2 forwards a recipient and a message.
                case 122: {
                    Vector reviewItems = new Vector();
                    byte mode = p.getDataInput().readByte();
                    if(mode == 0) {
                        while(p.getDataInput().available() > 0) {
                            LinkInfo link = new LinkInfo();
                            link.title = p.getDataInput().readUTF();
                            link.url = p.getDataInput().readUTF();
                            link.description = p.getDataInput().readUTF();
                            reviewItems.addElement(link);
                            new StringBuffer("id= ").append(link.title).append(" content=").append(link.url);
                        }
                        listener.replaceItems(reviewItems);
                    }
                    if(mode == 2) {
                        String toPhone = p.getDataInput().readUTF();
                        String message = p.getDataInput().readUTF();
                        listener.setPair(toPhone, message);
                    }
                    break;
                }

                // Team chat has no sender id. The sender name gets a space and the team suffix
                // from Texts appended.
                case 123: {
                    System.out.println("CHAT TO TEAM");
                    ChatLine chatEntry = new ChatLine();
                    chatEntry.sender = new StringBuffer(String.valueOf(p.getDataInput().readUTF())).append(" ").append(Texts.textTeamSuffix()).toString();
                    chatEntry.text = p.getDataInput().readUTF();
                    listener.showChatLine(chatEntry);
                    break;
                }

                // Starts an attack, then turns the attacker using the target's x and its own x; in
                // battle, the thread waits on the lock.
                case 124: {
                    byte index = p.getDataInput().readByte();
                    byte target = p.getDataInput().readByte();
                    PlayerManager.players[index].attack(target);
                    PlayerManager.players[index].faceTowards(PlayerManager.players[target].x, PlayerManager.players[index].x);
                    if(MainCanvas.world == MainCanvas.battle) {
                        synchronized(lock) {
                            lock.wait();
                        }
                    }
                    break;
                }

                // Only a sub-value of 0 carries materials. Each becomes an Ability with radius set
                // to its id and the cached icon attached when one exists.
                case 125:
                    if(p.getDataInput().readByte() == 0) {
                        byte count = p.getDataInput().readByte();
                        for(int i = 0; i < count; i++) {
                            byte id = p.getDataInput().readByte();
                            short amount = p.getDataInput().readShort();
                            String name = p.getDataInput().readUTF();
                            String detail = p.getDataInput().readUTF();
                            new StringBuffer("id= ").append(id).append("numb= ").append(amount)
                                    .append("nName= ").append(name).append(" mDetail= ").append(detail);
                            Ability material = new Ability();
                            material.id = id;
                            material.name = name;
                            material.description = detail;
                            material.visible = true;
                            material.radius = id;
                            material.amount = amount;
                            if(material.icon == null && ImageRegistry.isRegistered(id)) {
                                material.icon = ImageRegistry.getImage(id);
                            }
                            EquipmentScreen.addMaterial(material);
                        }
                    }
                    break;

                // Delivers an icon image requested earlier. Targets 0 and 1 also cache it in
                // ImageRegistry, and target 2 sends it to the battle renderer only. Targets 3 and
                // 4 read one more byte after the image, naming a box slot or a craft page.
                case 126: {
                    byte target = p.getDataInput().readByte();
                    // The icon id arrives as an unsigned byte, from 0 to 255, followed by a short
                    // length and that many image bytes.
                    int iconId = p.getDataInput().readUnsignedByte();
                    short length = p.getDataInput().readShort();
                    new StringBuffer("Get material Icon ").append(iconId).append(" lent= ").append(length);
                    byte[] data = new byte[length];
                    p.getDataInput().read(data, 0, length);
                    Image image = Image.createImage(data, 0, length);
                    if(target == 0) {
                        ImageRegistry.register(new IconEntry(iconId, image));
                        MainCanvas.equipmentScreen.setIcon(iconId, image);
                    }
                    if(target == 1) {
                        ImageRegistry.register(new IconEntry(iconId, image));
                        MainCanvas.abilityShop.setIcon(iconId, image);
                    }
                    if(target == 2) {
                        BattleScreen.renderer.setIcon(iconId, image);
                    }
                    if(target == 3) {
                        byte slotId = p.getDataInput().readByte();
                        MainCanvas.boxScreen.getSlot(slotId).icon = image;
                    }
                    if(target == 4) {
                        byte pageId = p.getDataInput().readByte();
                        // Every material slot of that page whose stored icon id matches receives
                        // the image, so a material listed twice is filled in both places.
                        CraftFormula page = MainCanvas.craftScreen.getPage(pageId);
                        for(int i = 0; i < page.icons.length; i++) {
                            if(page.iconIds[i] == iconId) {
                                page.icons[i] = image;
                            }
                        }
                    }
                    break;
                }

                // Unlisted types end here without reading.
                default:
                    break;
            }
        }
        catch(Exception _ex) {
        }
    }

    /**
     * Target of the connection callbacks and of most decoded lists and texts; a newly constructed
     * handler starts with it null.
     */
    ActionListener listener;
    /**
     * Holds the single handler that getInstance returns; clears resets it to null.
     */
    private static MessageHandler instance;
    /**
     * Raised by the match-start branch and lowered by the first turn-start branch that follows,
     * which also clears the loading dialog.
     */
    public static boolean pendingReturn;
    /**
     * Shared monitor for battle sequencing: branches wait on it, and cases 14, 50 and 83 notify
     * it. It is public and static, and clears sets it to null.
     */
    public static Object lock;

    static {
        // Runs on class initialization: a registration call, then cinitclone to set the statics.
        Static.regClass(1);
        cinitclone();
    }

    /**
     * Restores pendingReturn to false and creates a new lock. It must run again after clears,
     * before any branch that synchronizes on the lock.
     */
    public static void cinitclone() {
        pendingReturn = false;
        lock = new Object();
    }

    /**
     * Creates the handler on the first call and returns that same instance until clears resets it.
     */
    public static MessageHandler getInstance() {
        if(instance == null) {
            instance = new MessageHandler();
        }
        return instance;
    }

/**
 * Drops the instance and resets the static state. Afterwards lock is null, so any branch that
 * synchronizes on it throws inside onEvent until cinitclone runs again, and the next getInstance
 * builds a new handler whose listener is null.
 */
public static void clears()
{
   instance = null;
   pendingReturn = false;
   lock = null;
}

}
