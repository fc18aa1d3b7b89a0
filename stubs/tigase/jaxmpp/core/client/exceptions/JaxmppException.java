package tigase.jaxmpp.core.client.exceptions;

/**
 * Stand-in for jaxmpp's JaxmppException (the modified jaxmpp fork this app was built on is not
 * served). Unchecked here: the app's code catches it around calls that declare nothing.
 */
public class JaxmppException extends RuntimeException {
    public JaxmppException(String message) {
        super(message);
    }

    public JaxmppException(Throwable cause) {
        super(cause);
    }
}
