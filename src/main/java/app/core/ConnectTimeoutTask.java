/*
 * Watchdog for a ConnectTask. After 20 seconds, if the client is still connecting, it closes the
 * socket and sets timedOut so ConnectTask stays silent. It then clears both flags and reports
 * onConnectFailed.
 */
package app.core;

public final class ConnectTimeoutTask implements Runnable {
    private ConnectTask task;

    ConnectTimeoutTask(ConnectTask task) {
        this.task = task;
    }

    public final void run() {
        try {
            Thread.sleep(20000);
        } catch (InterruptedException e) {
        }

        if (this.task.connection.connecting) {
            try {
                // The socket may still be null if Connector.open has not returned; any exception
                // here is ignored.
                SocketClient.getConnection(this.task.connection).close();
            } catch (Exception e) {
            }

            System.out.println("TIMEOUT");
            SocketClient.timedOut = true;
            this.task.connection.connecting = false;
            this.task.connection.connected = false;
            this.task.connection.listener.onConnectFailed();
        }

    }
}
