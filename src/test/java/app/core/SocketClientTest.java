/*
 * Runs the real socket classes against server.StandIn, started as a child JVM on a free local port
 * and fed a script written to a temp file. Events reach the test through a Recorder set as the
 * client's listener. The child's output is read on its own thread, so the test can wait for the
 * listening line before it connects. The child is always destroyed in finally.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The socket layer (SocketClient, ConnectTask, ReadLoop, WriteLoop) against the server stand-in on
 * 127.0.0.1: key exchange, XOR framing both ways, the plain four-byte framing of type 90, and a
 * refused connection.
 */
public class SocketClientTest {

    /** Records what the socket layer reports. */
    static final class Recorder implements ActionListener {
        /**
         * A thread-safe queue, because the socket threads report on their own threads while the
         * test polls. Strings mark connection state; Packets carry data.
         */
        final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

        public void onConnected() {
            events.add("connected");
        }

        public void onConnectFailed() {
            events.add("could not connect");
        }

        public void onConnectionLost() {
            events.add("lost");
        }

        public void onEvent(Packet packet) {
            events.add(packet);
        }

        /**
         * Waits up to 10 s per event and fails the test on timeout instead of returning null.
         */
        Object next() throws InterruptedException {
            Object event = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("nothing arrived in 10 s", event);
            return event;
        }
    }

    /**
     * Binding port 0 yields a free port. Closing it leaves nothing listening there, which the
     * refused-connection test relies on.
     */
    static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    @Test(timeout = 30000)
    public void framingAndKeyExchangeThroughTheStandIn() throws Exception {
        File script = File.createTempFile("standin", ".script");
        script.deleteOnExit();
        FileOutputStream out = new FileOutputStream(script);
        // On connect, the script sends type 4 with a UTF string. Any type 9 is answered with a
        // type 90 holding four bytes, then a type 45 string.
        out.write(("connect: 4 utf \"xin chào\"\n"
                + "on 9: 90 byte 2 byte 1 short 300; 45 utf \"ok\"\n").getBytes("UTF-8"));
        out.close();

        int port = freePort();
        // The directory or jar that holds server.StandIn becomes the child JVM's classpath.
        String classes = new File(server.StandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging stderr makes usage and script errors show up among the lines the test reads.
        Process standIn = new ProcessBuilder(java, "-cp", classes, "server.StandIn", String.valueOf(port), script.getPath())
                .redirectErrorStream(true).start();
        final BlockingQueue<String> printed = new LinkedBlockingQueue<String>();
        final BufferedReader lines = new BufferedReader(new InputStreamReader(standIn.getInputStream(), "UTF-8"));
        // A daemon thread drains the child's output, so the pipe never fills and the test can poll
        // lines with a timeout.
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try {
                    String line;
                    while ((line = lines.readLine()) != null) {
                        printed.add(line);
                    }
                } catch (Exception e) {
                }
            }
        });
        reader.setDaemon(true);
        reader.start();

        SocketClient client = new SocketClient();
        try {
            // StandIn prints this line only after reading the script and binding its socket, so
            // connecting before it arrives could be refused.
            String line = printed.poll(10, TimeUnit.SECONDS);
            assertTrue("stand-in did not start: " + line, line != null && line.startsWith("stand-in listening"));

            Recorder recorder = new Recorder();
            client.listener = recorder;
            client.showText("socket://127.0.0.1:" + port);
            assertEquals("connected", recorder.next());

            // the connect packet arrives once the key has been exchanged
            Packet hello = (Packet) recorder.next();
            assertEquals(4, hello.type);
            assertEquals("xin chào", hello.getDataInput().readUTF());
            // Both are set by the time the connect packet is delivered.
            assertTrue(client.encrypted);
            assertNotNull(client.cipherKey);

            Packet request = new Packet((byte) 9);
            request.output.writeUTF("hello");
            // The 9 rule has no first-byte filter, so any body triggers it.
            client.onEvent(request);

            // the answer to the XORed 9: type 90 comes with a plain four-byte length and body, the
            // next packet is XORed again
            Packet sync = (Packet) recorder.next();
            assertEquals(90, sync.type);
            byte[] body = new byte[4];
            sync.getDataInput().readFully(body);
            // Byte 2, byte 1, then short 300 written big-endian: 300 is 0x012C, which gives the
            // bytes 1 and 44.
            assertArrayEquals(new byte[] {2, 1, 1, 44}, body);
            // For 45 to decode, the client's key position must stay in step. Only the type byte of
            // 90 is XORed; its length and body are not.
            Packet text = (Packet) recorder.next();
            assertEquals(45, text.type);
            assertEquals("ok", text.getDataInput().readUTF());
        } finally {
            client.close();
            standIn.destroy();
            // Waits up to 5 s for the child to exit.
            standIn.waitFor(5, TimeUnit.SECONDS);
        }
    }

    @Test(timeout = 30000)
    public void refusedConnectionReportsCouldNotConnect() throws Exception {
        SocketClient client = new SocketClient();
        Recorder recorder = new Recorder();
        client.listener = recorder;
        // Nothing listens on the freed port, so the connect attempt fails.
        client.showText("socket://127.0.0.1:" + freePort());
        assertEquals("could not connect", recorder.next());
        assertFalse(client.connected);
        assertFalse(client.connecting);
        // A further second with no event shows the failure is reported once, with no later lost
        // event.
        assertTrue(recorder.events.poll(1, TimeUnit.SECONDS) == null);
    }
}
