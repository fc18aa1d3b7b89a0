package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.eventbus.Event;

/** Stand-in for jaxmpp's JaxmppCore: the disconnect handler. */
public abstract class JaxmppCore {

    public interface DisconnectedHandler {
        /** onDisconnected */
        void b(SessionObject sessionObject);

        class DisconnectedEvent extends Event<DisconnectedHandler> {
            private final SessionObject session;

            public DisconnectedEvent(SessionObject session) {
                this.session = session;
            }

            @Override
            protected void dispatch(DisconnectedHandler handler) {
                handler.b(session);
            }
        }
    }
}
