/*
 * Sender thread started by ConnectTask. While the client is connected it polls every 10 ms and,
 * once encryption is on, writes the queued packets in the order they were added.
 */
package app.core;

import java.util.Vector;

public final class WriteLoop implements Runnable {
    final Vector queue;
    private SocketClient connection;

    public WriteLoop(SocketClient connection) {
        this.connection = connection;
        this.queue = new Vector();
    }

    public final void run() {
        while (connection.connected) {
            // queued packets are held until the session key has arrived
            if (connection.encrypted) {
                // Taking element 0 and then removing it gives first-in first-out; onEvent can
                // still add packets while the queue is being drained.
                while (queue.size() > 0) {
                    Packet packet = (Packet) queue.elementAt(0);
                    queue.removeElementAt(0);
                    SocketClient.writePacketNow(connection, packet);
                }
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }

    }
}
