/*
 * Builds outgoing client messages and hands them off. Each send method creates a Packet tagged
 * with a fixed type byte, writes that message's fields in order through packet.output, and passes
 * the packet to sink.onEvent. One shared instance comes from getInstance, and sink must be
 * assigned before any send, because every method calls sink.onEvent without a null check. Write
 * failures are caught and ignored, so the packet still reaches the sink holding whatever was
 * written before the failure. Several methods choose their fields from a mode byte, so the body
 * layout depends on the values passed.
 */
package app.core;

import java.io.IOException;
import java.util.Vector;

public final class MessageSender {

    /**
     * Receives every built packet. It is package-private so code in app.core can install it, and
     * it is null until something assigns it.
     */
    ActionListener sink;
    /**
     * Created lazily by getInstance and reset to null by clears, so the first getInstance after
     * clears builds a new sender whose sink is null again.
     */
    private static MessageSender instance;

    static {
        // Records id 56 with Static; Static.cinitclones and Static.clears map 56 back to this
        // class's cinitclone and clears.
        Static.regClass(56);
        cinitclone();
    }

        public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    /**
     * The body is a count byte, then index, x and y as shorts and type as a byte for each cell.
     * For three cells that is 1 + 3 × 4 = 13 fields. Every element must be a GridCell; a failed
     * cast is not caught here, because only IOException is.
     */
    public final void sendObjectList(Vector vector) {
        Packet packet = new Packet((byte) -92);
        try {
            packet.output.writeByte(vector.size());
            new StringBuffer("size ddat gui len= ").append(vector.size());
            for (int i = 0; i < vector.size(); i++) {
                GridCell gridcell = (GridCell) vector.elementAt(i);
                packet.output.writeShort(gridcell.index);
                packet.output.writeShort(gridcell.x);
                packet.output.writeShort(gridcell.y);
                packet.output.writeByte(gridcell.type);
                new StringBuffer("index = ").append(gridcell.index).append(" x= ").append(gridcell.x).append(" y= ").append(gridcell.y).append(" type= ").append(gridcell.type);
            }
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    /**
     * Mode 1 appends value. Mode 2 appends an empty UTF string and ignores value. Any other mode
     * sends the mode byte alone.
     */
    public final void sendFlagPair(byte mode, byte value) {
        Packet packet = new Packet((byte) -28);
        try {
            packet.output.writeByte(mode);
            if (mode == 1) {
                packet.output.writeByte(value);
            }
            if (mode == 2) {
                packet.output.writeUTF("");
            }
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendFlagAndText(byte first, byte second, String s) {
        Packet packet = new Packet((byte) 8);
        try {
            packet.output.writeByte(first);
            packet.output.writeByte(second);
            packet.output.writeUTF(s);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    /**
     * Type 15 has no body; the type byte alone is the message.
     */
    public final void sendEmpty() {
        Packet packet = new Packet((byte) 15);
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendText(String s) {
        Packet packet = new Packet((byte) 9);
        try {
            packet.output.writeUTF(s);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendByteValue(int i) {
        Packet packet = new Packet((byte) 30);
        try {
            packet.output.writeByte(i);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void requestFriends() {
        Packet packet = new Packet((byte) 29);
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendIntValue(int i) {
        Packet packet = new Packet((byte) 32);
        try {
            packet.output.writeInt(i);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendIntAndText(int i, String s) {
        Packet packet = new Packet((byte) 5);
        try {
            packet.output.writeInt(i);
            packet.output.writeUTF(s);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    /**
     * The body is always the int 0, whatever the caller wants.
     */
    public final void requestStats() {
        Packet packet = new Packet((byte) 42);
        try {
            packet.output.writeInt(0);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendFlag(byte value) {
        Packet packet = new Packet((byte) 58);
        try {
            packet.output.writeByte(value);
        } catch (IOException e) { }
        sink.onEvent(packet);
    }

    /**
     * s is written only in mode 1; in any other mode it is ignored and may be null.
     */
    public final void sendFlagText(byte mode, String s) {
        Packet packet = new Packet((byte) 122);
        try {
            packet.output.writeByte(mode);
            if (mode == 1) {
                packet.output.writeUTF(s);
            }
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendCode83(byte value) {
        Packet packet = new Packet((byte) 83);
        try {
            packet.output.writeByte(value);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendThreeTexts(String s, String s1, String s2) {
        Packet packet = new Packet((byte) 77);
        try {
            packet.output.writeUTF(s);
            packet.output.writeUTF(s1);
            packet.output.writeUTF(s2);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendShortPair(short first, short second) {
        // While BattleScreen.locked or Player.locked is set, nothing is built or sent, and the
        // call is dropped without queueing.
        if (!BattleScreen.locked && !Player.locked) {
            Packet packet = new Packet((byte) 53);
            try {
                packet.output.writeShort(first);
                packet.output.writeShort(second);
            } catch (Exception e) { }
            sink.onEvent(packet);
            packet.close();
        }
    }

    public final void sendBoolInt(boolean flag, int i) {
        Packet packet = new Packet((byte) 78);
        try {
            packet.output.writeBoolean(flag);
            packet.output.writeInt(i);
        } catch (Exception e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendByteCode26(byte value) {
        // Dropped while BattleScreen.locked is set; unlike sendShortPair, Player.locked does not
        // block it.
        if (!BattleScreen.locked) {
            Packet packet = new Packet((byte) 26);
            try {
                packet.output.writeByte(value);
            } catch (Exception e) { }
            sink.onEvent(packet);
            packet.close();
        }
    }

    /**
     * Each int goes out through writeByte, and no length comes first, so the receiver must know
     * the count. For example, {1, 2, 3} gives a three-byte body.
     */
    public final void sendIntArray(int values[]) {
        Packet packet = new Packet((byte) 68);
        try {
            for (int i = 0; i < values.length; i++) {
                packet.output.writeByte(values[i]);
            }
        } catch (Exception e) { }
        sink.onEvent(packet);
        packet.close();
        new StringBuffer("SendM changeGun ").append(values.length);
    }

    public final void sendByteOp56(int i) {
        Packet packet = new Packet((byte) 56);
        try {
            packet.output.writeByte(i);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendIntOp34(int i) {
        Packet packet = new Packet((byte) 34);
        try {
            packet.output.writeInt(i);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendByteOpPair(byte first, byte second) {
        Packet packet = new Packet((byte) 74);
        try {
            packet.output.writeByte(first);
            packet.output.writeByte(second);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendByteText(byte value, String s) {
        // A null text becomes the empty string before writeUTF, so a missing text is sent as an
        // empty one.
        if (s == null) {
            s = "";
        }
        Packet packet = new Packet((byte) 85);
        try {
            packet.output.writeByte(value);
            packet.output.writeUTF(s);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendTextOp127(String s) {
        Packet packet = new Packet((byte) 127);
        try {
            packet.output.writeUTF(s);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendBytePair(byte first, byte second) {
        Packet packet = new Packet((byte) 90);
        try {
            packet.output.writeByte(first);
            packet.output.writeByte(second);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    /**
     * Mode 1 writes the id count as a byte and then each id as an int, ignoring shortValue and
     * byteValue. Mode 0 writes shortValue then byteValue and ignores ids, which may then be null.
     * Other modes send only the mode byte. For example, mode 1 with ids {7, 9} gives the fields 1,
     * 2, 7, 9.
     */
    public final void sendMixed(byte mode, int ids[], short shortValue, byte byteValue) {
        Packet packet = new Packet((byte) 104);
        try {
            packet.output.writeByte(mode);
            if (mode == 1) {
                packet.output.writeByte(ids.length);
                for (int i = 0; i < ids.length; i++) {
                    packet.output.writeInt(ids[i]);
                }

            }
            if (mode == 0) {
                packet.output.writeShort(shortValue);
                packet.output.writeByte(byteValue);
            }
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendByteOp110(byte value) {
        Packet packet = new Packet((byte) 110);
        try {
            packet.output.writeByte(value);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    /**
     * The body is the device's microedition.platform system property, written as a UTF string.
     */
    public final void sendPlatform() {
        Packet packet = new Packet((byte) 114);
        try {
            packet.output.writeUTF(System.getProperty("microedition.platform"));
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendByteInt(byte value, int i) {
        Packet packet = new Packet((byte) -2);
        try {
            packet.output.writeByte(value);
            packet.output.writeInt(i);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void requestClanPage(byte value) {
        Packet packet = new Packet((byte) 116);
        try {
            packet.output.writeByte(value);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendShort(short value) {
        // 0 and -1 are never sent. A value held by clanIcons is dispatched locally through
        // EventDispatcher instead of being sent.
        if (value != 0 && value != -1) {
            if (MainCanvas.clanIcons.hasImage(value)) {
                EventDispatcher.dispatchImage(value, MainCanvas.clanIcons.get(value));
            } else {
                Packet packet = new Packet((byte) 115);
                try {
                    packet.output.writeShort(value);
                } catch (Exception e) { }
                sink.onEvent(packet);
            }
        }
    }

    public final void sendShortOp(short value) {
        Packet packet = new Packet((byte) 117);
        try {
            packet.output.writeShort(value);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendByteShort(byte value, short shortValue) {
        Packet packet = new Packet((byte) 118);
        try {
            packet.output.writeByte(value);
            packet.output.writeShort(shortValue);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendByteOp120(byte value) {
        Packet packet = new Packet((byte) 120);
        try {
            packet.output.writeByte(value);
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    /**
     * Both i and j go out through writeByte. j is appended only for modes 3 and 4, so other modes
     * carry only mode and i.
     */
    public final void sendByteIntInt(byte mode, int i, int j) {
        Packet packet = new Packet((byte) 126);
        try {
            packet.output.writeByte(mode);
            packet.output.writeByte(i);
            if (mode == 3) {
                packet.output.writeByte(j);
            }
            if (mode == 4) {
                packet.output.writeByte(j);
            }
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    /**
     * third is appended only when second is 2.
     */
    public final void sendThreeBytes(byte first, byte second, byte third) {
        Packet packet = new Packet((byte) -18);
        try {
            packet.output.writeByte(first);
            packet.output.writeByte(second);
            if (second == 2) {
                packet.output.writeByte(third);
            }
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    /**
     * Mode 0 writes mode, count, then count pairs of an int id and a byte value, so both arrays
     * need at least count entries. Otherwise the index exception is caught and a partial body is
     * sent. Mode 1 writes only the mode; any other mode leaves the body empty.
     */
    public final void sendItemList(byte mode, byte count, int ids[], byte values[]) {
        Packet packet = new Packet((byte) 17);
        try {
            if (mode == 0) {
                packet.output.writeByte(mode);
                packet.output.writeByte(count);
                for (int i = 0; i < count; i++) {
                    packet.output.writeInt(ids[i]);
                    packet.output.writeByte(values[i]);
                    new StringBuffer("ID= ").append(ids[i]);
                }

            }
            if (mode == 1) {
                packet.output.writeByte(mode);
            }
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    /**
     * The three trailing bytes follow only in mode 1; other modes send the mode byte alone.
     */
    public final void sendFourBytes(byte mode, byte second, byte third, byte fourth) {
        Packet packet = new Packet((byte) -3);
        try {
            packet.output.writeByte(mode);
            if (mode == 1) {
                packet.output.writeByte(second);
                packet.output.writeByte(third);
                packet.output.writeByte(fourth);
            }
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    public final void sendNoArgs() {
        Packet packet = new Packet((byte) -19);
        sink.onEvent(packet);
    }

    /**
     * second and third follow only in mode 1.
     */
    public final void sendByteTriple(byte mode, byte second, byte third) {
        Packet packet = new Packet((byte) -12);
        try {
            packet.output.writeByte(mode);
            if (mode == 1) {
                packet.output.writeByte(second);
                packet.output.writeByte(third);
            }
        } catch (Exception e) { }
        sink.onEvent(packet);
    }

    /**
     * Although i is an int, it goes out through writeByte, so only its low byte is sent; 300
     * arrives as 44.
     */
    public final void sendByteIntOp(byte value, int i) {
        Packet packet = new Packet((byte) -14);
        try {
            packet.output.writeByte(value);
            packet.output.writeByte(i);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendByteOpNeg17(byte value) {
        Packet packet = new Packet((byte) -17);
        try {
            packet.output.writeByte(value);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    /**
     * value follows only in mode 1.
     */
    public final void sendByteOpNeg23(byte mode, byte value) {
        Packet packet = new Packet((byte) -23);
        try {
            packet.output.writeByte(mode);
            if (mode == 1) {
                packet.output.writeByte(value);
            }
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    /**
     * The body is kind as a byte, then the amount as an int.
     */
    public final void sendContribution(byte kind, int i) {
        new StringBuffer("Gop tien ").append(kind).append(" soluong= ").append(i);
        Packet packet = new Packet((byte) -21);
        try {
            packet.output.writeByte(kind);
            packet.output.writeInt(i);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    public final void sendByteIntNeg25(byte value, int i) {
        Packet packet = new Packet((byte) -25);
        try {
            packet.output.writeByte(value);
            packet.output.writeInt(i);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    /**
     * Acknowledges the room list: sent by the dispatcher right after it has shown message 6, so it
     * goes back as type 6 with no body.
     */
    public final void sendAck() {
        Packet packet = new Packet((byte) 6);
        sink.onEvent(packet);
        packet.close();
    }

    /**
     * A waiting-room action byte, sent by the dispatcher when a battle ends (message 75), so it
     * goes back as type 75 with the action as its only byte.
     */
    public final void sendCommand(byte action) {
        Packet packet = new Packet((byte) 75);
        try {
            packet.output.writeByte(action);
        } catch (IOException e) { }
        sink.onEvent(packet);
        packet.close();
    }

    /**
     * Empty hook that Static.cinitclones runs for id 56; nothing in this class is re-seeded by it.
     */
    public static void cinitclone() {
    }

    /**
     * Static.clears runs this for id 56. Callers still holding the old instance keep it and its
     * sink.
     */
    public static void clears() {
        instance = null;
    }
}
