package tigase.jaxmpp.core.client.xmpp.modules.auth;

/** Stand-in for jaxmpp's SaslModule: its error kinds. */
public class SaslModule {
    public enum SaslError {
        not_authorized
    }
}
