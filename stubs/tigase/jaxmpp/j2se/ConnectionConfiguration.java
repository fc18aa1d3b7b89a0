package tigase.jaxmpp.j2se;

import tigase.jaxmpp.core.client.BareJID;

/** Stand-in for jaxmpp-j2se's ConnectionConfiguration. */
public class ConnectionConfiguration {
    String server;
    int port;
    BareJID userJid;
    String password;

    /** setConnectionType (only socket here) */
    public void a(ConnectionType type) {
    }

    /** setDisableTLS (no TLS here) */
    public void b(boolean disableTls) {
    }

    /** setServer */
    public void f(String server) {
        this.server = server;
    }

    /** setPort */
    public void a(int port) {
        this.port = port;
    }

    /** setUserJID */
    public void a(BareJID userJid) {
        this.userJid = userJid;
    }

    /** setUserPassword */
    public void d(String password) {
        this.password = password;
    }

    public enum ConnectionType {
        socket
    }
}
