/*
 * Message unit exchanged by SocketClient: a type byte plus a payload. An outgoing packet is built
 * by writing to output, and SocketClient then takes the bytes from buffer. An incoming packet
 * wraps the received bytes and is read through dataInput. The fields for the other direction stay
 * null.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Packet {
    public byte type;
    ByteArrayOutputStream buffer;
    DataOutputStream output;
    private ByteArrayInputStream input = null;
    DataInputStream dataInput = null;

    public Packet() {
        buffer = null;
        output = null;
        // The no-argument form uses type 1.
        type = 1;
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    public Packet(byte type) {
        buffer = null;
        output = null;
        this.type = type;
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    public Packet(byte type, byte[] data) {
        buffer = null;
        output = null;
        this.type = type;
        input = new ByteArrayInputStream(data);
        dataInput = new DataInputStream(input);
    }

    public final DataInputStream getDataInput() {
        return this.dataInput;
    }

    /**
     * Closes whichever stream the packet holds; IO errors are ignored.
     */
    public final void close() {
        try {
            if (dataInput != null) {
                dataInput.close();
            }

            if (output == null) {
                return;
            }

            output.close();
        } catch (IOException e) {
        }

    }
}
