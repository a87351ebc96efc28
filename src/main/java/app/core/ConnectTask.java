/*
 * Opens the socket for a SocketClient on its own thread, then sets up its streams and worker
 * threads. A ConnectTimeoutTask is started first. It shares the static timedOut flag and the
 * client's connecting flag with this task, and these decide which side reports onConnectFailed. On
 * success the send-queue thread and a ReadLoop reader start, a setup packet of type -27 is written
 * directly, and the listener's onConnected is called.
 */
package app.core;

import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class ConnectTask implements Runnable {
    private final String url;
    final SocketClient connection;

    ConnectTask(SocketClient connection, String url) {
        this.connection = connection;
        this.url = url;
    }

    public final void run() {
        SocketClient.timedOut = false;
        (new Thread(new ConnectTimeoutTask(this))).start();
        connection.connecting = true;
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // connected is set before the worker threads start because WriteLoop and ReadLoop only
        // loop while it is true.
        connection.connected = true;

        try {
            String address = this.url;
            System.out.println(">" + address + "<");
            SocketClient.setConnection(this.connection, (SocketConnection) Connector.open(address));
            SocketClient.setOutput(this.connection, SocketClient.getConnection(this.connection).openDataOutputStream());
            this.connection.input = SocketClient.getConnection(this.connection).openDataInputStream();
            (new Thread(SocketClient.getSendQueue(this.connection))).start();
            this.connection.readerThread = new Thread(new ReadLoop(this.connection));
            this.connection.readerThread.start();
            this.connection.lastReceiveTime = System.currentTimeMillis();
            // Written directly instead of through the queue, because WriteLoop holds queued
            // packets until encryption is on; ReadLoop turns encryption on when the -27 reply
            // arrives.
            SocketClient.writePacketNow(this.connection, new Packet((byte) -27));
            this.connection.connecting = false;
            this.connection.listener.onConnected();
        } catch (Exception e) {
            try {
                // The pause lets ConnectTimeoutTask set timedOut if it closed the socket itself,
                // so the failure is not reported a second time here.
                Thread.sleep(500);
            } catch (InterruptedException e1) {
            }

            if (!SocketClient.timedOut) {
                System.out.println("cannot connect to " + this.url);
                if (this.connection.listener != null) {
                    this.connection.close();
                    this.connection.listener.onConnectFailed();
                }
            }
        }

    }
}
