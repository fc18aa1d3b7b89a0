package tigase.jaxmpp.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tigase.jaxmpp.core.client.xmpp.modules.disco.DiscoveryModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;

/** Stand-in for jaxmpp's modules manager. */
public class XmppModulesManager {
    private final List<Object> modules = new CopyOnWriteArrayList<Object>();
    private final Context context;

    public XmppModulesManager(Context context) {
        this.context = context;
    }

    /** register */
    public <T> T a(T module) {
        if (module instanceof MucModule) {
            ((MucModule) module).setContext(context);
        } else if (module instanceof DiscoveryModule) {
            ((DiscoveryModule) module).setContext(context);
        }
        modules.add(module);
        return module;
    }

    public <T> T get(Class<T> type) {
        for (Object m : modules) {
            if (type.isInstance(m)) {
                return type.cast(m);
            }
        }
        return null;
    }
}
