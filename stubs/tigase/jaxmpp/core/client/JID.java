package tigase.jaxmpp.core.client;

/** Stand-in for jaxmpp's JID (a bare JID here; no resources are used). */
public class JID {
    private final BareJID bareJid;

    private JID(BareJID bareJid) {
        this.bareJid = bareJid;
    }

    /** jidInstance(bareJid) */
    public static JID a(BareJID bareJid) {
        return new JID(bareJid);
    }

    /** jidInstance(local, domain) */
    public static JID a(String local, String domain) {
        return new JID(BareJID.a(local, domain));
    }

    public BareJID getBareJid() {
        return bareJid;
    }

    @Override
    public String toString() {
        return bareJid.toString();
    }
}
