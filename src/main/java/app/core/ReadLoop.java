/*
 * Reader thread for a SocketClient. While the client is connected, it reads one framed message at
 * a time, decrypts it once encryption is on, and hands the Packet to the listener. A packet of
 * type -27 is handled here instead and installs the session key that SocketClient and WriteLoop
 * rely on. If the loop ends while the client is still marked connected, the listener is told
 * whether the link was lost or never came up, and the client is closed.
 */
package app.core;

import java.io.IOException;

public final class ReadLoop implements Runnable {
    private SocketClient connection;

    ReadLoop(SocketClient connection) {
        this.connection = connection;
    }

    public final void run() {
        try {
            while (this.connection.connected) {
                // Every byte is decrypted in stream order, so the receive key position keeps pace
                // with the sender's encryption.
                byte type = this.connection.input.readByte();
                if (this.connection.encrypted) {
                    type = SocketClient.decryptByte(this.connection, type);
                }

                System.out.println("CMD= " + type);
                Packet packet;
                if (type == 90) {
                    // this command carries a 4-byte length
                    packet = SocketClient.readPacket(this.connection, type);
                } else {
                    int size;
                    if (this.connection.encrypted) {
                        byte high = this.connection.input.readByte();
                        byte low = this.connection.input.readByte();
                        // High byte first, each decrypted separately; for example, 0x01 then 0x2C
                        // give size 300.
                        size = (SocketClient.decryptByte(this.connection, high) & 255) << 8 | SocketClient.decryptByte(this.connection, low) & 255;
                        if (type == 90) {
                            System.out.println("cmd 90 size= " + size);
                        }
                    } else {
                        size = this.connection.input.readUnsignedShort();
                    }

                    byte[] data = new byte[size];
                    int read = 0;
                    int total = 0;

                    // A read may return fewer bytes than requested, so this repeats until the
                    // payload is full or the stream returns -1.
                    while (read != -1 && total < size) {
                        read = this.connection.input.read(data, total, size - total);
                        if (read > 0) {
                            total += read;
                        }
                    }

                    // Counted as the payload plus 5, the same amount SocketClient adds per sent
                    // packet.
                    this.connection.bytesReceived += total + 5;
                    if (this.connection.encrypted) {
                        for (int i = 0; i < data.length; ++i) {
                            data[i] = SocketClient.decryptByte(this.connection, data[i]);
                        }
                    }

                    packet = new Packet(type, data);
                }

                // Exceptions from a handler are ignored so that one bad packet does not stop the
                // reader.
                try {
                    if (packet.type == -27) {
                        this.handleSetup(packet);
                        continue;
                    }

                    this.connection.listener.onEvent(packet);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        // connected still being true means the loop ended on an exception, not through close().
        if (this.connection.connected) {
            if (this.connection.listener != null) {
                // More than 500 ms since lastReceiveTime (set when ConnectTask finishes
                // connecting) counts as a lost link; a quicker failure is reported as a failed
                // connect.
                if (System.currentTimeMillis() - this.connection.lastReceiveTime > 500L) {
                    this.connection.listener.onConnectionLost();
                } else {
                    this.connection.listener.onConnectFailed();
                }
            }

            if (SocketClient.getConnection(this.connection) != null) {
                SocketClient.disconnectQuietly(this.connection);
            }
        }

    }

    // reads the session key and switches the connection to encrypted mode
    private void handleSetup(Packet packet) throws IOException {
        // Payload layout: a length byte followed by that many key bytes.
        byte length = packet.dataInput.readByte();
        this.connection.cipherKey = new byte[length];

        for (int i = 0; i < length; ++i) {
            this.connection.cipherKey[i] = packet.dataInput.readByte();
        }

        // Each byte is XORed with the already-updated byte before it, giving a running XOR: raw 1,
        // 2, 4 becomes 1, 3, 7.
        for (int i = 0; i < this.connection.cipherKey.length - 1; ++i) {
            this.connection.cipherKey[i + 1] = (byte) (this.connection.cipherKey[i + 1] ^ this.connection.cipherKey[i]);
        }

        // Set only after the whole key is built; WriteLoop starts sending only once this flag is
        // true.
        this.connection.encrypted = true;
    }
}
