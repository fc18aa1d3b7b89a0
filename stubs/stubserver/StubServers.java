package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in servers on loopback for the servers the app talks to (they can't be had here).
 * One HTTP server on {@link #HTTP_PORT} carries every HTTP stand-in, each under its own path;
 * TCP stand-ins listen on their own ports. The app finds them through its settings
 * (res/values/config*.xml, assets), which point at 127.0.0.1.
 */
public final class StubServers {
    public static final int HTTP_PORT = 18080;
    private static HttpServer http;
    private static boolean started;

    private StubServers() {
    }

    /** The shared HTTP server, started on first use. */
    public static synchronized HttpServer http() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), HTTP_PORT), 50);
            } catch (IOException e) {
                throw new IllegalStateException("port " + HTTP_PORT + " is taken", e);
            }
            http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-http");
                t.setDaemon(true);
                return t;
            }));
            http.start();
        }
        return http;
    }

    /** Starts every stand-in once per process. */
    public static synchronized void startAll() {
        if (started) {
            return;
        }
        started = true;
        HttpServer server = http();
        // net
        ApiServer.start(server);
        // end net
        // liveroom
        // end liveroom
        // vpn
        VpnServers.start(server);
        // end vpn
        // push
        PushLogServer.start();
        PushServer.start();
        // end push
        // account
        // end account
    }
}
