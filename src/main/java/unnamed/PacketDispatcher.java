package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PacketDispatcher implements Listener {
	Listener listener;
	private static PacketDispatcher instance;
	public static boolean loading;

	public static Object lock;

	static {
		Static.regClass(1);
		cinitclone();
	}

	/**
	 * initialize static fields and objects in this class
	 */
	public static void cinitclone() {
		loading = false;
		lock = new Object();
	}

	public static PacketDispatcher getInstance() {
		if (instance == null) {
			instance = new PacketDispatcher();
		}
		return instance;
	}

	public final void onOpen() {
		listener.onRefresh();
	}

	public final void onFinished() {
		listener.onOpen();
	}

	public final void onRetry() {
		listener.onClose();
	}

	// Reads one server message and dispatches it by its type.
	public final void handleEvent(final Message message) {
		if (message == null) return;
		try {
			switch (message.type) {
				case -100: {
					String name = message.stream().readUTF();
					String firstLine = message.stream().readUTF();
					String secondLine = message.stream().readUTF();
					Session.selectSlot(1);
					Session.names[Session.secondarySlot] = name.toUpperCase();
					if (MainCanvas.accountDialog == null) {
						MainCanvas.accountDialog = new AccountDialog();
					}
					AccountDialog.firstLine = firstLine;
					AccountDialog.secondLine = secondLine;
					MainCanvas.accountDialog.show();
					return;
				}
				case -92: {
					byte mode;
					if ((mode = message.stream().readByte()) == 0) {
						MainCanvas.showAlert(Text.loadingText());
						byte spriteCount;
						if ((spriteCount = message.stream().readByte()) > 0) {
							SpriteStore.loadingImages = true;
						}
						for (int i = 0; i < spriteCount; i++) {
							short spriteId = message.stream().readShort();
							int pixelCount = message.stream().readInt();
							for (int j = 0; j < pixelCount; j++) {
								SpriteStore.getSprite(spriteId).pixels[j] = message.stream().readInt();
							}
							SpriteStore.getSprite(spriteId).image = Image.createRGBImage(SpriteStore.getSprite(spriteId).pixels,
									SpriteStore.getSprite(spriteId).width, SpriteStore.getSprite(spriteId).height, true);
						}
						SpriteStore.loadingImages = false;
						MainCanvas.clearDialog();
					}
					if (mode == 1) {
						byte count = message.stream().readByte();
						for (int i = 0; i < count; i++) {
							byte unitIndex;
							if ((unitIndex = message.stream().readByte()) != -1) {
								short x = message.stream().readShort();
								short y = message.stream().readShort();
								TurnManager.units[unitIndex].x = x;
								TurnManager.units[unitIndex].y = y;
							}
						}
						return;
					}
					return;
				}
				case -91: {
					byte unitIndex = message.stream().readByte();
					short moveCount = message.stream().readShort();
					TurnManager.units[unitIndex].moveX = new int[moveCount];
					TurnManager.units[unitIndex].moveY = new int[moveCount];
					TurnManager.units[unitIndex].moveIndex = 0;
					for (int i = 0; i < moveCount; i++) {
						TurnManager.units[unitIndex].moveX[i] = message.stream().readShort();
						TurnManager.units[unitIndex].moveY[i] = message.stream().readShort();
						new StringBuffer(" Y MOVE = ").append(TurnManager.units[unitIndex].moveY[i]).append(" id= ")
								.append(unitIndex);
					}
					if (!TurnManager.units[unitIndex].isSelf) {
						synchronized (lock) {
							lock.wait();
						}
						return;
					}
					return;
				}
				case -28: {
					Vector areas = new Vector();
					message.stream().readByte();
					byte order = -1;
					while (message.stream().available() > 0) {
						ListEntry entry;
						(entry = new ListEntry()).id = message.stream().readByte();
						new StringBuffer("id = ").append(entry.id);
						if (entry.id != -1) {
							entry.number = message.stream().readByte();
							entry.mapIndex = message.stream().readByte();
							entry.ratio = String.valueOf(message.stream().readByte()) + "/" + message.stream().readByte();
							entry.count = message.stream().readInt();
							String mapName = entry.mapIndex == 100 ? "Ng\u1eabu nhi\u00ean" : SpriteStore.mapNames[entry.mapIndex];
							entry.label = "P" + entry.id + "-" + entry.number + " "
									+ (MainCanvas.screenWidth > 200 ? "(" + mapName + ")" : "");
							entry.order = order;
							areas.addElement(entry);
							continue;
						}
						entry.label = message.stream().readUTF();
						areas.addElement(entry);
						order++;
						ListEntry createEntry;
						(createEntry = new ListEntry()).label = "T\u1ea1o khu v\u1ef1c";
						createEntry.order = order;
						createEntry.number = -1;
						areas.addElement(createEntry);
					}
					MainCanvas.clearDialog();
					if (MainCanvas.effectManager == null) {
						MainCanvas.effectManager = new EffectManager();
					}
					MainCanvas.effectManager.setEffects(areas);
					MainCanvas.effectManager.show();
					if (MainCanvas.spriteBank != null) {
						GameState.refresh();
						return;
					}
					return;
				}
				case -26: {
					String agent = message.stream().readUTF();
					byte provider = message.stream().readByte();
					new StringBuffer("agent= ").append(agent).append(" provider= ").append(provider);
					zing4u.provider = provider;
					RandomUtil.putByte("provider", provider);
					zing4u.agent = agent;
					RandomUtil.putString("agent", agent);
					return;
				}
				case -25: {
					int id = message.stream().readInt();
					MainCanvas.showChoice(message.stream().readUTF(), new SelectListener(id));
					return;
				}
				case -24: {
					byte stance = message.stream().readByte();
					int score = message.stream().readInt();
					zing4u.player.score = score;
					if (MainCanvas.currentScreen == MainCanvas.spriteBank && TurnManager.units[GameState.selectedUnit] != null) {
						TurnManager.units[GameState.selectedUnit].setStance(stance);
						return;
					}
					return;
				}
				case -23: {
					MainCanvas.clearDialog();
					Vector missions = new Vector();
					while (message.stream().available() > 0) {
						MissionEntry mission;
						(mission = new MissionEntry()).id = message.stream().readByte();
						mission.level = message.stream().readByte();
						mission.name = message.stream().readUTF();
						mission.reward = message.stream().readUTF();
						mission.required = message.stream().readInt();
						mission.progress = message.stream().readInt();
						mission.claimed = message.stream().readBoolean();
						new StringBuffer("id = ").append(mission.id).append(" level= ").append(mission.level).append(" name= ")
								.append(mission.name).append(" require=").append(mission.required).append(" have= ")
								.append(mission.progress).append(" reward= ").append(mission.reward);
						missions.addElement(mission);
					}
					MainCanvas.dialogManager.setEntries(missions);
					MainCanvas.dialogManager.show();
					return;
				}
				case -22:
					MainCanvas.leftPanel.item.money = message.stream().readInt();
					MainCanvas.leftPanel.item.secondMoney = message.stream().readInt();
					return;
				case -19: {
					byte count = message.stream().readByte();
					for (int i = 0; i < count; i++) {
						byte index = message.stream().readByte();
						String label = message.stream().readUTF();
						byte offset = message.stream().readByte();
						MainCanvas.effectManager.setLabel(index + offset + 1, label);
					}
					return;
				}
				case -18: {
					byte mode;
					if ((mode = message.stream().readByte()) == 0) {
						MainCanvas.showConfirm(message.stream().readUTF(), new ConfirmListener());
					}
					if (mode == 1) {
						MainCanvas.saveScreen.entries.removeAllElements();
						MainCanvas.clearDialog();
						byte groupId = message.stream().readByte();
						byte formulaCount = message.stream().readByte();
						for (int i = 0; i < formulaCount; i++) {
							ViewState formula = new ViewState();
							byte itemId = message.stream().readByte();
							String itemName = message.stream().readUTF();
							byte formulaType = message.stream().readByte();
							byte gun = message.stream().readByte();
							byte itemKind = message.stream().readByte();
							new StringBuffer("id item create= ").append(itemId).append(" type Fomula= ")
									.append(itemKind).append(" gun= ").append(gun);
							formula.sourceItem = EquipSet.getItem(gun, itemKind, itemId);
							formula.sourceItem.name = itemName;
							formula.formulaType = formulaType;
							formula.groupId = groupId;
							byte materialCount = message.stream().readByte();
							formula.icons = new Image[materialCount];
							formula.amounts = new String[materialCount];
							formula.materialNames = new String[materialCount];
							formula.itemIds = new int[materialCount];
							for (int j = 0; j < materialCount; j++) {
								byte materialId = message.stream().readByte();
								String materialName = message.stream().readUTF();
								formula.materialNames[j] = materialName;
								if (ImageRegistry.contains(materialId)) {
									formula.icons[j] = ImageRegistry.getImage(materialId);
								} else {
									PacketSender.getInstance().sendThreeBytes((byte) 4, materialId, (byte) i);
								}
								formula.itemIds[j] = materialId;
								int required = message.stream().readUnsignedByte();
								int owned = message.stream().readUnsignedByte();
								formula.amounts[j] = owned + "/" + required;
								new StringBuffer("Image id= ").append(materialId).append(" numMaterial= ")
										.append(formula.amounts[j]);
							}
							byte resultId = message.stream().readByte();
							String resultName = message.stream().readUTF();
							byte resultLevel = message.stream().readByte();
							String fullName = String.valueOf(resultName) + (resultLevel != 0 ? " " + resultLevel : "");
							boolean available = message.stream().readBoolean();
							boolean confirmed = message.stream().readBoolean();
							byte requirementCount = message.stream().readByte();
							formula.requirements = new String[requirementCount];
							for (int j = 0; j < requirementCount; j++) {
								formula.requirements[j] = message.stream().readUTF();
							}
							formula.requirementHeight = requirementCount * 18;
							formula.available = available;
							formula.resultItem = EquipSet.getItem(gun, itemKind, resultId);
							formula.resultItem.name = fullName;
							formula.confirmed = confirmed;
							MainCanvas.saveScreen.addItem(formula);
						}
						if (MainCanvas.currentScreen == MainCanvas.unitBank) {
							MainCanvas.saveScreen.attach(MainCanvas.unitBank);
						}
						if (MainCanvas.currentScreen == MainCanvas.textRenderer) {
							MainCanvas.saveScreen.attach(MainCanvas.textRenderer);
							return;
						}
						return;
					}
					return;
				}
				case -17: {
					byte mode;
					if ((mode = message.stream().readByte()) == -1) {
						if (MainCanvas.currentScreen == MainCanvas.spriteBank) {
							break;
						}
						byte noticeType = message.stream().readByte();
						String text = message.stream().readUTF();
						if (MainCanvas.screenWidth < 200) {
							MainCanvas.showAlert(text);
						}
						Notice.lines = TextUtil.text.wrap(text, MainCanvas.screenWidth - 80);
						Notice.panel = new NoticePanel();
						Notice.panel.setType(noticeType);
						Notice.panel.show();
						MainCanvas.shopScreen.refreshAll();
					}
					if (mode == 0) {
						byte index = message.stream().readByte();
						MenuItem item = new MenuItem();
						byte slot = message.stream().readByte();
						byte iconId = message.stream().readByte();
						String label = message.stream().readUTF();
						item.id = index;
						item.slot = slot;
						item.label = label;
						item.lastIndex = iconId;
						item.focused = true;
						item.visible = true;
						MainCanvas.shopScreen.items[index] = item;
						new StringBuffer("index= ").append(index).append("idIcon= ").append(item.lastIndex);
						if (item.slot == 2) {
							PacketSender.getInstance().sendThreeBytes((byte) 3, item.lastIndex, index);
						}
					}
					if (mode == -2) {
						for (int i = 0; i < 12; i++) {
							MenuItem item = new MenuItem();
							byte slot;
							if ((slot = message.stream().readByte()) != -1) {
								byte iconId = message.stream().readByte();
								String label = message.stream().readUTF();
								item.id = i;
								item.slot = slot;
								item.label = label;
								item.lastIndex = iconId;
								item.visible = true;
								item.focused = true;
								MainCanvas.shopScreen.items[i] = item;
								MainCanvas.shopScreen.lastIndexes[i] = -1;
								if (item.slot == 2) {
									PacketSender.getInstance().sendThreeBytes((byte) 3, item.lastIndex, (byte) i);
								}
							}
						}
						MainCanvas.shopScreen.dirty = true;
						MainCanvas.shopScreen.layout();
						return;
					}
					return;
				}
				case -14: {
					byte page;
					if ((page = message.stream().readByte()) == -1) {
						byte count = message.stream().readByte();
						Session.menuItems[7] = new String[count];
						for (int i = 0; i < count; i++) {
							Session.menuItems[7][i] = message.stream().readUTF();
						}
						return;
					}
					byte count = message.stream().readByte();
					String title = message.stream().readUTF();
					Vector entryList = new Vector();
					while (message.stream().available() > 0) {
						PlayerData pd;
						(pd = new PlayerData()).id = message.stream().readInt();
						pd.player_name = message.stream().readUTF();
						pd.slot = message.stream().readByte();
						pd.clanId = message.stream().readShort();
						pd.level = message.stream().readUnsignedByte();
						pd.rank = message.stream().readByte();
						pd.power();
						pd.stars = message.stream().readUnsignedByte();
						for (int i = 0; i < 5; i++) {
							pd.equips[pd.slot][i] = message.stream().readShort();
						}
						pd.name_guild = message.stream().readUTF();
						new StringBuffer("aa= ").append(pd.name_guild);
						pd.isOnline = true;
						pd.applyEquip();
						entryList.addElement(pd);
					}
					this.listener.applySettings((byte) -page, count, entryList, title);
					return;
				}
				case -12: {
					if (MainCanvas.rankScreen == null) {
						MainCanvas.rankScreen = new RankScreen();
					}
					byte count = message.stream().readByte();
					Vector ranks = new Vector();
					for (int i = 0; i < count; i++) {
						RankEntry rank;
						(rank = new RankEntry()).rank = message.stream().readByte();
						rank.name = message.stream().readUTF();
						new StringBuffer("name= ").append(rank.name);
						rank.score = message.stream().readInt();
						rank.wins = message.stream().readInt();
						rank.level = message.stream().readByte();
						rank.icon = message.stream().readByte();
						ranks.addElement(rank);
					}
					MainCanvas.rankScreen.setEntries(ranks);
					MainCanvas.rankScreen.show();
					return;
				}
				case -10:
					for (int i = 0; i < 8; i++) {
						GameState.itemCounts[i] = message.stream().readByte();
						new StringBuffer("item num= ").append(GameState.itemCounts[i]);
					}
					return;
				case -7: {
					PlayerData player = zing4u.player;
					for (int i = 0; i < 5; i++) {
						int id = message.stream().readInt();
						if (player.loadout.items[i] != null) {
							player.loadout.items[i].id = id;
						}
					}
					return;
				}
				case -6: {
					byte mapId = message.stream().readByte();
					MainCanvas.showNotice(Text.loadingText());
					SpriteStore.pendingList.removeAllElements();
					if (MainCanvas.currentScreen == MainCanvas.spriteBank) {
						MainCanvas.currentScreen = MainCanvas.iconBank;
					}
					GameState.world.loadMap(mapId);
					System.gc();
					return;
				}
				case -3: {
					Vector infos = new Vector();
					while (message.stream().available() > 0) {
						byte type = message.stream().readByte();
						String name = message.stream().readUTF();
						String description = message.stream().readUTF();
						int price = message.stream().readInt();
						int value = message.stream().readInt();
						byte rank = message.stream().readByte();
						byte site = message.stream().readByte();
						ItemEntry item;
						(item = new ItemEntry()).type = type;
						item.name = name;
						item.description = description;
						item.price = price;
						item.value = value;
						item.rank = rank;
						item.active = true;
						if (ImageRegistry.contains(type)) {
							item.icon = ImageRegistry.getImage(type);
						} else {
							PacketSender.getInstance().sendThreeBytes((byte) 1, type, -1);
						}
						if (site == 0) {
							item.free = true;
						}
						infos.addElement(item);
					}
					MainCanvas.clearDialog();
					if (MainCanvas.textRenderer == null) {
						MainCanvas.textRenderer = new UnitSlot();
					}
					MainCanvas.textRenderer.setItems(infos);
					MainCanvas.textRenderer.attach(MainCanvas.mapScreen);
					return;
				}
				case -2: {
					byte hasVip = message.stream().readByte();
					PlayerData player = zing4u.player;
					if (hasVip != 0) {
						for (int i = 0; i < 5; i++) {
							short equipId = message.stream().readShort();
							player.vipEquips[player.slot][i] = equipId;
						}
						player.refreshVip();
						zing4u.vip[player.slot] = true;
					} else {
						zing4u.vip[player.slot] = false;
					}
					MainCanvas.backgroundBank.refreshStats();
					return;
				}
				case 3: {
					PacketSender.getInstance().sendPlatform();
					PacketSender.getInstance().sendByteIntChecked((byte) -1, -1);
					PacketSender.getInstance().sendZeroInt();
					PlayerData player = new PlayerData();
					zing4u.player = player;
					player.id = message.stream().readInt();
					new StringBuffer("IDDB= ").append(player.id);
					player.gold = message.stream().readInt();
					player.cash = message.stream().readInt();
					player.slot = message.stream().readByte();
					player.clanId = message.stream().readShort();
					new StringBuffer("CLAN ID= ").append(player.clanId);
					message.stream().readByte();
					for (int i = 0; i < 10; i++) {
						zing4u.vip[i] = message.stream().readBoolean();
						new StringBuffer("vip i = ").append(zing4u.vip[i]);
						if (!zing4u.vip[i]) {
							for (int j = 0; j < 5; j++) {
								player.equips[i][j] = message.stream().readShort();
							}
						} else {
							for (int j = 0; j < 5; j++) {
								player.vipEquips[i][j] = message.stream().readShort();
							}
							for (int j = 0; j < 5; j++) {
								player.equips[i][j] = message.stream().readShort();
							}
						}
					}
					Vector items = new Vector();
					for (int i = 0; i < 36; i++) {
						byte count = message.stream().readByte();
						int xu = message.stream().readInt();
						int luong = message.stream().readInt();
						new StringBuffer("numI= ").append(count).append("size= 36 xu= ").append(xu)
								.append("luong = ").append(luong);
						items.addElement(new InventoryItem((byte) i, count, xu, luong));
					}
					Inventory.setItems(items);
					for (int i = 0; i < 10; i++) {
						if (i < 3) {
							ShopData.buyFlags[i] = 1;
							ShopData.prices[i] = 0;
							ShopData.gems[i] = 0;
							new StringBuffer("LUONG= ").append(ShopData.gems[i]);
						} else {
							ShopData.buyFlags[i] = message.stream().readByte();
							ShopData.prices[i] = message.stream().readShort() * 1000;
							ShopData.gems[i] = message.stream().readShort();
						}
					}
					Session.userName = message.stream().readUTF();
					Session.server = message.stream().readUTF();
					Session.token = message.stream().readUTF();
					Session.selectSlot(0);
					Session.names[Session.currentSlot] = Session.userName;
					if (!Loader.offline) {
						MainCanvas.loadSavedData();
						return;
					}
					PacketSender.getInstance().sendByteCode90((byte) 5, (byte) 0);
					return;
				}
				case 4:
					this.listener.showMessage(message.stream().readUTF());
					return;
				case 5: {
					System.out.println("CHAT TO");
					MenuEntry entry;
					(entry = new MenuEntry()).id = message.stream().readInt();
					entry.label = message.stream().readUTF();
					entry.value = message.stream().readUTF();
					this.listener.showEntry(entry);
					return;
				}
				case 6: {
					Vector rooms = new Vector();
					while (message.stream().available() > 0) {
						ListEntry entry;
						(entry = new ListEntry()).id = message.stream().readByte();
						message.stream().readByte();
						message.stream().readByte();
						entry.order = message.stream().readByte();
						rooms.addElement(entry);
					}
					MainCanvas.clearDialog();
					if (MainCanvas.effectManager == null) {
						MainCanvas.effectManager = new EffectManager();
					}
					MainCanvas.effectManager.setEffects(rooms);
					MainCanvas.effectManager.show();
					if (MainCanvas.spriteBank != null) {
						GameState.refresh();
					}
					PacketSender.getInstance().sendListAck();
					return;
				}
				case 7: {
					if (MainCanvas.currentScreen == MainCanvas.iconBank) {
						return;
					}
					Vector boards = new Vector();
					byte mode = message.stream().readByte();
					while (message.stream().available() > 0) {
						RoomEntry entry;
						(entry = new RoomEntry()).id = message.stream().readByte();
						entry.number = message.stream().readByte();
						entry.status = message.stream().readByte();
						entry.locked = message.stream().readBoolean();
						entry.bet = message.stream().readInt();
						message.stream().readBoolean();
						entry.label = message.stream().readUTF();
						entry.order = message.stream().readByte();
						boards.addElement(entry);
					}
					MainCanvas.clearDialog();
					if (MainCanvas.soundPlayer == null) {
						MainCanvas.soundPlayer = new SoundPlayer();
					}
					MainCanvas.soundPlayer.mode = mode;
					SoundPlayer.setBoard(boards);
					MainCanvas.soundPlayer.show();
					if (MainCanvas.spriteBank != null) {
						GameState.refresh();
					}
					new StringBuffer("NhanM_BOARDLIST size: ").append(boards.size());
					return;
				}
				case 8: {
					int ownerId = message.stream().readInt();
					int partnerId = message.stream().readInt();
					message.stream().readByte();
					message.stream().readByte();
					Vector players = new Vector();
					while (message.stream().available() > 0) {
						PlayerData joiner;
						(joiner = new PlayerData()).id = message.stream().readInt();
						if (joiner.id != -1) {
							joiner.clanId = message.stream().readShort();
							new StringBuffer("clanID= ").append(joiner.clanId);
							joiner.player_name = message.stream().readUTF();
							joiner.gold = message.stream().readInt();
							new StringBuffer("IDDB join = ").append(joiner.id).append(" name join= ").append(joiner.player_name);
							joiner.level = message.stream().readUnsignedByte();
							joiner.power();
							joiner.slot = message.stream().readByte();
							for (int i = 0; i < 5; i++) {
								joiner.equips[joiner.slot][i] = message.stream().readShort();
								new StringBuffer("equip= ").append(joiner.equips[joiner.slot][i])
										.append("-------------------------------------------------------");
								joiner.applyEquip();
							}
							joiner.isOnline = message.stream().readBoolean();
						} else {
							joiner.player_name = "";
						}
						players.addElement(joiner);
						new StringBuffer("PLAYER SIZE===========").append(players.size());
					}
					MainCanvas.clearDialog();
					GameState.pendingCheck = false;
					MainCanvas.iconBank.addPlayers(ownerId, partnerId, players);
					for (int i = 0; i < players.size(); i++) {
						PlayerData player;
						if ((player = (PlayerData) players.elementAt(i)).id == ownerId) {
							player.isOnline = true;
						}
					}
					if (MainCanvas.iconBank == null) {
						MainCanvas.iconBank = new IconBank();
					}
					MainCanvas.iconBank.show();
					MainCanvas.iconBank.layout();
					return;
				}
				case 9: {
					int id = message.stream().readInt();
					String title = message.stream().readUTF();
					this.listener.addItem(title, id);
					return;
				}
				case 10: {
					String url = message.stream().readUTF();
					this.listener.openUrl(url);
					return;
				}
				case 11: {
					message.stream().readShort();
					int id = message.stream().readInt();
					String text = message.stream().readUTF();
					this.listener.updateItem(id, text);
					return;
				}
				case 12: {
					PlayerData joined = new PlayerData();
					byte index = message.stream().readByte();
					joined.id = message.stream().readInt();
					joined.clanId = message.stream().readShort();
					joined.player_name = message.stream().readUTF();
					joined.level = message.stream().readUnsignedByte();
					joined.power();
					joined.slot = message.stream().readByte();
					for (int i = 0; i < 5; i++) {
						joined.equips[joined.slot][i] = message.stream().readShort();
						joined.applyEquip();
						new StringBuffer("ID EQUIP= ").append(joined.equips[i]);
					}
					joined.isOnline = false;
					MainCanvas.iconBank.addPlayer(index, joined);
					new StringBuffer(String.valueOf(joined.player_name)).append(" v\u1eeba v\u00e0o b\u00e0n.");
					PacketSender.getInstance().sendItemUse(joined.clanId);
					new StringBuffer("<< joinBoard ID ").append(joined.id);
					return;
				}
				case 14: {
					int playerId = message.stream().readInt();
					int turn = message.stream().readInt();
					MainCanvas.iconBank.select(playerId);
					MainCanvas.iconBank.setTurn(turn);
					if (MainCanvas.currentScreen == MainCanvas.spriteBank) {
						for (int i = 0; i < TurnManager.units.length; i++) {
							BattleUnit unit;
							if ((unit = TurnManager.units[i]) != null && playerId == unit.id) {
								if (IconBank.mode != 7) {
									TurnManager.units[i].state = 5;
									break;
								}
								TurnManager.units[i] = null;
								break;
							}
						}
					}
					if (IconBank.mode != 7) {
						GameState.animator.play(TurnManager.activeUnit);
					}
					synchronized (lock) {
						lock.notifyAll();
					}
					return;
				}
				case 16: {
					int id = message.stream().readInt();
					boolean accepted = message.stream().readBoolean();
					this.listener.showInvite(id, accepted);
					return;
				}
				case 17:
					if (message.stream().readByte() == 0) {
						String text = message.stream().readUTF();
						MainCanvas.unitBank.setNotice(text);
						return;
					}
					return;
				case 19: {
					message.stream().readShort();
					int id = message.stream().readInt();
					MainCanvas.iconBank.removeIcon(id);
					return;
				}
				case 20: {
					MainCanvas.iconBank.players.removeAllElements();
					short[] oldPositions = new short[5];
					if (GameState.pendingCheck) {
						for (int i = 0; i < 5; i++) {
							oldPositions[i] = message.stream().readShort();
						}
					}
					message.stream().readByte();
					byte turn = message.stream().readByte();
					message.stream().readUnsignedShort();
					byte count;
					if (IconBank.mode == 7) {
						count = message.stream().readByte();
					} else {
						count = 8;
					}
					short[] points = new short[count];
					short[] angles = new short[count];
					short[] targets = new short[count];
					for (int i = 0; i < count; i++) {
						points[i] = message.stream().readShort();
						if (points[i] != -1) {
							angles[i] = message.stream().readShort();
							targets[i] = message.stream().readShort();
						} else {
							angles[i] = -1;
						}
						new StringBuffer("X= ").append(points[i]).append(" Y= ").append(angles[i]);
					}
					if (MainCanvas.spriteBank == null) {
						MainCanvas.spriteBank = new GameState();
					}
					if (!GameState.pendingCheck) {
						MainCanvas.spriteBank.start(turn, points, angles, targets);
						MainCanvas.spriteBank.attach(MainCanvas.iconBank);
					} else {
						Session.applyBattle(turn, points, angles, targets, oldPositions);
					}
					if (MainCanvas.iconBank.slots[4] >= 0) {
						Inventory.getSlot(12).count--;
					}
					if (MainCanvas.iconBank.slots[5] >= 0) {
						Inventory.getSlot(13).count--;
					}
					if (MainCanvas.iconBank.slots[6] >= 0) {
						Inventory.getSlot(14).count--;
					}
					if (MainCanvas.iconBank.slots[7] >= 0) {
						Inventory.getSlot(15).count--;
					}
					MainCanvas.clearDialog();
					MainCanvas.listMenu.active = false;
					Pose.reset();
					MainCanvas.showAlert(Text.loadingText());
					loading = true;
					return;
				}
				case 21:
					return;
				case 22:
				case 84: {
					byte pathMode = message.stream().readByte();
					byte shooter = message.stream().readByte();
					byte unitIndex = message.stream().readByte();
					byte shotType = message.stream().readByte();
					short startX = message.stream().readShort();
					short startY = message.stream().readShort();
					short power = message.stream().readShort();
					byte extra = 0;
					if (shotType == 17 || shotType == 19) {
						extra = message.stream().readByte();
					}
					if (shotType == 14 || shotType == 40) {
						Pose.angle = message.stream().readByte();
						message.stream().readByte();
					}
					if (shotType == 44 || shotType == 45 || shotType == 47) {
						Pose.angle = message.stream().readByte();
						new StringBuffer("ANGLE= ").append(Pose.angle);
					}
					byte flag = message.stream().readByte();
					byte pathCount;
					Pose.shotCount = pathCount = message.stream().readByte();
					short[][] pathX = new short[pathCount][];
					short[][] pathY = new short[pathCount][];
					short[][] hitX = new short[pathCount][];
					short[][] hitY = new short[pathCount][];
					for (int i = 0; i < pathCount; i++) {
						short pointCount;
						short[] stepX = new short[pointCount = message.stream().readShort()];
						short[] stepY = new short[pointCount];
						short[] pointX = new short[pointCount];
						short[] pointY = new short[pointCount];
						if (pathMode == 0) {
							for (int j = 0; j < pointCount; j++) {
								if (j == 0) {
									stepX[j] = message.stream().readShort();
									stepY[j] = message.stream().readShort();
									pointX[j] = stepX[j];
									pointY[j] = stepY[j];
								} else {
									// the last point of this shot type is absolute and carries the new wind
									if (j == pointCount - 1 && shotType == 49) {
										try {
											pointX[j] = message.stream().readShort();
											pointY[j] = message.stream().readShort();
											if (shotType == 49) {
												Wind.strength = message.stream().readByte();
												Wind.dir = message.stream().readByte();
												if (Wind.strength != 0) {
													while (Math.abs(Wind.strength) < 15) {
														Wind.strength += Wind.strength;
														Wind.dir += Wind.dir;
													}
												}
											}
											break;
										} catch (Exception ex) {
											break;
										}
									}
									stepX[j] = message.stream().readByte();
									stepY[j] = message.stream().readByte();
									pointX[j] = (short) (pointX[j - 1] + stepX[j]);
									pointY[j] = (short) (pointY[j - 1] + stepY[j]);
								}
								if (shotType == 17) {
									new StringBuffer("xPaint= ").append(pointX[j]).append("yPaint= ")
											.append(pointY[j]);
								}
							}
						}
						if (pathMode == 1) {
							for (int j = 0; j < pointCount; j++) {
								pointX[j] = message.stream().readShort();
								pointY[j] = message.stream().readShort();
							}
						}
						pathX[i] = pointX;
						pathY[i] = pointY;
						if (shotType == 48) {
							byte hitCount;
							short[] hitsX = new short[hitCount = message.stream().readByte()];
							short[] hitsY = new short[hitCount];
							for (int j = 0; j < hitCount; j++) {
								hitsX[j] = message.stream().readShort();
								hitsY[j] = message.stream().readShort();
								new StringBuffer("xHit= ").append(hitsX[j]);
							}
							hitX[i] = hitsX;
							hitY[i] = hitsY;
						}
					}
					byte superFlag = message.stream().readByte();
					short superX = -1;
					short superY = -1;
					if (superFlag == 1 || superFlag == 2) {
						superX = message.stream().readShort();
						superY = message.stream().readShort();
						new StringBuffer("xsuper= ").append(superX).append(" ysuper= ").append(superY);
					}
					GameState.world.effects.removeAllElements();
					TurnManager.units[unitIndex].perform(shooter, unitIndex, startX, startY, shotType, pathX, pathY, flag,
							extra, power, hitX, hitY, superX, superY);
					if (MainCanvas.currentScreen == MainCanvas.spriteBank) {
						synchronized (lock) {
							lock.wait();
						}
						return;
					}
					return;
				}
				case 24: {
					byte unitIndex = message.stream().readByte();
					BattleUnit.waiting = false;
					TurnManager.startTurn(unitIndex);
					GameState.timer.ticks = 0;
					if (loading) {
						loading = false;
						MainCanvas.clearDialog();
						return;
					}
					return;
				}
				case 25: {
					byte strength = message.stream().readByte();
					byte dir = message.stream().readByte();
					GameState.setWind(strength, dir);
					System.out.println(new StringBuffer("Nhan Message: CHANGE WIND: ").append(strength)
							.append(" : ").append(dir).toString());
					return;
				}
				case 26: {
					byte unitIndex = message.stream().readByte();
					byte action = message.stream().readByte();
					TurnManager.units[unitIndex].changeAction(action, true, 0);
					return;
				}
				case 27: {
					byte count = message.stream().readByte();
					for (int i = 0; i < count; i++) {
						byte kind;
						if ((kind = message.stream().readByte()) == 0) {
							int id = message.stream().readInt();
							byte status = message.stream().readByte();
							MainCanvas.backgroundBank.updateItem(id, status);
							MainCanvas.unitBank.updateItem(id, status);
						} else {
							if (kind == 2) {
								int id = message.stream().readInt();
								byte abilityCount;
								byte[] abilities = new byte[abilityCount = message.stream().readByte()];
								for (int j = 0; j < abilityCount; j++) {
									abilities[j] = message.stream().readByte();
									new StringBuffer("ability= ").append(abilities[j]);
								}
								byte status = message.stream().readByte();
								byte rank = message.stream().readByte();
								ItemEntry item = null;
								if (MainCanvas.currentScreen == MainCanvas.unitBank) {
									item = MainCanvas.unitBank.findItem(id);
								}
								if (MainCanvas.currentScreen == MainCanvas.backgroundBank) {
									item = MainCanvas.backgroundBank.findItem(id);
								}
								item.setAbilities(abilities);
								item.status = status;
								item.rank = rank;
								if (MainCanvas.currentScreen == MainCanvas.unitBank) {
									MainCanvas.unitBank.refresh();
								}
								if (MainCanvas.currentScreen == MainCanvas.backgroundBank) {
									MainCanvas.backgroundBank.refresh();
								}
								PlayerData player;
								if ((player = zing4u.player).loadout.items[item.slot] != null
										&& player.loadout.items[item.slot].id == item.id) {
									player.loadout.items[item.slot].copyFrom(item);
									player.refresh();
								}
								MainCanvas.backgroundBank.refreshStats();
								continue;
							}
							if (kind == 1) {
								byte type = message.stream().readByte();
								String name = message.stream().readUTF();
								String description = message.stream().readUTF();
								ItemEntry item;
								(item = new ItemEntry()).type = type;
								item.name = name;
								item.description = description;
								item.active = true;
								BackgroundBank.addMaterial(item, false);
							} else if (kind == 3) {
								byte type = message.stream().readByte();
								byte amount = message.stream().readByte();
								String name = message.stream().readUTF();
								String description = message.stream().readUTF();
								ItemEntry item;
								(item = new ItemEntry()).type = type;
								item.amount = amount;
								item.name = name;
								item.description = description;
								item.active = true;
								BackgroundBank.addMaterial(item, true);
							}
						}
					}
					MainCanvas.unitBank.refreshList();
					return;
				}
				case 29: {
					Vector players = new Vector();
					while (message.stream().available() > 0) {
						PlayerData player;
						(player = new PlayerData()).id = message.stream().readInt();
						player.player_name = message.stream().readUTF();
						new StringBuffer("name= ").append(player.player_name);
						player.gold = message.stream().readInt();
						player.slot = message.stream().readByte();
						player.clanId = message.stream().readShort();
						player.isOnline = message.stream().readByte() != 0;
						player.level = message.stream().readUnsignedByte();
						player.rank = message.stream().readByte();
						player.power();
						short[] equips = new short[5];
						for (int i = 0; i < 5; i++) {
							equips[i] = message.stream().readShort();
							player.equips[player.slot][i] = equips[i];
							new StringBuffer("id EQuip ").append(i).append("= ").append(equips[i]);
							player.applyEquip();
						}
						players.addElement(player);
					}
					this.listener.showPlayers(players);
					return;
				}
				case 32: {
					byte mode = message.stream().readByte();
					this.listener.selectMode(mode);
					return;
				}
				case 33: {
					byte mode = message.stream().readByte();
					this.listener.setMode(mode);
					return;
				}
				case 34:
					if (message.stream().readInt() != -1) {
						String eventName = message.stream().readUTF();
						int minTime = message.stream().readInt();
						byte level = message.stream().readByte();
						byte bonusPercent = message.stream().readByte();
						int maxTime = message.stream().readInt();
						int minCount = message.stream().readInt();
						int maxCount = message.stream().readInt();
						int bonus = message.stream().readInt();
						new PlayerData();
						MainCanvas.creditsScreen.level = level;
						MainCanvas.creditsScreen.bonusPercent = bonusPercent;
						MainCanvas.creditsScreen.minValue = minTime;
						MainCanvas.creditsScreen.maxValue = maxTime;
						MainCanvas.creditsScreen.minCount = minCount;
						MainCanvas.creditsScreen.maxCount = maxCount;
						MainCanvas.creditsScreen.bonus = bonus;
						MainCanvas.creditsScreen.note = message.stream().readUTF();
						if (MainCanvas.statusBar.contains(zing4u.player.clanId)) {
							MainCanvas.creditsScreen.icon = MainCanvas.statusBar.getIcon(zing4u.player.clanId);
						} else {
							PacketSender.getInstance().sendItemUse(zing4u.player.clanId);
						}
						String text = Text.eventTitle() + ": " + eventName + ". " + Text.timeLabel() + ": " + minTime
								+ Text.minSuffix() + "-" + maxTime + Text.maxSuffix() + ". Level:" + level + "+"
								+ bonusPercent + "%";
						if (MainCanvas.currentScreen == MainCanvas.iconBank) {
							MainCanvas.showAlert(text);
							return;
						}
						MainCanvas.clearDialog();
						MainCanvas.creditsScreen.show();
						return;
					}
					MainCanvas.showAlert(Text.noEvent());
					return;
				case 36: {
					Vector friends = new Vector();
					while (message.stream().available() > 0) {
						PlayerData friend;
						(friend = new PlayerData()).id = message.stream().readInt();
						friend.player_name = message.stream().readUTF();
						friends.addElement(friend);
					}
					this.listener.showFriends(friends);
					return;
				}
				case 42:
					return;
				case 45:
					this.listener.showHelp(message.stream().readUTF());
					return;
				case 46:
					this.listener.showNotice(message.stream().readUTF());
					return;
				case 47: {
					message.stream().readUTF();
					return;
				}
				case 48:
					this.listener.showTitled(message.stream().readUTF(), message.stream().readUTF());
					return;
				case 50: {
					byte team = message.stream().readByte();
					message.stream().readByte();
					int money = message.stream().readInt();
					MainCanvas.spriteBank.endGame(team, money);
					MainCanvas.iconBank.endMatch();
					MainCanvas.iconBank.matchState = 5;
					new StringBuffer("<< team Win ").append(team).append(" moneyBonus ").append(money);
					synchronized (lock) {
						lock.notifyAll();
					}
					return;
				}
				case 51: {
					byte unitIndex = message.stream().readByte();
					int nextHp = message.stream().readUnsignedShort();
					byte pixel = message.stream().readByte();
					if (IconBank.mode != 7) {
						if (TurnManager.units[unitIndex] != null) {
							TurnManager.units[unitIndex].updateHp(nextHp, pixel);
							System.out.println(new StringBuffer("Nhan Message: UPDATE HP: ").append(unitIndex)
									.append(" nextHP: ").append(nextHp).append(" pixel= ")
									.append(pixel).toString());
							return;
						}
						return;
					}
					if (TurnManager.findUnit(unitIndex) != null) {
						TurnManager.findUnit(unitIndex).updateHp(nextHp, pixel);
						System.out.println(new StringBuffer("Nhan Message: UPDATE HP: ").append(unitIndex)
								.append(" nextHP: ").append(nextHp).append(" pixel= ")
								.append(pixel).toString());
						return;
					}
					return;
				}
				case 52: {
					int playerId = message.stream().readInt();
					new StringBuffer(String.valueOf(playerId)).append(" whoBonus");
					int bonus = message.stream().readInt();
					int gold = message.stream().readInt();
					if (playerId == zing4u.player.id) {
						zing4u.player.gold = gold;
					}
					if (MainCanvas.currentScreen == MainCanvas.spriteBank) {
						MainCanvas.spriteBank.showBonus(bonus, playerId);
					}
					new StringBuffer("<< BonusMoney ID ").append(playerId).append(" Money ").append(bonus);
					return;
				}
				case 53: {
					byte unitIndex = message.stream().readByte();
					TurnManager.placeUnit(unitIndex, message.stream().readShort(), message.stream().readShort());
					TurnManager.units[unitIndex].targetIndex = -1;
					return;
				}
				case 59:
					GameState.setTurnTimer(message.stream().readByte());
					return;
				case 63: {
					String text = message.stream().readUTF();
					String data = message.stream().readUTF();
					String to = message.stream().readUTF();
					MainCanvas.showChoice(text, new SmsListener(data, to));
					new StringBuffer("text: ").append(text).append("    data: ").append(data).append("    to: ")
							.append(to);
					return;
				}
				case 64: {
					byte gustLength;
					byte[] gust = new byte[gustLength = message.stream().readByte()];
					message.stream().read(gust, 0, gustLength);
					byte spawnCount;
					short[] spawns = new short[spawnCount = message.stream().readByte()];
					for (int i = 0; i < spawnCount; i++) {
						spawns[i] = message.stream().readShort();
					}
					byte typeLength;
					byte[] shopTypes = new byte[typeLength = message.stream().readByte()];
					message.stream().read(shopTypes, 0, typeLength);
					byte levelLength;
					byte[] shopLevels = new byte[levelLength = message.stream().readByte()];
					message.stream().read(shopLevels, 0, levelLength);
					TurnManager.mapId = message.stream().readByte();
					byte bossCount;
					IconBank.bossMaps = new byte[bossCount = message.stream().readByte()];
					for (int i = 0; i < bossCount; i++) {
						IconBank.bossMaps[i] = message.stream().readByte();
						new StringBuffer("map boss= ").append(IconBank.bossMaps[i]);
					}
					IconBank.bossLevels = new byte[bossCount];
					for (int i = 0; i < bossCount; i++) {
						IconBank.bossLevels[i] = message.stream().readByte();
					}
					TurnManager.playerCount = message.stream().readByte();
					new StringBuffer("NUMB PLAYER= ").append(TurnManager.playerCount);
					Wind.gust = gust;
					BattleUnit.spawnX = spawns;
					BattleUnit.spawnY = spawns;
					ShopData.shopTypes = shopTypes;
					ShopData.shopLevels = shopLevels;
					MainCanvas.inputHandler = new ShopData();
					MainCanvas.effectManager = new EffectManager();
					return;
				}
				case 69: {
					int userId = message.stream().readInt();
					byte gun = message.stream().readByte();
					MainCanvas.clearDialog();
					if (userId == zing4u.player.id) {
						zing4u.player.slot = gun;
					}
					MainCanvas.inputHandler.reset();
					new StringBuffer("item gun = ").append(gun).append(" idUser= ").append(userId);
					return;
				}
				case 70:
					return;
				case 71: {
					int id = message.stream().readInt();
					byte state = message.stream().readByte();
					this.listener.updatePlayer(id, state);
					return;
				}
				case 72: {
					byte count;
					byte[] itemIds = new byte[count = message.stream().readByte()];
					byte[] itemCounts = new byte[count];
					for (int i = 0; i < count; i++) {
						itemIds[i] = message.stream().readByte();
						itemCounts[i] = message.stream().readByte();
					}
					Inventory.updatePrices(count, itemIds, itemCounts, message.stream().readInt(), message.stream().readInt());
					return;
				}
				case 74: {
					byte step = message.stream().readByte();
					ShopData.buyFlags[step + ShopData.offset] = 1;
					MainCanvas.inputHandler.update();
					MainCanvas.clearDialog();
					return;
				}
				case 75: {
					byte mapId = message.stream().readByte();
					MainCanvas.currentScreen = MainCanvas.iconBank;
					MainCanvas.iconBank.endMatch();
					IconBank.resultMap = mapId;
					if (mapId != 27 && mapId != 100) {
						MainCanvas.showNotice(Text.loadingText());
						SpriteStore.pendingList.removeAllElements();
						GameState.world.loadMap(mapId);
					}
					if (GameState.pendingRoom != "") {
						PacketSender.getInstance().sendRoomAction((byte) -3);
						return;
					}
					return;
				}
				case 76: {
					IconBank.boardType = message.stream().readByte();
					byte boardId = message.stream().readByte();
					String boardName = message.stream().readUTF();
					IconBank.mode = message.stream().readByte();
					new StringBuffer("boardID= ").append(boardId).append(" boardName= ").append(boardName);
					SoundPlayer.setBoardInfo(boardId, boardName);
					return;
				}
				case 78: {
					if (message.stream().readBoolean()) {
						byte count = message.stream().readByte();
						Vector members = new Vector();
						for (int i = 0; i < count; i++) {
							PlayerData member;
							(member = new PlayerData()).player_name = message.stream().readUTF();
							member.id = message.stream().readInt();
							member.slot = message.stream().readByte();
							member.gold = message.stream().readInt();
							member.level = message.stream().readUnsignedByte();
							member.rank = message.stream().readUnsignedByte();
							for (int j = 0; j < 5; j++) {
								member.equips[member.slot][j] = message.stream().readShort();
							}
							member.power();
							member.applyEquip();
							member.isOnline = true;
							members.addElement(member);
						}
						MainCanvas.clearDialog();
						ItemNotifier.showMembers(members);
						return;
					}
					String text = message.stream().readUTF();
					byte first = message.stream().readByte();
					byte second = message.stream().readByte();
					String extra = message.stream().readUTF();
					MainCanvas.showQuestion(text, new InviteListener(first, second, extra), new CancelListener());
					return;
				}
				case 80:
					GameState.setStage(message.stream().readByte());
					return;
				case 83:
					MainCanvas.mapScreen.refresh();
					GameState.refresh();
					synchronized (lock) {
						lock.notify();
					}
					return;
				case 86: {
					String title = message.stream().readUTF();
					String text = message.stream().readUTF();
					byte type = message.stream().readByte();
					this.listener.showPrompt(title, text, type);
					return;
				}
				case 87: {
					String name = message.stream().readUTF();
					zing4u.player.player_name = name;
					return;
				}
				case 88: {
					byte count;
					EffectManager.names = new String[count = message.stream().readByte()];
					for (int i = 0; i < count; i++) {
						String name = message.stream().readUTF();
						message.stream().readUTF();
						EffectManager.names[i] = name;
					}
					return;
				}
				case 89: {
					byte count;
					short[] xs = new short[count = message.stream().readByte()];
					short[] ys = new short[count];
					byte lastSlot = -1;
					for (int i = 0; i < count; i++) {
						PlayerData boss;
						(boss = new PlayerData()).id = message.stream().readInt();
						boss.player_name = message.stream().readUTF();
						boss.points = message.stream().readInt();
						boss.slot = message.stream().readByte();
						lastSlot = boss.slot;
						boss.isReady = true;
						xs[i] = message.stream().readShort();
						ys[i] = message.stream().readShort();
						if (IconBank.mode == 7) {
							boss.bossIndex = message.stream().readByte();
						}
						new StringBuffer("send Boss index= ").append(boss.bossIndex);
						MainCanvas.iconBank.players.addElement(boss);
					}
					GameState.markers.update(xs, ys);
					if (lastSlot != 23 && lastSlot != 24) {
						return;
					}
					synchronized (lock) {
						lock.wait();
					}
					return;
				}
				case 90:
					switch (message.stream().readByte()) {
						case 0:
							return;
						case 1: {
							byte version;
							if ((version = message.stream().readByte()) != MainCanvas.iconVersion) {
								short length;
								IconBank.iconData = new byte[length = message.stream().readShort()];
								message.stream().read(IconBank.iconData, 0, length);
								IconBank.parseIcons();
								MainCanvas.saveByte("iconversion2", version);
								MainCanvas.saveRecord("icondata2", IconBank.iconData);
							}
							Loader.stage = 45;
							Loader.stageEnd = 60;
							PacketSender.getInstance().sendByteCode90((byte) 3, MainCanvas.iconVersion);
							return;
						}
						case 2: {
							Loader.busy = true;
							byte version;
							if ((version = message.stream().readByte()) != MainCanvas.valuesVersion) {
								MainCanvas.showNotice(Text.updateFailed());
								int length;
								byte[] data = new byte[length = message.stream().readUnsignedShort()];
								message.stream().read(data, 0, length);
								MainCanvas.parseData(data, (byte) 0);
								MainCanvas.saveRecord("valuesdata2", data);
								MainCanvas.saveByte("valuesversion2", version);
							} else {
								MainCanvas.showNotice(Text.loadingText());
								Loader.busy = false;
							}
							Loader.stage = 15;
							Loader.stageEnd = 30;
							PacketSender.getInstance().sendByteCode90((byte) 1, MainCanvas.tileVersion);
							return;
						}
						case 3: {
							byte version;
							if ((version = message.stream().readByte()) != MainCanvas.playerVersion) {
								int length;
								BattleUnit.playerData = new byte[length = message.stream().readUnsignedShort()];
								message.stream().read(BattleUnit.playerData, 0, length);
								BattleUnit.loadPlayerData();
								MainCanvas.saveByte("playerVersion2", version);
								MainCanvas.saveRecord("playerdata2", BattleUnit.playerData);
							}
							Loader.stage = 60;
							Loader.stageEnd = 75;
							PacketSender.getInstance().sendByteCode90((byte) 4, MainCanvas.equipVersion);
							return;
						}
						case 4: {
							byte version;
							if ((version = message.stream().readByte()) != MainCanvas.equipVersion) {
								int length = message.stream().readInt();
								if (length > message.stream().available()) {
									return;
								}
								byte[] data = new byte[length];
								message.stream().read(data, 0, length);
								MainCanvas.parseData(data, (byte) 1);
								MainCanvas.saveByte("equipVersion2", version);
								MainCanvas.saveRecord("equipdata2", data);
							}
							Loader.stage = 75;
							Loader.stageEnd = 90;
							PacketSender.getInstance().sendByteCode90((byte) 5, MainCanvas.equipVersion);
							return;
						}
						case 5: {
							byte version;
							if ((version = message.stream().readByte()) != MainCanvas.levelVersion) {
								int length;
								byte[] data = new byte[length = message.stream().readUnsignedShort()];
								message.stream().read(data, 0, length);
								MainCanvas.parseData(data, (byte) 2);
								MainCanvas.saveByte("levelCVersion2", version);
								MainCanvas.saveRecord("levelCData2", data);
								for (int i = 0; i < MainCanvas.bigImageCount; i++) {
									PacketSender.getInstance().requestBigImage((byte) i);
								}
								return;
							}
							for (int i = 0; i < MainCanvas.bigImageCount; i++) {
								byte[] data = MainCanvas.loadRecord("bigImage" + i);
								EquipSet.bigImages[i] = Image.createImage(data, 0, data.length);
							}
							PacketSender.getInstance().sendByteCode90((byte) 6, (byte) 0);
							MainCanvas.clearDialog();
							this.listener.onResourcesLoaded();
							return;
						}
						default:
							return;
					}
				case 92: {
					short count;
					SpriteStore.iconIds = new short[count = message.stream().readShort()];
					for (int i = 0; i < count; i++) {
						SpriteStore.iconIds[i] = message.stream().readShort();
					}
					return;
				}
				case 93: {
					byte unitIndex = message.stream().readByte();
					short x = message.stream().readShort();
					short y = message.stream().readShort();
					new StringBuffer("FLY  x= ").append(x).append(" y= ").append(y);
					TurnManager.moveUnit(unitIndex, x, y);
					GameState.animator.play(unitIndex);
					if (MainCanvas.currentScreen == MainCanvas.spriteBank) {
						synchronized (lock) {
							lock.wait();
						}
						return;
					}
					return;
				}
				case 94:
					PacketSender.getInstance().sendGunChange(MainCanvas.iconBank.slots);
					return;
				case 95: {
					byte unitIndex = message.stream().readByte();
					byte itemId = message.stream().readByte();
					TurnManager.units[unitIndex].useItem(itemId);
					if (MainCanvas.currentScreen == MainCanvas.spriteBank) {
						synchronized (lock) {
							lock.wait();
						}
						return;
					}
					return;
				}
				case 96: {
					byte attacker = message.stream().readByte();
					byte target = message.stream().readByte();
					TurnManager.units[target].hit = true;
					TurnManager.units[target].hitShown = true;
					TurnManager.units[attacker].animState = 3;
					if (MainCanvas.currentScreen == MainCanvas.spriteBank) {
						synchronized (lock) {
							lock.wait();
						}
						return;
					}
					return;
				}
				case 97: {
					int xpGain = message.stream().readInt();
					zing4u.player.xp = message.stream().readInt();
					zing4u.player.coins = message.stream().readInt();
					byte mode;
					if ((mode = message.stream().readByte()) == 0) {
						zing4u.player.rank = message.stream().readByte();
						new StringBuffer("percen 0 = ").append(zing4u.player.rank);
					}
					if (MainCanvas.currentScreen == MainCanvas.spriteBank && TurnManager.units[GameState.selectedUnit] != null) {
						TurnManager.units[GameState.selectedUnit].addXp(xpGain);
					}
					if (mode == 1) {
						int level = message.stream().readUnsignedByte();
						byte rank = message.stream().readByte();
						short point = message.stream().readShort();
						zing4u.player.point = point;
						new StringBuffer("currLevel= ").append(level).append(" currPoint= ").append(point);
						zing4u.player.level = level;
						zing4u.player.rank = rank;
						new StringBuffer("percen 1 = ").append(zing4u.player.rank);
						return;
					}
					return;
				}
				case 99:
					zing4u.player.level = message.stream().readUnsignedByte();
					zing4u.player.rank = message.stream().readByte();
					zing4u.player.power();
					zing4u.player.point = message.stream().readShort();
					for (int i = 0; i < 5; i++) {
						zing4u.player.abilities[i] = message.stream().readShort();
						new StringBuffer("my ability= ").append(zing4u.player.abilities[i]);
					}
					zing4u.player.xp = message.stream().readInt();
					zing4u.player.coins = message.stream().readInt();
					zing4u.player.score = message.stream().readInt();
					zing4u.player.refreshStats();
					if (Session.pendingTeleport) {
						Session.pendingTeleport = false;
						MainCanvas.clearDialog();
						if (MainCanvas.cameraView == null) {
							MainCanvas.cameraView = new CameraView();
						}
						MainCanvas.cameraView.attach(MainCanvas.mapScreen);
						return;
					}
					return;
				case 100: {
					byte unitIndex = message.stream().readByte();
					TurnManager.units[unitIndex].die();
					synchronized (lock) {
						lock.wait();
					}
					return;
				}
				case 101: {
					MainCanvas.unitBank = new UnitBank();
					Vector items = new Vector();
					PlayerData player = zing4u.player;
					byte count;
					short[] itemIndexes = new short[count = message.stream().readByte()];
					String[] names = new String[count];
					int[] ids = new int[count];
					byte[] types = new byte[count];
					byte[] kinds = new byte[count];
					byte[] ranks = new byte[count];
					byte[] statuses = new byte[count];
					byte[] vipLevels = new byte[count];
					int[] levels = new int[count];
					for (int i = 0; i < count; i++) {
						ids[i] = message.stream().readInt();
						types[i] = message.stream().readByte();
						kinds[i] = message.stream().readByte();
						itemIndexes[i] = message.stream().readShort();
						names[i] = message.stream().readUTF();
						byte abilityCount;
						byte[] abilities = new byte[abilityCount = message.stream().readByte()];
						for (int j = 0; j < abilityCount; j++) {
							abilities[j] = message.stream().readByte();
						}
						ranks[i] = message.stream().readByte();
						statuses[i] = message.stream().readByte();
						vipLevels[i] = message.stream().readByte();
						levels[i] = message.stream().readUnsignedByte();
						new StringBuffer("vip I= ").append(vipLevels[i]).append(" level= ").append(levels[i]);
						ItemEntry base;
						(base = EquipSet.getItem(types[i], kinds[i], itemIndexes[i])).bonus = levels[i];
						ItemEntry copy = new ItemEntry();
						if (base != null) {
							base.rank = ranks[i];
							base.name = names[i];
							copy.type = base.type;
							copy.slot = base.slot;
							copy.defense = base.defense;
							copy.cost = base.cost;
							copy.range = base.range;
							copy.weight = base.weight;
							copy.damage = base.damage;
							copy.frameWidth = base.frameWidth;
							copy.frameHeight = base.frameHeight;
							copy.group = base.group;
							copy.slot = base.slot;
							copy.source = types[i];
							copy.rank = base.rank;
							copy.name = String.valueOf(base.name) + (base.bonus != 0 ? " " + base.bonus : "");
							copy.id = ids[i];
							copy.grade = base.grade;
							new StringBuffer("tam level= ").append(copy.grade);
							copy.status = statuses[i];
							copy.vipLevel = vipLevels[i];
							player.applyEquip();
							copy.refresh();
							copy.setAbilities(abilities);
							items.addElement(copy);
						}
					}
					for (int i = 0; i < 5; i++) {
						int id = message.stream().readInt();
						if (player.loadout.items[i] != null) {
							player.loadout.items[i].id = id;
							player.slotValues[i] = id;
						}
					}
					if (MainCanvas.backgroundBank == null) {
						MainCanvas.backgroundBank = new BackgroundBank();
					}
					BackgroundBank.setItems(items);
					return;
				}
				case 102: {
					byte mode;
					if ((mode = message.stream().readByte()) == 0) {
						MainCanvas.clearDialog();
						MainCanvas.backgroundBank.confirmAction();
						MainCanvas.mapScreen.refresh();
					}
					if (mode == 1) {
						MainCanvas.backgroundBank.cancelAction();
						MainCanvas.mapScreen.refresh();
						MainCanvas.clearDialog();
					}
					if (mode == 2) {
						PlayerData player = zing4u.player;
						for (int i = 0; i < 10; i++) {
							for (int j = 0; j < 5; j++) {
								player.equips[i][j] = message.stream().readShort();
								if (i == 0) {
									new StringBuffer("my equip= ").append(player.equips[i][j]);
								}
							}
						}
						if (MainCanvas.currentScreen != MainCanvas.unitBank) {
							MainCanvas.backgroundBank.reloadEquips();
							MainCanvas.backgroundBank.attach(MainCanvas.mapScreen);
							return;
						}
						return;
					}
					return;
				}
				case 103: {
					Vector items = new Vector();
					short count = message.stream().readShort();
					for (int i = 0; i < count; i++) {
						byte type = message.stream().readByte();
						byte kind = message.stream().readByte();
						short index = message.stream().readShort();
						String name = message.stream().readUTF();
						int price = message.stream().readInt();
						int value = message.stream().readInt();
						byte rank = message.stream().readByte();
						byte grade = message.stream().readByte();
						ItemEntry item;
						if ((item = EquipSet.findItem(type, kind, index)) != null) {
							item.rank = rank;
							item.name = name;
							item.price = price;
							item.value = value;
							item.grade = grade;
							item.source = type;
							item.durability = false;
							item.position = i;
							items.addElement(item);
						}
					}
					if (MainCanvas.marketScreen == null) {
						MainCanvas.marketScreen = new FontBank();
					}
					MainCanvas.marketScreen.setItems(items);
					MainCanvas.mapScreen.updateMenu();
					MainCanvas.clearDialog();
					return;
				}
				case 104: {
					byte mode;
					if ((mode = message.stream().readByte()) == 0) {
						int id = message.stream().readInt();
						byte type = message.stream().readByte();
						byte kind = message.stream().readByte();
						short index = message.stream().readShort();
						String name = message.stream().readUTF();
						byte abilityCount;
						byte[] abilities = new byte[abilityCount = message.stream().readByte()];
						for (int i = 0; i < abilityCount; i++) {
							abilities[i] = message.stream().readByte();
							new StringBuffer("ability = ").append(abilities[i]);
						}
						byte rank = message.stream().readByte();
						byte vipLevel = message.stream().readByte();
						int level = message.stream().readUnsignedByte();
						ItemEntry base;
						(base = EquipSet.findItem(type, kind, index)).setAbilities(abilities);
						ItemEntry copy = null;
						if (base != null) {
							copy = new ItemEntry();
							PlayerData player = zing4u.player;
							copy.type = base.type;
							copy.slot = base.slot;
							copy.group = base.group;
							copy.source = base.source;
							copy.cost = base.cost;
							copy.range = base.range;
							copy.weight = base.weight;
							copy.damage = base.damage;
							copy.frameWidth = base.frameWidth;
							copy.frameHeight = base.frameHeight;
							copy.rank = rank;
							copy.name = String.valueOf(name) + (level != 0 ? " " + level : "");
							copy.id = id;
							copy.grade = base.grade;
							copy.vipLevel = vipLevel;
							copy.status = 3;
							for (int i = 0; i < 5; i++) {
								copy.perks[i] = base.perks[i];
								copy.stats[i] = base.stats[i];
								copy.mods[i] = base.mods[i];
							}
							if (player.loadout.items[copy.slot] != null && player.loadout.items[copy.slot].type == copy.type) {
								player.loadout.items[copy.slot].id = id;
							}
						}
						MainCanvas.backgroundBank.addEntry(copy);
					}
					if (mode == 1) {
						String title = message.stream().readUTF();
						MainCanvas.unitBank.setTitle(title);
					}
					if (mode == 2) {
						PlayerData player = zing4u.player;
						for (int i = 0; i < 10; i++) {
							for (int j = 0; j < 5; j++) {
								player.equips[i][j] = message.stream().readShort();
							}
						}
						return;
					}
					return;
				}
				case 105: {
					int gold = message.stream().readInt();
					int cash = message.stream().readInt();
					zing4u.player.gold = gold;
					zing4u.player.cash = cash;
					new StringBuffer("xu= ").append(gold).append(" luong= ").append(cash);
					return;
				}
				case 106: {
					byte effect = message.stream().readByte();
					GameState.addItemEffect(message.stream().readByte(), effect);
					return;
				}
				case 107: {
					byte effect = message.stream().readByte();
					GameState.removeItemEffect(message.stream().readByte(), effect);
					return;
				}
				case 108:
					GameState.removeEffect(message.stream().readByte());
					return;
				case 109: {
					byte mode = message.stream().readByte();
					byte bombId = message.stream().readByte();
					if (mode == 0) {
						int x = message.stream().readInt();
						int y = message.stream().readInt();
						new StringBuffer("bomb x= ").append(x).append(" bomb y= ").append(y);
						GameState.addBomb(new Bomb(bombId, x, y));
					}
					if (mode == 1) {
						GameState.removeBomb(bombId);
						return;
					}
					return;
				}
				case 110: {
					Vector entries = new Vector();
					for (int i = 0; i < 10; i++) {
						byte type = message.stream().readByte();
						byte position = message.stream().readByte();
						int playerId = message.stream().readInt();
						entries.addElement(new HudEntry(type, position, playerId));
					}
					byte effectFlag = message.stream().readByte();
					MainCanvas.clearDialog();
					MainCanvas.hudManager.setEntries(entries, effectFlag);
					synchronized (lock) {
						lock.wait();
					}
					return;
				}
				case 112:
					Inventory.getSlot(12).count = message.stream().readByte();
					Inventory.getSlot(13).count = message.stream().readByte();
					Inventory.getSlot(14).count = message.stream().readByte();
					Inventory.getSlot(15).count = message.stream().readByte();
					return;
				case 113: {
					byte unitIndex = message.stream().readByte();
					byte effect = message.stream().readByte();
					TurnManager.units[unitIndex].applyEffect(effect);
					return;
				}
				case 115: {
					short clanId = message.stream().readShort();
					short length;
					byte[] data = new byte[length = message.stream().readShort()];
					message.stream().read(data, 0, length);
					Image image = Image.createImage(data, 0, length);
					ClanInfo clan;
					(clan = new ClanInfo()).id = clanId;
					clan.icon = image;
					if (!MainCanvas.statusBar.contains(clan.id)) {
						MainCanvas.statusBar.add(clan);
					}
					ItemNotifier.setItemIcon(clanId, image);
					return;
				}
				case 116: {
					MainCanvas.clearDialog();
					byte page = message.stream().readByte();
					Vector clans = new Vector();
					while (message.stream().available() > 0) {
						ClanInfo clan;
						(clan = new ClanInfo()).id = message.stream().readShort();
						clan.name = message.stream().readUTF();
						clan.level = (byte) message.stream().readUnsignedByte();
						clan.progress = (byte) message.stream().readUnsignedByte();
						clan.master = message.stream().readUTF();
						clan.money = message.stream().readInt();
						clan.secondMoney = message.stream().readInt();
						clan.cup = message.stream().readInt();
						new StringBuffer("money2= ").append(clan.secondMoney).append(" cup= ").append(clan.cup);
						clan.memberCount = message.stream().readByte();
						clan.maxMembers = message.stream().readByte();
						clan.description = message.stream().readUTF();
						clans.addElement(clan);
					}
					MainCanvas.clanList.attach(MainCanvas.currentScreen);
					MainCanvas.clanList.setClans(page, clans);
					return;
				}
				case 117: {
					MainCanvas.clearDialog();
					ClanInfo clan;
					(clan = new ClanInfo()).id = message.stream().readShort();
					clan.name = message.stream().readUTF();
					clan.level = (byte) message.stream().readUnsignedByte();
					clan.progress = (byte) message.stream().readUnsignedByte();
					clan.master = message.stream().readUTF();
					clan.money = message.stream().readInt();
					clan.secondMoney = message.stream().readInt();
					clan.cup = message.stream().readInt();
					clan.xp = message.stream().readInt();
					clan.nextXp = message.stream().readInt();
					clan.memberCount = message.stream().readByte();
					clan.maxMembers = message.stream().readByte();
					clan.description = message.stream().readUTF();
					clan.notice = message.stream().readUTF();
					byte itemCount = message.stream().readByte();
					clan.itemNames = new String[itemCount];
					clan.itemValues = new int[itemCount];
					for (int i = 0; i < itemCount; i++) {
						clan.itemNames[i] = message.stream().readUTF();
						clan.itemValues[i] = message.stream().readInt();
					}
					MainCanvas.leftPanel.item = clan;
					MainCanvas.leftPanel.attach(MainCanvas.currentScreen);
					return;
				}
				case 118: {
					byte page = message.stream().readByte();
					Vector players = new Vector();
					message.stream().readUTF();
					while (message.stream().available() > 0) {
						PlayerData player;
						(player = new PlayerData()).id = message.stream().readInt();
						player.player_name = message.stream().readUTF();
						new StringBuffer("name= ").append(player.player_name);
						player.gold = message.stream().readInt();
						player.slot = message.stream().readByte();
						player.isOnline = message.stream().readByte() != 0;
						player.level = message.stream().readUnsignedByte();
						player.rank = message.stream().readByte();
						player.stars = message.stream().readUnsignedByte();
						player.score = message.stream().readInt();
						player.power();
						short[] equips = new short[5];
						for (int i = 0; i < 5; i++) {
							equips[i] = message.stream().readShort();
							player.equips[player.slot][i] = equips[i];
							player.applyEquip();
						}
						player.title = message.stream().readUTF();
						player.subtitle = message.stream().readUTF();
						players.addElement(player);
					}
					this.listener.showRanking(page, players);
					return;
				}
				case 119: {
					message.stream().readByte();
					byte unitIndex = message.stream().readByte();
					byte rewardType = message.stream().readByte();
					String unitName = TurnManager.units[unitIndex].name;
					if (rewardType == 0) {
						int amount = message.stream().readUnsignedShort();
						String text = String.valueOf(unitName) + ": +" + amount + Text.minSuffix();
						MainCanvas.spriteBank.logs.addElement(new LogEntry(text, null));
					}
					if (rewardType == 1) {
						byte itemIndex = message.stream().readByte();
						byte amount = message.stream().readByte();
						String text = String.valueOf(unitName) + " : +" + amount + "x " + InventoryItem.names[itemIndex];
						MainCanvas.spriteBank.logs.addElement(new LogEntry(text, null));
					}
					if (rewardType == 2) {
						ItemEntry item = EquipSet.findItem(message.stream().readByte(), message.stream().readByte(),
								message.stream().readShort());
						String text = String.valueOf(unitName) + " : +" + message.stream().readUTF();
						MainCanvas.spriteBank.logs.addElement(new LogEntry(text, item));
					}
					if (rewardType == 3) {
						byte xp = message.stream().readByte();
						String text = String.valueOf(unitName) + " : +" + xp + "xp";
						MainCanvas.spriteBank.logs.addElement(new LogEntry(text, null));
					}
					if (rewardType == 4) {
						String text = message.stream().readUTF();
						MainCanvas.spriteBank.logs.addElement(new LogEntry("+ " + text, null));
						return;
					}
					return;
				}
				case 120: {
					byte imageIndex = message.stream().readByte();
					int length;
					byte[] data = new byte[length = message.stream().readUnsignedShort()];
					message.stream().read(data, 0, length);
					MainCanvas.saveRecord("bigImage" + imageIndex, data);
					EquipSet.bigImages[imageIndex] = Image.createImage(data, 0, length);
					new StringBuffer("idIMg= ").append(imageIndex).append(" nBig= ").append(MainCanvas.bigImageCount);
					Loader.stageEnd = imageIndex + 90;
					if (imageIndex == 9) {
						Loader.busy = false;
						PacketSender.getInstance().sendByteCode90((byte) 6, (byte) 0);
						MainCanvas.clearDialog();
						this.listener.onResourcesLoaded();
						return;
					}
					return;
				}
				case 121: {
					boolean flag = message.stream().readBoolean();
					String content = message.stream().readUTF();
					String sms = message.stream().readUTF();
					new StringBuffer("conten= ").append(content).append(" sms= ").append(sms);
					this.listener.openPage(content, flag, sms);
					return;
				}
				case 122: {
					Vector templates = new Vector();
					byte mode;
					if ((mode = message.stream().readByte()) == 0) {
						while (message.stream().available() > 0) {
							MessageTemplate template;
							(template = new MessageTemplate()).name = message.stream().readUTF();
							template.address = message.stream().readUTF();
							template.body = message.stream().readUTF();
							templates.addElement(template);
							new StringBuffer("id= ").append(template.name).append(" content=").append(template.address);
						}
						this.listener.showList(templates);
					}
					if (mode == 2) {
						String number = message.stream().readUTF();
						String content = message.stream().readUTF();
						this.listener.saveValue(number, content);
						return;
					}
					return;
				}
				case 123: {
					System.out.println("CHAT TO TEAM");
					MenuEntry entry;
					(entry = new MenuEntry()).label = String.valueOf(message.stream().readUTF()) + " " + Text.teamSuffix();
					entry.value = message.stream().readUTF();
					this.listener.showEntry(entry);
					return;
				}
				case 124: {
					byte unitIndex = message.stream().readByte();
					byte targetIndex = message.stream().readByte();
					TurnManager.units[unitIndex].setTarget(targetIndex);
					TurnManager.units[unitIndex].faceTowards(TurnManager.units[targetIndex].x, TurnManager.units[unitIndex].x);
					if (MainCanvas.currentScreen == MainCanvas.spriteBank) {
						synchronized (lock) {
							lock.wait();
						}
						return;
					}
					return;
				}
				case 125:
					if (message.stream().readByte() == 0) {
						byte count = message.stream().readByte();
						for (int i = 0; i < count; i++) {
							byte type = message.stream().readByte();
							short amount = message.stream().readShort();
							String name = message.stream().readUTF();
							String description = message.stream().readUTF();
							new StringBuffer("id= ").append(type).append("numb= ").append(amount)
									.append("nName= ").append(name).append(" mDetail= ").append(description);
							ItemEntry item;
							(item = new ItemEntry()).type = type;
							item.name = name;
							item.description = description;
							item.active = true;
							item.group = type;
							item.amount = amount;
							if (item.icon == null && ImageRegistry.contains(type)) {
								item.icon = ImageRegistry.getImage(type);
							}
							BackgroundBank.addItem(item);
						}
						return;
					}
					return;
				case 126: {
					byte target = message.stream().readByte();
					int iconId = message.stream().readUnsignedByte();
					short length = message.stream().readShort();
					new StringBuffer("Get material Icon ").append(iconId).append(" lent= ")
							.append(length);
					byte[] data = new byte[length];
					message.stream().read(data, 0, length);
					Image image = Image.createImage(data, 0, length);
					if (target == 0) {
						ImageRegistry.register(new CachedImage(iconId, image));
						MainCanvas.backgroundBank.setIcon(iconId, image);
					}
					if (target == 1) {
						ImageRegistry.register(new CachedImage(iconId, image));
						MainCanvas.textRenderer.setIcon(iconId, image);
					}
					if (target == 2) {
						GameState.world.setIcon(iconId, image);
					}
					if (target == 3) {
						byte index = message.stream().readByte();
						MainCanvas.shopScreen.findItem(index).icon = image;
					}
					if (target == 4) {
						byte index = message.stream().readByte();
						ViewState formula = MainCanvas.saveScreen.findItem(index);
						for (int i = 0; i < formula.icons.length; i++) {
							if (formula.itemIds[i] == iconId) {
								formula.icons[i] = image;
							}
						}
						return;
					}
					return;
				}
				default:
					return;
			}
			return;
		} catch (Exception ex) {
			return;
		}
	}

	public static void clears() {
		instance = null;
		loading = false;
		lock = null;
	}
}
