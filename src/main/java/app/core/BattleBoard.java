package app.core;

/**
 * The battle board (BattleScreen.board): puts the pieces of message 89 (the CharInfo list the
 * waiting room keeps as pieces: id, name, character) on the map as the battle's players. Each new
 * piece names the next seat of message 20 that has no player yet, in seat order; a piece already
 * on the board is moved, and pieces past the seats (bosses) get players of their own after them.
 */
public class BattleBoard {

    public void placePlayers(short[] xs, short[] ys) {
        // The last xs.length pieces are the new ones, so pieces must hold at least that many.
        int first = MainCanvas.waitingRoom.pieces.size() - xs.length;
        for (int i = 0; i < xs.length; i++) {
            CharInfo info = (CharInfo) MainCanvas.waitingRoom.pieces.elementAt(first + i);
            Player player = find(info.id);
            if (player == null) {
                // With no free seat, a player is appended at index players.length and the array
                // grows by one. Index and position stay equal.
                player = new Player(PlayerManager.players.length, info.slot);
                Player[] grown = new Player[PlayerManager.players.length + 1];
                System.arraycopy(PlayerManager.players, 0, grown, 0, PlayerManager.players.length);
                grown[player.index] = player;
                PlayerManager.players = grown;
            }
            player.playerId = info.id;
            player.name = info.name;
            // Only the own id is ready, and it becomes the active index.
            player.ready = info.id == zing4u.player.id;
            if (player.ready) {
                BattleScreen.activeIndex = player.index;
            }
            player.x = xs[i];
            player.y = ys[i];
            // characters 23 and 24 come onto the board with a jump the dispatcher waits for
            if (i == xs.length - 1 && (info.slot == 23 || info.slot == 24)) {
                // Starts 200 above its place and flies down. hold(true) makes the dispatcher wait
                // for the landing.
                player.y = ys[i] - 200;
                player.flyTo(xs[i], ys[i]);
                BattleScreen.hold(true);
            }
        }
    }

    /** The player already named by this id, else the first seat without a name. */
    private static Player find(int id) {
        Player free = null;
        for (int i = 0; i < PlayerManager.players.length; i++) {
            Player player = PlayerManager.players[i];
            // A named seat with this id wins over any free seat found earlier. Seats without a
            // name count as free.
            if (player != null && player.name != null && player.playerId == id) {
                return player;
            }
            if (player != null && player.name == null && free == null) {
                free = player;
            }
        }
        return free;
    }
}
