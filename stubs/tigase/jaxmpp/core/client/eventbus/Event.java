package tigase.jaxmpp.core.client.eventbus;

import java.util.function.Consumer;

/** Stand-in for jaxmpp's Event: calls its handler with the event's values. */
public abstract class Event<H> {
    private final Consumer<H> call;

    protected Event(Consumer<H> call) {
        this.call = call;
    }

    void dispatch(H handler) {
        call.accept(handler);
    }
}
