package tigase.jaxmpp.core.client;

/** Stand-in for jaxmpp's BareJID (local@domain). */
public class BareJID {
    private final String local;
    private final String domain;

    private BareJID(String local, String domain) {
        this.local = local;
        this.domain = domain;
    }

    /** bareJIDInstance(local, domain) */
    public static BareJID a(String local, String domain) {
        return new BareJID(local, domain);
    }

    /** bareJIDInstance("local@domain" or "domain") */
    public static BareJID a(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? new BareJID(null, jid) : new BareJID(jid.substring(0, at), jid.substring(at + 1));
    }

    /** local part */
    public String b() {
        return local;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return local == null ? domain : local + "@" + domain;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BareJID && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
