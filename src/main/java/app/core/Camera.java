package app.core;

/**
 * The battle camera (BattleScreen.camera). offsetX/offsetY are the map point at the screen's top
 * left corner; the battle draws the map moved by them. It follows the bullet in flight and stays
 * where it landed, until it is told to focus on a player (the turn's player, a flying player); it
 * stays inside the map.
 */
public class Camera {
    public static int offsetX;
    public static int offsetY;

    /**
     * -1 means no player is focused.
     */
    private int focusIndex = -1;
    private int[] landing;

    public void focus(int index) {
        focusIndex = index;
        landing = null;
    }

    /** Eases the iconIds a quarter of the way to the followed point each frame. */
    public void update() {
        int x;
        int y;
        Player[] players = PlayerManager.players;
        int[] lead = ShotInfo.active ? ShotInfo.lead() : null;
        if (lead != null) {
            // A bullet in flight sets landing every frame. After the shot ends, the camera stays
            // on the last point until focus clears it.
            landing = lead;
        }
        if (landing != null) {
            x = landing[0];
            y = landing[1];
        } else if (focusIndex >= 0 && focusIndex < players.length && players[focusIndex] != null) {
            x = players[focusIndex].x;
            y = players[focusIndex].y;
        } else {
            return;
        }
        // Centres the point and keeps the view between 0 and the map size less the screen size.
        // When the map is smaller than the screen, that bound is below 0 and the result is 0.
        int wantX = clamp(x - MainCanvas.screenWidth / 2, BattleScreen.renderer.width() - MainCanvas.screenWidth);
        int wantY = clamp(y - MainCanvas.screenHeight / 2, BattleScreen.renderer.height() - MainCanvas.screenHeight);
        offsetX += step(wantX - offsetX);
        offsetY += step(wantY - offsetY);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    private static int step(int gap) {
        // Moves a quarter of the gap, but at least 1 px so the camera reaches the target: a gap of
        // 10 moves 2, and a gap of -3 moves -1.
        int d = gap / 4;
        return d != 0 ? d : gap > 0 ? 1 : gap < 0 ? -1 : 0;
    }
}
