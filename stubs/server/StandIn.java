/*
 * Stand-in for the game server. The real server is not rebuilt: this program only speaks the
 * client's framing and answers from a script. It has no game logic of its own.
 *
 * Run:   java -cp target/classes server.StandIn PORT SCRIPT
 *
 * Framing (as SocketClient.writePacket, ReadLoop.run/handleSetup and SocketClient.readPacket do it):
 *   a packet is one type byte, a two-byte length and the body. The client sends -27 first, not
 *   encrypted; the stand-in answers -27 with a key (a length byte, then the key bytes). The client
 *   XOR-chains those bytes (each one XORed with the one before it, already chained), and from then
 *   on every byte in both directions is XORed with that chained key, each direction with its own
 *   rolling position. Type 90 going to the client is different: its type byte is XORed, then a
 *   four-byte length and the body follow plain.
 *
 * Output: every packet the client sends is printed as "<- TYPE (N bytes) hex bytes"; every packet
 *   sent as "-> TYPE (N bytes)".
 *
 * Script (UTF-8, one rule a line, '#' starts a comment line):
 *   connect: PACKET; PACKET ...          sent right after the key answer, on every connection
 *   on TYPE: PACKET; PACKET ...          sent when the client sends a packet of type TYPE
 *   on TYPE FIRST: PACKET; PACKET ...    the same, only when the body's first byte is FIRST
 *   Every matching rule is answered, in script order. An empty answer list is allowed.
 *   A line ending in \ goes on on the next line.
 *
 * Packet: a type, then typed fields, written in order:
 *   byte N | short N | int N | bool true|false | utf "text" (\" and \\ escape) |
 *   file PATH (the file's bytes, no length) | image PATH (a two-byte length, then the file's bytes,
 *   as MessageHandler reads images: 115, 120, 126, the icon chunk of 90)
 *   e.g.  on 30 0: 120 byte 0 image ../../src/main/resources/t.png
 *   A relative PATH is taken from the script file's folder. Numbers are decimal, may be negative.
 *
 * Standard input: while it runs, each line typed (PACKET; PACKET ...) is sent at once to every
 *   connected client.
 */
