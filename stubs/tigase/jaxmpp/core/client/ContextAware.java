package tigase.jaxmpp.core.client;

/** A module that is handed the connection's context when it is registered. */
public interface ContextAware {
    void setContext(Context context);
}
