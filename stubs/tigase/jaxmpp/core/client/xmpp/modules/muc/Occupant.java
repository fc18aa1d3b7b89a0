package tigase.jaxmpp.core.client.xmpp.modules.muc;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.Element;

/** Stand-in for the fork's room occupant: nick, affiliation, JID and its extend element. */
public class Occupant {
    private final String nick;
    private Affiliation affiliation;
    private final JID jid;
    private final Element extend;

    public Occupant(String nick, Affiliation affiliation, JID jid, Element extend) {
        this.nick = nick;
        this.affiliation = affiliation;
        this.jid = jid;
        this.extend = extend;
    }

    /** affiliation */
    public Affiliation a() {
        return affiliation;
    }

    void setAffiliation(Affiliation affiliation) {
        this.affiliation = affiliation;
    }

    /** nickname */
    public String b() {
        return nick;
    }

    /** extend element */
    public Element d() {
        return extend;
    }
}
