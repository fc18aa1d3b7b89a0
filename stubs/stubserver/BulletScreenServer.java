package stubserver;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bullet-screen (danmaku) server, TCP on loopback port {@link #PORT} (setting
 * {@code liveroom_bullet_screen_host/port} in res/values/liveroom.xml). Packets: int32 LE length
 * (8 + body), the length again, int16 LE type (689 from the client, 690 from the server), two zero
 * bytes, then "key@=value/" text ending in '\0'. It answers {@code loginreq} with one
 * {@code loginres}, takes {@code joingroup} and then sends the room's chat lines of
 * stubs/data/bullet-screen.txt in turn, one packet a second; {@code keeplive} is taken,
 * {@code logout} closes. {@link #dropClients()} breaks every connection, as a server going away does;
 * {@link #resetClients()} resets them, as a network going away does.
 */
public final class BulletScreenServer {
    public static final int PORT = 18601;
    private static final List<Socket> clients = new ArrayList<>();

    private BulletScreenServer() {
    }

    public static void start() {
        StubServers.listen(PORT, "stub-bullet", s -> {
            synchronized (clients) {
                clients.add(s);
            }
            serve(s);
        });
    }

    /** Closes every client's connection. */
    public static void dropClients() {
        closeClients(false);
    }

    /** Resets every client's connection (TCP RST). */
    public static void resetClients() {
        closeClients(true);
    }

    private static void closeClients(boolean reset) {
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    if (reset) {
                        s.setSoLinger(true, 0);
                    }
                    s.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
    }

    private static void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            Thread sender = null;
            String roomId = "";
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
                byte[] rest = new byte[len];
                in.readFully(rest);
                String body = new String(rest, 8, len - 8, StandardCharsets.UTF_8);
                String type = field(body, "type");
                if ("loginreq".equals(type)) {
                    roomId = field(body, "roomid");
                    send(out, "type@=loginres/roomid@=" + roomId + "/live_stat@=1/");
                } else if ("joingroup".equals(type) && sender == null) {
                    final String room = roomId;
                    sender = new Thread(() -> chat(socket, out, room), "stub-bullet-chat");
                    sender.setDaemon(true);
                    sender.start();
                } else if ("logout".equals(type)) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Sends the room's lines of the data file in turn, one a second, while the client stays. */
    private static void chat(Socket socket, OutputStream out, String roomId) {
        List<String[]> lines = new ArrayList<>();
        try {
            for (String l : Files.readAllLines(new File("stubs/data/bullet-screen.txt").toPath(), StandardCharsets.UTF_8)) {
                String[] f = l.split("\t");
                if (!l.startsWith("#") && f.length == 3 && ("*".equals(f[0]) || f[0].equals(roomId))) {
                    lines.add(f);
                }
            }
            for (int i = 0; !socket.isClosed() && !lines.isEmpty(); i++) {
                String[] f = lines.get(i % lines.size());
                send(out, "type@=chatmsg/rid@=" + roomId + "/nn@=" + escape(f[1]) + "/txt@=" + escape(f[2]) + "/");
                Thread.sleep(1000);
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static String escape(String v) {
        return v.replace("@", "@A").replace("/", "@S");
    }

    private static String field(String body, String key) {
        for (String pair : body.split("/")) {
            if (pair.startsWith(key + "@=")) {
                return pair.substring(key.length() + 2);
            }
        }
        return "";
    }

    private static synchronized void send(OutputStream out, String text) throws IOException {
        byte[] body = (text + "\0").getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(12 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(8 + body.length).putInt(8 + body.length).putShort((short) 690).put((byte) 0).put((byte) 0).put(body);
        out.write(b.array());
        out.flush();
    }
}
