package tigase.jaxmpp.core.client.xmpp.modules.disco;

import java.util.ArrayList;

import tigase.jaxmpp.core.client.Context;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

/** Stand-in for jaxmpp's DiscoveryModule: lists a room's occupants as items. */
public class DiscoveryModule {
    private Context context;

    /** The modules manager hands it the connection's context when it is registered. */
    public void setContext(Context context) {
        this.context = context;
    }

    /** getItems */
    public void a(final JID jid, final DiscoItemsAsyncCallback callback) {
        Element iq = new DefaultElement("iq");
        iq.b("type", "get");
        iq.b("to", jid.toString());
        iq.b("query", "items");
        context.request(iq, new Context.ReplyHandler() {
            @Override
            public void onReply(Element reply) {
                if ("error".equals(reply.a("type"))) {
                    callback.a(new Stanza(reply), XMPPException.ErrorCondition.forbidden);
                } else {
                    callback.a(jid.toString(), items(reply));
                }
            }
        });
    }

    /** The items of a reply: {@code <item nick affiliation jid>} with an optional extend child. */
    public static ArrayList<Item> items(Element reply) {
        ArrayList<Item> list = new ArrayList<Item>();
        for (Element e : reply.c()) {
            String jid = e.a("jid");
            list.add(new Item(e.a("nick"), Affiliation.of(e.a("affiliation")),
                    jid == null ? null : JID.a(tigase.jaxmpp.core.client.BareJID.a(jid)), e.d("extend")));
        }
        return list;
    }

    public abstract static class DiscoItemsAsyncCallback {
        /** onTimeout */
        public abstract void a();

        /** onInfoReceived */
        public abstract void a(String attribute, ArrayList<Item> items);

        /** onError */
        public abstract void a(Stanza responseStanza, XMPPException.ErrorCondition error);
    }

    /** An item: nick {@code a()}, affiliation {@code b()}, JID {@code c()}, extend {@code e()}. */
    public static class Item {
        private final String nick;
        private final Affiliation affiliation;
        private final JID jid;
        private final Element extend;

        public Item(String nick, Affiliation affiliation, JID jid, Element extend) {
            this.nick = nick;
            this.affiliation = affiliation;
            this.jid = jid;
            this.extend = extend;
        }

        public String a() {
            return nick;
        }

        public Affiliation b() {
            return affiliation;
        }

        public JID c() {
            return jid;
        }

        public Element e() {
            return extend;
        }
    }
}
