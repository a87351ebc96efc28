package app.core;

import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness: starts MicroEmulator without a window (org.microemu.app.Headless, its default
 * device and an in-memory record store) running the MIDlet app.core.zing4u, the way the emulator
 * starts it for a player, once per test JVM. The MIDlet is loaded by the system class loader
 * (--usesystemclassloader), so the tests see the game's own statics. Tests then wait for screens,
 * press keys through the emulator's display and paint the canvas into an image.
 */
public final class Emulator {
    private static boolean started;

    private Emulator() {
    }

    /**
     * Starts the runtime and the MIDlet if they are not up yet and waits for the game canvas to be
     * current. True when this call started them.
     */
    public static synchronized boolean start() {
        boolean first = !started;
        if (first) {
            // Set before the boot, so a boot that throws is not tried again by later calls.
            started = true;
            // Set before MicroEmulator starts, so no window is needed.
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[]{"--usesystemclassloader", "--quiet", "app.core.zing4u"});
        }
        long end = System.currentTimeMillis() + 10000;
        // Every call waits, not only the first, because a test may have left another displayable
        // current.
        while (MainCanvas.instance == null || display() == null || display().getCurrent() != MainCanvas.instance) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet did not show its canvas");
            }
            sleep(10);
        }
        return first;
    }

    /** The emulator's display of the running MIDlet. */
    public static DisplayAccess display() {
        // Null while no MIDlet access exists.
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the world is the screen given; fails after timeout milliseconds. */
    public static void waitForWorld(BaseScreen screen, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (MainCanvas.world != screen) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("world is " + MainCanvas.world + ", not " + screen);
            }
            sleep(10);
        }
    }

    /** A key pressed and released on the phone (e.g. -5 fire, -6/-7 soft keys, '0'..'9'). */
    public static void press(int keyCode) {
        // Both events reach the display at once, and press returns after 120 ms.
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        // one frame of the game loop reads it
        sleep(120);
    }

    /** The canvas as it is drawn now. */
    public static Image paint() {
        Image image = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        Graphics g = image.getGraphics();
        MainCanvas.instance.paint(g);
        return image;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /** Stands in for the socket: keeps every packet the game sends. */
    public static final class Sent implements ActionListener {
        public final java.util.Vector packets = new java.util.Vector();

        public void onEvent(Packet packet) {
            packets.addElement(packet);
        }

        /** The last packet sent, or null. */
        public Packet last() {
            return packets.isEmpty() ? null : (Packet) packets.lastElement();
        }

        /** The body of the last packet sent. */
        public byte[] lastBody() {
            // Throws NullPointerException when nothing has been sent.
            return last().buffer.toByteArray();
        }

        /** The body of the last packet sent, to read. */
        public DataInputStream lastInput() {
            return new DataInputStream(new ByteArrayInputStream(lastBody()));
        }
    }

    private static ActionListener socket;

    /** From now on what the game sends is kept, not sent, until restore(). */
    public static Sent record() {
        // Only the first record saves the real sink. Later calls swap one Sent for another, and
        // restore still finds the socket.
        if (socket == null) {
            socket = MessageSender.getInstance().sink;
        }
        Sent sent = new Sent();
        MessageSender.getInstance().sink = sent;
        return sent;
    }

    /** start(), then record(), with no dialog open. */
    public static Sent startRecording() {
        start();
        Sent sent = record();
        MainCanvas.clearDialog();
        return sent;
    }

    /** Puts the socket back as the game's sender. */
    public static void restore() {
        // Before any record this does nothing.
        if (socket != null) {
            MessageSender.getInstance().sink = socket;
        }
    }

    /** Hands the dispatcher a packet as if the server had sent it. */
    public static void receive(int type, byte[] body) {
        // Runs on the calling thread, so a handler that waits, as a shot does, blocks the caller.
        MessageHandler.getInstance().onEvent(new Packet((byte) type, body));
    }

    /** The value of a field of owner's class, private ones too. */
    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        // Finds only fields declared on owner's own class, not inherited ones. setAccessible lets
        // private ones be read.
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The text a message box shows, its lines joined by blanks. */
    public static String text(TextDialog dialog) throws Exception {
        Field field = TextDialog.class.getDeclaredField("lines");
        field.setAccessible(true);
        String[] lines = (String[]) field.get(dialog);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            // Lines joined by one blank: "a" and "b" give "a b".
            text.append(i == 0 ? "" : " ").append(lines[i]);
        }
        return text.toString();
    }

    /** The text of the message box, which must be the open dialog. */
    public static String alertText() throws Exception {
        // Fails the test when another dialog, or none, is open.
        assertSame(MainCanvas.alertBox, MainCanvas.activeDialog);
        return text(MainCanvas.alertBox);
    }

    /** A packet body written in protocol order. */
    public static final class Body {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream out = new DataOutputStream(bytes);

        public Body b(int v) throws IOException {
            // Only the low 8 bits are kept, so b(-1) and b(255) write the same byte.
            out.writeByte(v);
            return this;
        }

        public Body sh(int v) throws IOException {
            // Big-endian: sh(300) writes 1, 44.
            out.writeShort(v);
            return this;
        }

        public Body i(int v) throws IOException {
            // Big-endian: i(42) writes 0, 0, 0, 42.
            out.writeInt(v);
            return this;
        }

        public Body z(boolean v) throws IOException {
            out.writeBoolean(v);
            return this;
        }

        public Body s(String v) throws IOException {
            // A 2-byte length, then modified UTF-8: "abc" gives 0, 3, 'a', 'b', 'c'.
            out.writeUTF(v);
            return this;
        }

        /** Bytes as they are. */
        public Body raw(byte[] v) throws IOException {
            out.write(v);
            return this;
        }

        /** Five empty equipment slots (short -1 each). */
        public Body noEquip() throws IOException {
            // Ten bytes, all 0xFF.
            return sh(-1).sh(-1).sh(-1).sh(-1).sh(-1);
        }

        public byte[] get() {
            return bytes.toByteArray();
        }
    }
}
