package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

/** Stand-in for jaxmpp's AsyncCallback of a request. */
public interface AsyncCallback {
    /** onTimeout */
    void a();

    /** onSuccess */
    void a(Stanza responseStanza);

    /** onError */
    void a(Stanza responseStanza, XMPPException.ErrorCondition error);
}
