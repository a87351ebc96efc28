/*
 * Keeps a registry of numeric class ids and dispatches per-class hooks by id. Classes call
 * regClass from their static initializers (MessageSender registers 56), so staticvector fills with
 * ids in the order those classes are first initialized. An instance passes that shared vector to
 * its lib.Stack superclass. cinitclones and clears then map an id to that class's static
 * cinitclone or clears method through two parallel switches. Both switches must keep the same
 * id-to-class mapping, and each id must match what its class passes to regClass.
 */
package app.core;

import java.util.Vector;

import lib.Stack;

public final class Static extends Stack {

    /**
     * Every instance hands the same static vector to the Stack constructor, so all Static objects
     * are built over one list of registered ids.
     */
    public Static() {
        super(staticvector);
    }

    /**
     * Static fields are set up when Static is first initialized, which the first regClass call
     * from any class's static block triggers. So the vector exists before the first addElement,
     * even though it is declared below the constructor.
     */
    private static java.util.Vector staticvector = new java.util.Vector();

    /**
     * Appends the id boxed as an Integer, with no range or duplicate check. An id outside 0 to 59
     * is stored but later matches no case, and a repeated id is stored twice.
     */
    public static void regClass(int id) { staticvector.addElement(new Integer(id)); }

    /**
     * Runs the cinitclone of the class with this id. An id outside 0 to 59 matches no case and
     * does nothing. A new class needs the same id here, in clears and in its own regClass call.
     */
    public final void cinitclones(int id) {
        // Each case calls a static method on the named class and then breaks, so one id runs
        // exactly one hook. Ids run from 0 to 59 with no gaps.
        switch (id) {
            case 0: GameSettings.cinitclone(); break;
            case 1: MessageHandler.cinitclone(); break;
            case 2: SocketClient.cinitclone(); break;
            case 3: ClanScreen.cinitclone(); break;
            case 4: ResourceLoader.cinitclone(); break;
            case 5: Player.cinitclone(); break;
            case 6: PlayerManager.cinitclone(); break;
            case 7: BoardList.cinitclone(); break;
            case 8: GraphicsOptionsScreen.cinitclone(); break;
            case 9: BaseScreen.cinitclone(); break;
            case 10: BulletInfo.cinitclone(); break;
            case 11: ButtonBar.cinitclone(); break;
            case 12: ClanInfo.cinitclone(); break;
            case 13: EquipmentScreen.cinitclone(); break;
            case 14: ForgeScreen.cinitclone(); break;
            case 15: BattleScreen.cinitclone(); break;
            case 16: CharacterScreen.cinitclone(); break;
            case 17: CameraView.cinitclone(); break;
            case 18: CharacterData.cinitclone(); break;
            case 19: EffectLayer.cinitclone(); break;
            case 20: KeyState.cinitclone(); break;
            case 21: ServerConfig.cinitclone(); break;
            case 22: BoxScreen.cinitclone(); break;
            case 23: LobbyScreen.cinitclone(); break;
            case 24: DialogPanel.cinitclone(); break;
            case 25: BoardScreen.cinitclone(); break;
            case 26: RewardListScreen.cinitclone(); break;
            case 27: ExplosionEffect.cinitclone(); break;
            case 28: ListScreen.cinitclone(); break;
            case 29: EquipmentInfo.cinitclone(); break;
            case 30: EventQueue.cinitclone(); break;
            case 31: AccountDialog.cinitclone(); break;
            case 32: ItemShopScreen.cinitclone(); break;
            case 33: FriendList.cinitclone(); break;
            case 34: ShotInfo.cinitclone(); break;
            case 35: WindInfo.cinitclone(); break;
            case 36: ItemEntry.cinitclone(); break;
            case 37: FontRenderer.cinitclone(); break;
            case 38: KeyMapping.cinitclone(); break;
            case 39: SlotManager.cinitclone(); break;
            case 40: LoginScreen.cinitclone(); break;
            case 41: MissionInfo.cinitclone(); break;
            case 42: MapManager.cinitclone(); break;
            case 43: Prefs.cinitclone(); break;
            case 44: AbilityShopScreen.cinitclone(); break;
            case 45: ArmySkillForm.cinitclone(); break;
            case 46: MainCanvas.cinitclone(); break;
            case 47: TurnClock.cinitclone(); break;
            case 48: Fonts.cinitclone(); break;
            case 49: AgentInfo.cinitclone(); break;
            case 50: EventDispatcher.cinitclone(); break;
            case 51: StringTable.cinitclone(); break;
            case 52: Texts.cinitclone(); break;
            case 53: ImageRegistry.cinitclone(); break;
            case 54: ScrollMenu.cinitclone(); break;
            case 55: waptai3s.cinitclone(); break;
            // MessageSender's cinitclone has an empty body, so this case changes nothing.
            case 56: MessageSender.cinitclone(); break;
            case 57: ZoneMap.cinitclone(); break;
            case 58: ItemFactory.cinitclone(); break;
            case 59: zing4u.cinitclone(); break;
        }
    }

