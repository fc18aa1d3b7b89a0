package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.j2se.XmlLine;

/**
 * Stand-in for the anchor rooms' chat (XMPP MUC) server, TCP on loopback port {@link #PORT}, in the
 * simple wire form of the tigase.jaxmpp stand-in: one XML element per line. A client signs in with
 * {@code <auth user domain password ckey skey/>} (password: the hex hash of the user name, keys
 * {@code c-<id>}/{@code s-<id>}, as ApiServer's entryAnchorHouse gives them), joins a room with a
 * presence to {@code room@room_domain/nick} carrying its extend element, and sends groupchat
 * messages, which go to every occupant, the sender included; a user whose affiliation in the room
 * is outcast gets the message back as an error instead. Affiliations come from
 * stubs/data/chat.properties and can be changed with an {@code iq set}; {@code iq get} lists the
 * occupants.
 */
public final class ChatServer {
    public static final int PORT = 18522;
    private static final Properties data = new Properties();
    /** room JID → nick → occupant */
    private static final Map<String, Map<String, Occupant>> rooms = new LinkedHashMap<>();

    private ChatServer() {
    }

    private static final class Occupant {
        final Client client;
        final String nick;
        final Element extend;

        Occupant(Client client, String nick, Element extend) {
            this.client = client;
            this.nick = nick;
            this.extend = extend;
        }
    }

    private static final class Client {
        final Writer out;
        String user;

        Client(Writer out) {
            this.out = out;
        }

        void send(Element e) {
            try {
                synchronized (out) {
                    out.write(e + "\n");
                    out.flush();
                }
            } catch (IOException ignored) {
                // the reader ends this client
            }
        }
    }

    public static void start() {
        try (FileInputStream in = new FileInputStream(new File("stubs/data/chat.properties"))) {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stubs/data/chat.properties", e);
        }
        StubServers.listen(PORT, "stub-chat", ChatServer::serve);
    }

    private static void serve(Socket s) {
        Client client = null;
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            client = new Client(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            Element auth = XmlLine.parse(in.readLine());
            String user = auth.a("user");
            String ckey = String.valueOf(auth.a("ckey"));
            boolean ok = "auth".equals(auth.e()) && user != null && data.getProperty("domain").equals(auth.a("domain"))
                    && Integer.toHexString(user.hashCode()).equals(auth.a("password"))
                    && ckey.startsWith("c-") && ("s-" + ckey.substring(2)).equals(auth.a("skey"));
            client.send(element("auth", "result", ok ? "ok" : "fail"));
            if (!ok) {
                return;
            }
            client.user = user;
            for (String line; (line = in.readLine()) != null; ) {
                handle(client, XmlLine.parse(line));
            }
        } catch (Exception e) {
            // the client went away or sent no proper stanza
        } finally {
            if (client != null) {
                leaveAll(client);
            }
        }
    }

    private static synchronized void handle(Client c, Element stanza) {
        String to = String.valueOf(stanza.a("to"));
        int slash = to.indexOf('/');
        String room = slash < 0 ? to : to.substring(0, slash);
        if (!room.endsWith("@" + data.getProperty("room_domain"))) {
            return;
        }
        Map<String, Occupant> occupants = rooms.computeIfAbsent(room, k -> new LinkedHashMap<>());
        if ("presence".equals(stanza.e()) && slash > 0) {
            String nick = to.substring(slash + 1);
            if ("unavailable".equals(stanza.a("type"))) {
                leave(room, nick);
                return;
            }
            Occupant me = new Occupant(c, nick, stanza.d("extend"));
            for (Occupant o : occupants.values()) {
                c.send(presence(room, o));
            }
            for (Occupant o : occupants.values()) {
                o.client.send(presence(room, me));
            }
            occupants.put(nick, me);
            Element self = presence(room, me);
            self.b("self", "true");
            c.send(self);
        } else if ("message".equals(stanza.e())) {
            Occupant sender = find(occupants, c);
            if (sender == null) {
                return;
            }
            stanza.b("to", null);
            stanza.b("from", room + "/" + sender.nick);
            if ("outcast".equals(affiliation(room, c.user))) {
                stanza.b("type", "error");
                c.send(stanza);
                return;
            }
            for (Occupant o : occupants.values()) {
                o.client.send(stanza);
            }
        } else if ("iq".equals(stanza.e())) {
            Element reply = element("iq", "id", stanza.a("id"));
            reply.b("type", "result");
            if ("get".equals(stanza.a("type"))) {
                for (Occupant o : occupants.values()) {
                    Element item = reply.a(element("item", "nick", o.nick));
                    item.b("affiliation", affiliation(room, o.client.user));
                    item.b("jid", jid(o.client));
                    if (o.extend != null) {
                        item.a(o.extend);
                    }
                }
            } else if (!setAffiliation(c, room, occupants, stanza.d("item"))) {
                reply.b("type", "error");
            }
            c.send(reply);
        }
    }

