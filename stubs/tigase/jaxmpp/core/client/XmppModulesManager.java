package tigase.jaxmpp.core.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for jaxmpp's modules manager. */
public class XmppModulesManager {
    private final List<Object> modules = new CopyOnWriteArrayList<Object>();
    private final Context context;

    public XmppModulesManager(Context context) {
        this.context = context;
    }

    /** register */
    public <T> T a(T module) {
        if (module instanceof ContextAware) {
            ((ContextAware) module).setContext(context);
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
