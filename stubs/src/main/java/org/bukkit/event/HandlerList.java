// Stand-in of the Paper (Bukkit) API for the stand-in server in stubs/; not Minecraft.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The handlers registered for one event class. */
public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();

    /** A listener's handler method. */
    public record Handler(Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public HandlerList() {
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public synchronized void register(Handler handler) {
        handlers.add(handler);
    }

    /** A copy, so that handlers may register or unregister while an event is dispatched. */
    public synchronized List<Handler> getRegisteredListeners() {
        return new ArrayList<>(handlers);
    }

    public synchronized void unregister(Listener listener) {
        handlers.removeIf(h -> h.listener() == listener);
    }

    public static void unregisterAll(Listener listener) {
        synchronized (ALL) {
            for (HandlerList list : ALL) list.unregister(listener);
        }
    }
}
