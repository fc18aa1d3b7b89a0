package testutil;

import com.sun.net.httpserver.HttpContext;

import stubserver.StubServers;

/** A stand-in server outage for one path. */
public final class Outage {
    private Outage() {
    }

    /** Makes the stand-in server answer 503 under path until the returned context is removed. */
    public static HttpContext at(String path) {
        return StubServers.http().createContext(path, ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
    }
}
