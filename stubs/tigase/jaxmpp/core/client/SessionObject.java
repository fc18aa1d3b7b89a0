package tigase.jaxmpp.core.client;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for jaxmpp's session object: the signed-in user and user properties. */
public class SessionObject {
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private BareJID user;

    /** the user's bare JID */
    public BareJID c() {
        return user;
    }

    public void setUserBareJid(BareJID user) {
        this.user = user;
    }

    /** setUserProperty */
    public void b(String key, Object value) {
        properties.put(key, value);
    }
}
