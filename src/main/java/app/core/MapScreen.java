package app.core;

/**
 * The map screen slot of MainCanvas (mapScreen). The files keep and clear the slot but call nothing
 * on it; the battle's map is drawn by Renderer from MapManager's records.
 */
public class MapScreen {
}
