package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the event-log server (com.unicom.android.game.log.LogAgent posts to it): on the shared
 * HTTP server under the path in stubs/data/push.properties ({@code log.path}). A POST to
 * {@code <path>/<eventKey>} with a {@code {"data":[...]}} body is kept in memory and answered
 * {@code SUCCESS}; any other body is answered {@code FAILURE}.
 * What it keeps lives in the system properties, so it is one list per process: each Robolectric
 * sandbox loads these classes anew, and the open server may be another sandbox's (see StubServers).
 */
public final class PushLogServer {
    /** Each kept event: its key and the posted body. */
    private static final List<String[]> received = shared("stubserver.push.log.received");

    private PushLogServer() {
    }

    /** A list kept in the system properties under this name, one per process. */
    @SuppressWarnings("unchecked")
    static <T> List<T> shared(String name) {
        synchronized (System.getProperties()) {
            Object list = System.getProperties().get(name);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<T>());
                System.getProperties().put(name, list);
            }
            return (List<T>) list;
        }
    }

    static Properties data() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File("stubs/data/push.properties"))) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("stubs/data/push.properties", e);
        }
        return p;
    }

    public static void start() {
        final String path = data().getProperty("log.path");
        StubServers.http().createContext(path, exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String key = exchange.getRequestURI().getPath().substring(path.length()).replaceFirst("^/", "");
            String reply = "FAILURE";
            try {
                if ("POST".equals(exchange.getRequestMethod()) && !key.isEmpty()
                        && new JSONObject(body).getJSONArray("data").length() > 0) {
                    received.add(new String[]{key, body});
                    reply = "SUCCESS";
                }
            } catch (Exception e) {
                reply = "FAILURE";
            }
            send(exchange, reply);
        });
    }

    /** The events kept so far, oldest first: {eventKey, body}. */
    public static List<String[]> received() {
        synchronized (received) {
            return new ArrayList<String[]>(received);
        }
    }

    private static void send(HttpExchange exchange, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
