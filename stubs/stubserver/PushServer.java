package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the push server that the push core's client (stand-in com.unicom.push.mediacore)
 * connects to: TCP on loopback, port {@code push.port} of stubs/data/push.properties. A client
 * says hello with one JSON line holding its appkey; the server then sends it, one JSON line each,
 * the messages of stubs/data/push-messages.json for that appkey (a message's {@code payload}
 * object goes out Base64-encoded in {@code desc}, as custom messages carry their bytes).
 * It also serves the pages the messages link to, {@code /push/page/<pushid>}, on the shared HTTP server.
 */
public final class PushServer {
    /** Connected clients {socket, appkey}, one list per process (see PushLogServer#shared). */
    private static final List<Object[]> clients = PushLogServer.shared("stubserver.push.clients");

    private PushServer() {
    }

    private static JSONArray messages() {
        try {
            return new JSONArray(new String(Files.readAllBytes(new File("stubs/data/push-messages.json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stubs/data/push-messages.json", e);
        }
    }

    public static void start() {
        int port = Integer.parseInt(PushLogServer.data().getProperty("push.port"));
        StubServers.listen(port, "stub-push", s -> {
            try {
                String hello = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                String appkey = new JSONObject(hello).optString("appkey");
                synchronized (clients) {
                    clients.add(new Object[]{s, appkey});
                }
                send(s, appkey);
            } catch (Exception e) {
                // a client that said no proper hello is dropped
            }
        });
        StubServers.http().createContext("/push/page/", PushServer::page);
    }

    /** Sends the data file's messages again to every connected client (a server re-delivers). */
    public static void sendAll() {
        synchronized (clients) {
            for (Object[] c : clients) {
                send((Socket) c[0], (String) c[1]);
            }
        }
    }

    private static void send(Socket s, String appkey) {
        JSONArray list = messages();
        try {
            OutputStream out = s.getOutputStream();
            for (int i = 0; i < list.length(); i++) {
                JSONObject m = list.getJSONObject(i);
                if (!appkey.equals(m.optString("appkey"))) {
                    continue;
                }
                JSONObject payload = (JSONObject) m.remove("payload");
                if (payload != null) {
                    m.put("desc", Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)));
                }
                out.write((m + "\n").getBytes(StandardCharsets.UTF_8));
            }
            out.flush();
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void page(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/push/page/".length());
        JSONArray list = messages();
        String html = null;
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            if (id.equals(String.valueOf(m.optLong("pushid")))) {
                m = m.optJSONObject("payload") != null ? m.optJSONObject("payload") : m;
                html = "<html><body><h1>" + m.optString("title") + "</h1><p>" + m.optString("desc") + "</p></body></html>";
            }
        }
        byte[] out = (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(html == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
