package app.core;

/**
 * The fighters of the battle and whose turn it is. players is indexed as the server numbers them
 * (the seats of message 20, then the pieces message 89 adds); currentIndex is the player whose turn
 * it is (message 24), -1 before the first turn.
 */
public class PlayerManager {
    public static Player[] players;
    public static int currentIndex;
    public static byte mapIndex;
    public static byte playerCount;

    static {
        Static.regClass(6);
        cinitclone();
    }

    /** The player whose turn it is, or null. */
    public static Player current() {
        // -1 before the first turn, or any index past the array, gives null.
        return currentIndex >= 0 && currentIndex < players.length ? players[currentIndex] : null;
    }

    /** True while it is the own player's turn and its shot is not sent yet: aiming and sending are open. */
    public static boolean isActive() {
        Player player = current();
        // Only the own fighter (ready), still in the battle (state 0), and not busy.
        return player != null && player.ready && player.state == 0 && !Player.busy;
    }

    /** Message 24: the turn goes to the player at index. */
    public static void startTurn(byte index) {
        currentIndex = index;
        // Every new turn clears the lock.
        Player.locked = false;
        BattleScreen.camera.focus(index);
        if (isActive()) {
            BattleScreen.showBanner("Lượt của bạn");
        }
    }

    /** The player the server numbers index (the array is searched, as pieces may be added later). */
    public static Player getPlayer(byte index) {
        // Searched by the server's number, not by array position.
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null && players[i].index == index) {
                return players[i];
            }
        }
        return null;
    }

    /** Message 53: the player stands at (x, y) at once. */
    public static void place(byte index, short x, short y) {
        // Here index is used directly as the array position.
        Player player = players[index];
        // The walk path is dropped, so it cannot pull the player back off the new spot.
        player.moveX = null;
        player.x = x;
        player.y = y;
    }

    /** Message 93: the player jumps to (x, y). */
    public static void fly(byte index, short x, short y) {
        players[index].flyTo(x, y);
        if (MainCanvas.world == MainCanvas.battle) {
            BattleScreen.hold(false);
        }
    }

    public static void cinitclone() {
        // Eight slots.
        players = new Player[8];
        currentIndex = -1;
        mapIndex = 0;
        playerCount = 0;
    }

    public static void clears() {
        players = null;
        currentIndex = 0;
        mapIndex = 0;
        playerCount = 0;
    }
}
