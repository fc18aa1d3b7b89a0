package tigase.jaxmpp.core.client.eventbus;

/** Stand-in for jaxmpp's Event: calls its handler with the event's values. */
public abstract class Event<H> {
    protected abstract void dispatch(H handler);
}
