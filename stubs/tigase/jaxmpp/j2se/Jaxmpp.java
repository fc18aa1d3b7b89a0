package tigase.jaxmpp.j2se;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.GlobleConstant;
import tigase.jaxmpp.core.client.JaxmppCore;
import tigase.jaxmpp.core.client.PacketWriter;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.XmppModulesManager;
import tigase.jaxmpp.core.client.eventbus.EventBus;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.modules.auth.AuthModule;
import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;

/**
 * Stand-in for the modified jaxmpp client this app was built on (not served). It talks to the chat
 * server over a plain TCP socket, one XML element per line (see {@link XmlLine}): an {@code auth}
 * line with the user, password and the chat keys of {@link GlobleConstant}, then room presences,
 * messages and {@code iq} requests with ids. A reader thread hands replies to the waiting requests
 * and room stanzas to the MucModule, whose handlers run on that thread.
 */
public class Jaxmpp extends JaxmppCore implements Context, PacketWriter {
    private final ConnectionConfiguration config = new ConnectionConfiguration();
    private final SessionObject session = new SessionObject();
    private final EventBus eventBus = new EventBus();
    private final XmppModulesManager modules = new XmppModulesManager(this);
    private final Map<String, ReplyHandler> waiting = new ConcurrentHashMap<String, ReplyHandler>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile Socket socket;
    private Writer out;

    public Jaxmpp() {
        modules.a(new AuthModule());
        modules.a(new DiscoveryModule());
    }

    /** getModule */
    public <T> T b(Class<T> type) {
        return modules.get(type);
    }

    /** getModulesManager */
    public XmppModulesManager g() {
        return modules;
    }

    /** getEventBus */
    public EventBus f() {
        return eventBus;
    }

    /** isConnected */
    public boolean k() {
        Socket s = socket;
        return s != null && !s.isClosed();
    }

    /** getConnectionConfiguration */
    public ConnectionConfiguration t() {
        return config;
    }

    /** getSessionObject */
    public SessionObject h() {
        return session;
    }

    /** login; the auth handlers run before this returns */
    public void b(boolean sync) {
        b();
        final Socket s = new Socket();
        String line;
        try {
            s.connect(new InetSocketAddress(config.server, config.port), 10 * 1000);
            out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            socket = s;
            Element auth = new DefaultElement("auth");
            auth.b("user", config.userJid.b());
            auth.b("domain", config.userJid.getDomain());
            auth.b("password", config.password);
            auth.b("ckey", GlobleConstant.a);
            auth.b("skey", GlobleConstant.b);
            a(auth);
            final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            line = in.readLine();
            boolean ok = line != null && "ok".equals(XmlLine.parse(line).a("result"));
            if (!ok) {
                s.close();
                socket = null;
                b(AuthModule.class).fireResult(session, false);
                return;
            }
            session.setUserBareJid(config.userJid);
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    read(s, in);
                }
            }, "jaxmpp-reader");
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            socket = null;
            throw new JaxmppException(e);
        }
        b(AuthModule.class).fireResult(session, true);
    }

    /** disconnect */
    public void b() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void read(Socket s, BufferedReader in) {
        try {
            String line;
            while ((line = in.readLine()) != null) {
                Element stanza = XmlLine.parse(line);
                if ("iq".equals(stanza.e())) {
                    ReplyHandler handler = waiting.remove(String.valueOf(stanza.a("id")));
                    if (handler != null) {
                        handler.onReply(stanza);
                    }
                } else {
                    MucModule muc = b(MucModule.class);
                    if (muc != null) {
                        muc.process(stanza);
                    }
                }
            }
        } catch (Exception e) {
            // the connection ends
        }
        if (socket == s) {
            socket = null;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
        eventBus.fire(new DisconnectedHandler.DisconnectedEvent(session));
    }

    @Override
    public PacketWriter e() {
        return this;
    }

    /** writes one stanza */
    @Override
    public synchronized void a(Element stanza) {
        if (!k()) {
            throw new JaxmppException("not connected");
        }
        try {
            out.write(stanza.toString() + "\n");
            out.flush();
        } catch (IOException e) {
            throw new JaxmppException(e);
        }
    }

    @Override
    public SessionObject getSessionObject() {
        return session;
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public void request(Element iq, ReplyHandler handler) {
        String id = String.valueOf(ids.incrementAndGet());
        iq.b("id", id);
        waiting.put(id, handler);
        a(iq);
    }
}
