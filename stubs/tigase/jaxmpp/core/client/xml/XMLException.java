package tigase.jaxmpp.core.client.xml;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;

/** Stand-in for jaxmpp's XMLException, unchecked like its parent here. */
public class XMLException extends JaxmppException {
    public XMLException(String message) {
        super(message);
    }
}
