package tigase.jaxmpp.core.client.xmpp.modules.auth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tigase.jaxmpp.core.client.SessionObject;

/** Stand-in for jaxmpp's AuthModule: its handlers hear how a login ended. */
public class AuthModule {
    private final List<AuthSuccessHandler> successHandlers = new CopyOnWriteArrayList<AuthSuccessHandler>();
    private final List<AuthFailedHandler> failedHandlers = new CopyOnWriteArrayList<AuthFailedHandler>();

    /** addAuthFailedHandler */
    public void a(AuthFailedHandler handler) {
        failedHandlers.add(handler);
    }

    /** addAuthSuccessHandler */
    public void a(AuthSuccessHandler handler) {
        successHandlers.add(handler);
    }

    public void fireResult(SessionObject session, boolean success) {
        if (success) {
            for (AuthSuccessHandler h : successHandlers) {
                h.a(session);
            }
        } else {
            for (AuthFailedHandler h : failedHandlers) {
                h.a(session, SaslModule.SaslError.not_authorized);
            }
        }
    }

    public interface AuthSuccessHandler {
        void a(SessionObject sessionObject);
    }

    public interface AuthFailedHandler {
        void a(SessionObject sessionObject, SaslModule.SaslError error);
    }
}
