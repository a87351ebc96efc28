/*
 * Single shared client connection holding the socket, its streams, the state flags and a rolling
 * XOR cipher. showText starts a ConnectTask when the client is idle. onEvent only queues outgoing
 * packets, which WriteLoop sends through writePacket once encryption is on. ReadLoop and the other
 * tasks reach private state through the static accessors. One key is used with separate positions
 * for sending and receiving, so both ends must handle bytes in the same order; close resets the
 * key and both positions.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class SocketClient implements ActionListener {
    private static SocketClient instance;
    private DataOutputStream output;
    public DataInputStream input;
    public ActionListener listener;
    private SocketConnection connection;
    /**
     * Set by ConnectTask before the socket opens and cleared by close or the timeout; both worker
     * loops run only while it is true.
     */
    public boolean connected;
    /**
     * True only while ConnectTask is opening the socket; ConnectTimeoutTask checks it after 20
     * seconds.
     */
    public boolean connecting;
    private final WriteLoop sendQueue = new WriteLoop(this);
    private Thread connectThread;
    public Thread readerThread;
    /**
     * Both byte counters add 5 per packet on top of the payload length.
     */
    private int bytesSent;
    public int bytesReceived;
    boolean encrypted;
    /**
     * Filled in by ReadLoop when the setup packet arrives; null before that and after close.
     */
    public byte[] cipherKey = null;
    /**
     * Next key index for received and sent bytes, each wrapping modulo the key length.
     */
    private byte decryptPos;
    private byte encryptPos;
    /**
     * Set when ConnectTask finishes connecting; ReadLoop uses it to tell a lost link from a failed
     * connect.
     */
    long lastReceiveTime;
    /**
     * Static, and shared by ConnectTask and ConnectTimeoutTask so that only the timeout reports a
     * failure once it has fired.
     */
    public static boolean timedOut;

    static {
        Static.regClass(2);
        cinitclone();
    }

    public static SocketClient getInstance() {
        return instance;
    }

    /**
     * Does nothing while a connection is open or being opened; otherwise it clears encryption and
     * starts a ConnectTask for url on a new thread.
     */
    public final void showText(String url) {
        if (!connected && !connecting) {
            encrypted = false;
            connection = null;
            connectThread = new Thread(new ConnectTask(this, url));
            connectThread.start();
            String platform;
            // After the thread starts, a system property is checked for several markers, and on a
            // match zing4u.platformCode is set.
            if ((platform = String.valueOf(System.getProperty(StringTable.decode(new int[]{176, 172, 164, 183, 178, 166, 165, 172, 185, 172, 178, 177, 77, 181, 175, 162, 185, 167, 178, 183, 176})))).toUpperCase().indexOf(StringTable.decode(new int[]{121, 122, 118, 116, 106})) != -1 || platform.toUpperCase().indexOf(StringTable.decode(new int[]{130, 108, 122, 130, 132, 123, 114})) != -1 || platform.toUpperCase().indexOf(StringTable.decode(new int[]{112, 124, 111, 113, 123, 112, 115, 132, 132, 141})) != -1 || platform.toUpperCase().indexOf(StringTable.decode(new int[]{116, 109})) != -1) {
                zing4u.platformCode = (byte) Integer.parseInt("77");
                return;
            }
        }

    }

    /**
     * Outgoing packets go through the queue so they wait for the session key; WriteLoop sends them
     * in the order added.
     */
    public final void onEvent(Packet packet) {
        sendQueue.queue.addElement(packet);
    }

    /**
     * Synchronized so that direct writes from ConnectTask and writes from the WriteLoop thread do
     * not interleave. The frame is a type byte, a 2-byte length and the payload; with encryption
     * on, every byte, including the length, goes through encryptByte in that order.
     */
    private synchronized void writePacket(Packet packet) {
        byte[] data = packet.buffer.toByteArray();

        try {
            byte encoded;
            if (encrypted) {
                encoded = encryptByte(packet.type);
                output.writeByte(encoded);
            } else {
                output.writeByte(packet.type);
            }

            if (data != null) {
                int length = data.length;
                if (encrypted) {
                    // High byte first; for example, length 300 is sent as 1 then 44.
                    encoded = encryptByte((byte) (length >> 8));
                    output.writeByte(encoded);
                    encoded = encryptByte((byte) length);
                    output.writeByte(encoded);
                } else {
                    output.writeShort(length);
                }

                if (encrypted) {
                    int i = 0;

                    while (true) {
                        if (i >= data.length) {
                            break;
                        }

                        data[i] = encryptByte(data[i]);
                        ++i;
                    }
                }

                output.write(data);
                // Counted as the payload plus 5, matching ReadLoop's count for received packets.
                bytesSent += 5 + data.length;
            } else {
                output.writeShort(0);
                bytesSent += 5;
            }

            output.flush();
        } catch (Exception e) {
        }

    }

    // XOR with the rolling session key for outgoing bytes
    private byte encryptByte(byte b) {
        // Both operands are masked to 0 to 255 before the XOR, and the send position moves on
        // after each byte.
        byte result = (byte) (cipherKey[this.encryptPos++] & 255 ^ b & 255);
        // With a 3-byte key the position runs 0, 1, 2, 0, 1, and so on.
        if (encryptPos >= cipherKey.length)
            encryptPos = ((byte) (encryptPos % cipherKey.length));

        return result;
    }

    /**
     * Resets the cipher so the next connection starts unencrypted with both positions at 0, then
     * clears the flags before closing the socket and streams. If one close throws, the remaining
     * closes are skipped.
     */
    public final void close() {
        cipherKey = null;
        decryptPos = 0;
        encryptPos = 0;

        try {
            connected = false;
            connecting = false;
            if (connection != null) {
                connection.close();
                connection = null;
            }

            if (output != null) {
                output.close();
                output = null;
            }

            if (input != null) {
                input.close();
                input = null;
            }

            readerThread = null;
            System.gc();
        } catch (Exception e) {
        }

    }

    /**
     * These static accessors let the worker classes reach the private fields.
     */
    static SocketConnection getConnection(SocketClient client) {
        return client.connection;
    }

    static void setConnection(SocketClient client, SocketConnection connection) {
        client.connection = connection;
    }

    static void setOutput(SocketClient client, DataOutputStream output) {
        client.output = output;
    }

    static WriteLoop getSendQueue(SocketClient client) {
        return client.sendQueue;
    }

    static void writePacketNow(SocketClient client, Packet packet) {
        client.writePacket(packet);
    }

    static void disconnectQuietly(SocketClient client) {
        client.close();
    }

    // XOR with the rolling session key for incoming bytes
    static byte decryptByte(SocketClient client, byte b) {
        // Uses the receive position, which is separate from encryptPos, so that sending and
        // receiving can interleave.
        byte result = (byte) (client.cipherKey[client.decryptPos++] & 255 ^ b & 255);
        if (client.decryptPos >= client.cipherKey.length)
            client.decryptPos = ((byte) (client.decryptPos % client.cipherKey.length));

        return result;
    }

    /**
     * Reads a message whose length is a 4-byte int, copying at most 8192 bytes at a time into a
     * growing buffer. A negative size or a stream that ends early throws, which ends ReadLoop.
     * These bytes are not passed through decryptByte.
     */
    static Packet readPacket(SocketClient client, byte type) throws IOException {
        int size = client.input.readInt();
        System.out.println(new StringBuffer("SIZE INT =  ").append(size).toString());
        if (size < 0) {
            throw new IOException("invalid packet size");
        }

        ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] chunk = new byte[Math.min(size, 8192)];
        int read = 0;
        int total = 0;

        while (read != -1 && total < size) {
            // Requests no more than what remains; for example, size 10000 reads up to 8192 and
            // then up to 1808.
            read = client.input.read(chunk, 0, Math.min(chunk.length, size - total));
            if (read > 0) {
                received.write(chunk, 0, read);
                total += read;
            }
        }

        client.bytesReceived += total + 5;
        if (total < size)
            throw new EOFException();
        byte[] data = received.toByteArray();
        return new Packet(type, data);
    }

    /**
     * Creates the shared instance; clears drops it again and resets timedOut.
     */
    public static void cinitclone() {
        instance = new SocketClient();
    }

    public static void clears() {
        instance = null;
        timedOut = false;
    }
}
