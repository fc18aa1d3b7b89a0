package tigase.jaxmpp.core.client;

/**
 * Stand-in for the fork's own GlobleConstant: the chat keys the client sends with its login
 * ({@code a} the client key, {@code b} the server key).
 */
public class GlobleConstant {
    public static String a;
    public static String b;
}
