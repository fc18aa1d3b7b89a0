package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in servers on loopback for the servers the app talks to (they can't be had here).
 * One HTTP server on {@link #HTTP_PORT} carries every HTTP stand-in, each under its own path;
 * TCP stand-ins listen on their own ports. The app finds them through its settings
 * (res/values/config*.xml, assets), which point at 127.0.0.1.
 * <p>
 * Robolectric loads these classes once per sandbox, so a second sandbox in the same process closes the
 * servers the first one opened and starts its own (the open ones are kept in the system properties).
 * Test runs of other checkouts on this machine wait for the ports through a lock file.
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
            takeOver();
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
            opened().add(() -> http.stop(0));
        }
        return http;
    }

    /**
     * Listens on a loopback port (see {@link #serverSocket}) on a daemon thread of that name, and hands
     * each client that connects to client, on a daemon thread of its own.
     */
    public static void listen(int port, String name, Consumer<Socket> client) {
        final ServerSocket server;
        try {
            server = serverSocket(port);
        } catch (IOException e) {
            throw new IllegalStateException("port " + port + " is taken", e);
        }
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> client.accept(s), name + "-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed: the loop ends
                }
            }
        }, name);
        accept.setDaemon(true);
        accept.start();
    }

    /** A server socket on loopback, closed when another sandbox takes over. */
    public static synchronized ServerSocket serverSocket(int port) throws IOException {
        takeOver();
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        opened().add(socket);
        return socket;
    }

    @SuppressWarnings("unchecked")
    private static List<Closeable> opened() {
        return (List<Closeable>) System.getProperties().get("stubserver.opened");
    }

    /** Closes what another class loader of this process opened; waits for other processes' runs. */
    private static void takeOver() {
        Object owner = System.getProperties().get("stubserver.owner");
        if (owner == StubServers.class) {
            return;
        }
        if (owner == null) {
            try {
                File lock = new File(System.getProperty("java.io.tmpdir"), "gameleader-stubs.lock");
                System.getProperties().put("stubserver.lock", new RandomAccessFile(lock, "rw").getChannel().lock());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put("stubserver.opened", new ArrayList<Closeable>());
        }
        for (Closeable c : opened()) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        opened().clear();
        System.getProperties().put("stubserver.owner", StubServers.class);
    }

    /** Starts every stand-in once per process. */
    public static synchronized void startAll() {
        if (started && System.getProperties().get("stubserver.owner") == StubServers.class) {
            return;
        }
        if (started) {
            // another sandbox took the ports over since; this one starts its stand-ins again
            http = null;
        }
        started = true;
        HttpServer server = http();
        ApiServer.start(server);
        BulletScreenServer.start();
        ChatServer.start();
        VpnServers.start(server);
        PushLogServer.start();
        PushServer.start();
    }
}