package server;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class StandIn {

    /** One packet to send: its type and its body bytes. */
    static final class Out {
        final byte type;
        final byte[] body;

        Out(byte type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One "on" rule of the script. */
    static final class Rule {
        final byte type;
        final Integer first;
        final List<Out> answers;

        Rule(byte type, Integer first, List<Out> answers) {
            this.type = type;
            this.first = first;
            this.answers = answers;
        }
    }

    static final List<Out> onConnect = new ArrayList<Out>();
    static final List<Rule> rules = new ArrayList<Rule>();
    static final List<Client> clients = new ArrayList<Client>();
    static File baseDir;

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java -cp target/classes server.StandIn PORT SCRIPT");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File script = new File(args[1]).getAbsoluteFile();
        baseDir = script.getParentFile();
        try {
            readScript(script);
        } catch (IOException e) {
            System.err.println(e.getMessage());
            System.exit(2);
        }

        ServerSocket server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in listening on 127.0.0.1:" + port + " (" + rules.size() + " rules)");

        Thread console = new Thread(new Runnable() {
            public void run() {
                readConsole();
            }
        });
        console.setDaemon(true);
        console.start();

        while (true) {
            final Client client = new Client(server.accept());
            new Thread(new Runnable() {
                public void run() {
                    client.serve();
                }
            }).start();
        }
    }

    static void readScript(File script) throws IOException {
        List<String> lines = Files.readAllLines(script.toPath(), java.nio.charset.StandardCharsets.UTF_8);
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            while (line.endsWith("\\") && n + 1 < lines.size()) {
                line = line.substring(0, line.length() - 1) + " " + lines.get(++n).trim();
            }
            try {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    throw new IOException("missing ':'");
                }
                String head = line.substring(0, colon).trim();
                List<Out> answers = parsePackets(line.substring(colon + 1));
                String[] words = head.split("\\s+");
                if (words.length == 1 && words[0].equals("connect")) {
                    onConnect.addAll(answers);
                } else if (words[0].equals("on") && (words.length == 2 || words.length == 3)) {
                    Integer first = words.length == 3 ? Integer.valueOf((byte) Integer.parseInt(words[2])) : null;
                    rules.add(new Rule((byte) Integer.parseInt(words[1]), first, answers));
                } else {
                    throw new IOException("expected 'connect:' or 'on TYPE [FIRST]:'");
                }
            } catch (Exception e) {
                throw new IOException(script.getName() + " line " + (n + 1) + ": " + e.getMessage(), e);
            }
        }
    }

    static void readConsole() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() == 0) {
                    continue;
                }
                List<Out> packets;
                try {
                    packets = parsePackets(line);
                } catch (Exception e) {
                    System.out.println("?? " + e.getMessage());
                    continue;
                }
                synchronized (clients) {
                    if (clients.isEmpty()) {
                        System.out.println("?? no client connected");
                    }
                    for (Client client : clients) {
                        client.send(packets);
                    }
                }
            }
        } catch (IOException e) {
        }
    }

    /** Parses "PACKET; PACKET ..." into packets. */
    static List<Out> parsePackets(String text) throws IOException {
        List<String> tokens = tokenize(text);
        List<Out> packets = new ArrayList<Out>();
        int i = 0;
        while (i < tokens.size()) {
            if (tokens.get(i).equals(";")) {
                i++;
                continue;
            }
            byte type;
            try {
                type = (byte) Integer.parseInt(tokens.get(i++));
            } catch (NumberFormatException e) {
                throw new IOException("a packet starts with its type, not '" + tokens.get(i - 1) + "'");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream body = new DataOutputStream(bytes);
            while (i < tokens.size() && !tokens.get(i).equals(";")) {
                String kind = tokens.get(i++);
                if (i >= tokens.size() || tokens.get(i).equals(";")) {
                    throw new IOException("'" + kind + "' has no value");
                }
                String value = tokens.get(i++);
                if (kind.equals("byte")) {
                    body.writeByte(Integer.parseInt(value));
                } else if (kind.equals("short")) {
                    body.writeShort(Integer.parseInt(value));
                } else if (kind.equals("int")) {
                    body.writeInt((int) Long.parseLong(value));
                } else if (kind.equals("bool")) {
                    body.writeBoolean(value.equals("true"));
                } else if (kind.equals("utf")) {
                    if (!value.startsWith("\"")) {
                        throw new IOException("utf wants a quoted text");
                    }
                    body.writeUTF(value.substring(1));
                } else if (kind.equals("file") || kind.equals("image")) {
                    File file = new File(value);
                    if (!file.isAbsolute()) {
                        file = new File(baseDir, value);
                    }
                    byte[] data = Files.readAllBytes(file.toPath());
                    if (kind.equals("image")) {
                        body.writeShort(data.length);
                    }
                    body.write(data);
                } else {
                    throw new IOException("unknown field '" + kind + "'");
                }
            }
            packets.add(new Out(type, bytes.toByteArray()));
        }
        return packets;
    }

    /** Splits on blanks; ';' is a token of its own; a quoted text is one token kept with its opening quote. */
    static List<String> tokenize(String text) throws IOException {
        List<String> tokens = new ArrayList<String>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == ';') {
                tokens.add(";");
                i++;
            } else if (c == '"') {
                StringBuilder s = new StringBuilder("\"");
                i++;
                while (true) {
                    if (i >= text.length()) {
                        throw new IOException("unclosed quote");
                    }
                    c = text.charAt(i++);
                    if (c == '"') {
                        break;
                    }
                    if (c == '\\' && i < text.length()) {
                        c = text.charAt(i++);
                    }
                    s.append(c);
                }
                tokens.add(s.toString());
            } else {
                int start = i;
                while (i < text.length() && !Character.isWhitespace(text.charAt(i)) && text.charAt(i) != ';') {
                    i++;
                }
                tokens.add(text.substring(start, i));
            }
        }
        return tokens;
    }

    static String hex(byte[] data) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            s.append(i == 0 ? "" : " ").append(String.format("%02x", data[i] & 255));
        }
        return s.toString();
    }

    /** One connected game client. */
    static final class Client {
        final Socket socket;
        byte[] key;
        int readPos;
        int writePos;
        OutputStream out;

        Client(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            String who = socket.getRemoteSocketAddress().toString();
            System.out.println("client " + who + " connected");
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                boolean first = true;
                while (true) {
                    byte type = crypt(in.readByte(), false);
                    int high = crypt(in.readByte(), false) & 255;
                    int length = high << 8 | crypt(in.readByte(), false) & 255;
                    byte[] body = new byte[length];
                    in.readFully(body);
                    for (int i = 0; i < length; i++) {
                        body[i] = crypt(body[i], false);
                    }
                    System.out.println("<- " + type + " (" + length + " bytes) " + hex(body));
                    if (first) {
                        first = false;
                        sendKey();
                        send(onConnect);
                        synchronized (clients) {
                            clients.add(this);
                        }
                        continue;
                    }
                    for (Rule rule : rules) {
                        if (rule.type == type && (rule.first == null || length > 0 && body[0] == rule.first.intValue())) {
                            send(rule.answers);
                        }
                    }
                }
            } catch (IOException e) {
                System.out.println("client " + who + " gone (" + e + ")");
            } finally {
                synchronized (clients) {
                    clients.remove(this);
                }
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        /** Answers the client's -27 with a fresh key; the client chains it, so this keeps the chained form. */
        synchronized void sendKey() throws IOException {
            byte[] raw = new byte[8];
            new Random().nextBytes(raw);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.write(raw.length);
            bytes.write(raw);
            writePacket((byte) -27, bytes.toByteArray());
            byte[] chained = raw.clone();
            for (int i = 0; i < chained.length - 1; i++) {
                chained[i + 1] = (byte) (chained[i + 1] ^ chained[i]);
            }
            key = chained;
            System.out.println("   key " + hex(raw) + " (chained " + hex(chained) + ")");
        }

        synchronized void send(List<Out> packets) {
            try {
                for (Out packet : packets) {
                    writePacket(packet.type, packet.body);
                }
            } catch (IOException e) {
                System.out.println("?? send failed: " + e);
            }
        }

        private void writePacket(byte type, byte[] body) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(crypt(type, true));
            if (type == 90) {
                // ReadLoop reads 90 with a plain four-byte length and a plain body
                new DataOutputStream(frame).writeInt(body.length);
                frame.write(body);
            } else {
                if (body.length > 65535) {
                    throw new IOException("body of " + type + " longer than 65535");
                }
                frame.write(crypt((byte) (body.length >> 8), true));
                frame.write(crypt((byte) body.length, true));
                for (int i = 0; i < body.length; i++) {
                    frame.write(crypt(body[i], true));
                }
            }
            out.write(frame.toByteArray());
            out.flush();
            System.out.println("-> " + type + " (" + body.length + " bytes)");
        }

        /** XOR with the key at this direction's rolling position; bytes pass unchanged before the key. */
        private byte crypt(byte b, boolean sending) {
            if (key == null) {
                return b;
            }
            int pos;
            if (sending) {
                pos = writePos;
                writePos = (writePos + 1) % key.length;
            } else {
                pos = readPos;
                readPos = (readPos + 1) % key.length;
            }
            return (byte) (b ^ key[pos]);
        }
    }
}
