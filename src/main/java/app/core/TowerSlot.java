package app.core;

/**
 * One row of the battle list that message 110 brings (EnemyList): two bytes and a value, in the
 * order the server sends them.
 */
public class TowerSlot {
    /**
     * Java bytes are signed, so a wire value above 127 reads here as negative.
     */
    public byte type;
    public byte position;
    public int value;

    public TowerSlot(byte type, byte position, int value) {
        this.type = type;
        this.position = position;
        this.value = value;
    }
}
