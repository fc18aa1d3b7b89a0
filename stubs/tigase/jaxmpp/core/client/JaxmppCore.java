package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.eventbus.Event;

/** Stand-in for jaxmpp's JaxmppCore: the disconnect handler. */
public abstract class JaxmppCore {

    public interface DisconnectedHandler {
        /** onDisconnected */
        void b(SessionObject sessionObject);

        class DisconnectedEvent extends Event<DisconnectedHandler> {
            public DisconnectedEvent(SessionObject session) {
                super(handler -> handler.b(session));
            }
        }
    }
}
