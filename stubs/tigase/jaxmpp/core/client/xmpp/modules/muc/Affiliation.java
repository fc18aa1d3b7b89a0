package tigase.jaxmpp.core.client.xmpp.modules.muc;

/** Stand-in for the fork's room affiliations, with its own {@code sa} and {@code temp}. */
public enum Affiliation {
    none, outcast, admin, owner, sa, temp;

    public static Affiliation of(String name) {
        try {
            return name == null ? none : valueOf(name);
        } catch (IllegalArgumentException e) {
            return none;
        }
    }
}