    /** Owners, admins and sa set anyone's affiliation; others may only ask for one while they have none. */
    private static boolean setAffiliation(Client c, String room, Map<String, Occupant> occupants, Element item) {
        if (item == null) {
            return false;
        }
        Occupant target = item.a("nick") != null ? occupants.get(item.a("nick")) : null;
        String user = target != null ? target.client.user : localPart(item.a("jid"));
        String mine = affiliation(room, c.user);
        boolean self = c.user.equals(user) && "none".equals(mine);
        if (user == null || !(self || "owner".equals(mine) || "admin".equals(mine) || "sa".equals(mine))) {
            return false;
        }
        String old = affiliation(room, user);
        data.setProperty(room.substring(0, room.indexOf('@')) + "." + user, item.a("affiliation"));
        for (Occupant o : occupants.values()) {
            if (user.equals(o.client.user)) {
                Element p = presence(room, o);
                p.b("old", old);
                Element actor = p.a(new DefaultElement("x")).a(new DefaultElement("item")).a(new DefaultElement("actor"));
                actor.b("jid", c.user);
                for (Occupant to : occupants.values()) {
                    to.client.send(p);
                }
            }
        }
        return true;
    }

    private static String affiliation(String room, String user) {
        return data.getProperty(room.substring(0, room.indexOf('@')) + "." + user, "none");
    }

    private static Element presence(String room, Occupant o) {
        Element p = element("presence", "from", room + "/" + o.nick);
        p.b("affiliation", affiliation(room, o.client.user));
        p.b("jid", jid(o.client));
        if (o.extend != null) {
            p.a(o.extend);
        }
        return p;
    }

    private static String jid(Client c) {
        return c.user + "@" + data.getProperty("domain");
    }

    private static String localPart(String jid) {
        return jid == null ? null : jid.contains("@") ? jid.substring(0, jid.indexOf('@')) : jid;
    }

    private static Element element(String name, String attribute, String value) {
        Element e = new DefaultElement(name);
        e.b(attribute, value);
        return e;
    }

    private static Occupant find(Map<String, Occupant> occupants, Client c) {
        for (Occupant o : occupants.values()) {
            if (o.client == c) {
                return o;
            }
        }
        return null;
    }

    private static synchronized void leave(String room, String nick) {
        Map<String, Occupant> occupants = rooms.get(room);
        if (occupants == null || occupants.remove(nick) == null) {
            return;
        }
        Element gone = element("presence", "from", room + "/" + nick);
        gone.b("type", "unavailable");
        for (Occupant o : occupants.values()) {
            o.client.send(gone);
        }
    }

    private static synchronized void leaveAll(Client c) {
        for (Map.Entry<String, Map<String, Occupant>> r : rooms.entrySet()) {
            List<String> nicks = new ArrayList<>();
            for (Occupant o : r.getValue().values()) {
                if (o.client == c) {
                    nicks.add(o.nick);
                }
            }
            for (String nick : nicks) {
                leave(r.getKey(), nick);
            }
        }
    }
}
