package tigase.jaxmpp.core.client.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for jaxmpp's EventBus: handlers by event class. */
public class EventBus {
    private final Map<Class<?>, List<Object>> handlers = new ConcurrentHashMap<Class<?>, List<Object>>();

    /** addHandler */
    public void a(Class<? extends Event> type, Object handler) {
        List<Object> list = handlers.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<Object>();
            handlers.put(type, list);
        }
        list.add(handler);
    }

    @SuppressWarnings("unchecked")
    public void fire(Event event) {
        List<Object> list = handlers.get(event.getClass());
        for (Object h : list == null ? new ArrayList<Object>() : list) {
            event.dispatch(h);
        }
    }
}
