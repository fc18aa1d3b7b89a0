package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;

/** Stand-in for jaxmpp's XMPPException and its error conditions. */
public class XMPPException extends JaxmppException {
    public XMPPException(String message) {
        super(message);
    }

    public enum ErrorCondition {
        forbidden
    }
}