    /**
     * Matches cinitclones case for case but calls each class's clears instead. For example, id 56
     * runs MessageSender.clears, which sets its shared instance to null. Ids outside 0 to 59 do
     * nothing here either.
     */
    public final void clears(int id) {
        switch (id) {
            case 0: GameSettings.clears(); break;
            case 1: MessageHandler.clears(); break;
            case 2: SocketClient.clears(); break;
            case 3: ClanScreen.clears(); break;
            case 4: ResourceLoader.clears(); break;
            case 5: Player.clears(); break;
            case 6: PlayerManager.clears(); break;
            case 7: BoardList.clears(); break;
            case 8: GraphicsOptionsScreen.clears(); break;
            case 9: BaseScreen.clears(); break;
            case 10: BulletInfo.clears(); break;
            case 11: ButtonBar.clears(); break;
            case 12: ClanInfo.clears(); break;
            case 13: EquipmentScreen.clears(); break;
            case 14: ForgeScreen.clears(); break;
            case 15: BattleScreen.clears(); break;
            case 16: CharacterScreen.clears(); break;
            case 17: CameraView.clears(); break;
            case 18: CharacterData.clears(); break;
            case 19: EffectLayer.clears(); break;
            case 20: KeyState.clears(); break;
            case 21: ServerConfig.clears(); break;
            case 22: BoxScreen.clears(); break;
            case 23: LobbyScreen.clears(); break;
            case 24: DialogPanel.clears(); break;
            case 25: BoardScreen.clears(); break;
            case 26: RewardListScreen.clears(); break;
            case 27: ExplosionEffect.clears(); break;
            case 28: ListScreen.clears(); break;
            case 29: EquipmentInfo.clears(); break;
            case 30: EventQueue.clears(); break;
            case 31: AccountDialog.clears(); break;
            case 32: ItemShopScreen.clears(); break;
            case 33: FriendList.clears(); break;
            case 34: ShotInfo.clears(); break;
            case 35: WindInfo.clears(); break;
            case 36: ItemEntry.clears(); break;
            case 37: FontRenderer.clears(); break;
            case 38: KeyMapping.clears(); break;
            case 39: SlotManager.clears(); break;
            case 40: LoginScreen.clears(); break;
            case 41: MissionInfo.clears(); break;
            case 42: MapManager.clears(); break;
            case 43: Prefs.clears(); break;
            case 44: AbilityShopScreen.clears(); break;
            case 45: ArmySkillForm.clears(); break;
            case 46: MainCanvas.clears(); break;
            case 47: TurnClock.clears(); break;
            case 48: Fonts.clears(); break;
            case 49: AgentInfo.clears(); break;
            case 50: EventDispatcher.clears(); break;
            case 51: StringTable.clears(); break;
            case 52: Texts.clears(); break;
            case 53: ImageRegistry.clears(); break;
            case 54: ScrollMenu.clears(); break;
            case 55: waptai3s.clears(); break;
            // After this, MessageSender.getInstance builds a new sender, whose sink must be
            // assigned again before anything is sent.
            case 56: MessageSender.clears(); break;
            case 57: ZoneMap.clears(); break;
            case 58: ItemFactory.clears(); break;
            case 59: zing4u.clears(); break;
        }
    }
}
