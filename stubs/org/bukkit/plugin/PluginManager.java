// Stand-in for the Bukkit API (see README): only what the plug-in and the stand-in server use.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

	/** Remembers each @EventHandler method of the listener. */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) if (m.isAnnotationPresent(EventHandler.class)) handlers.put(m, listener);
	}

	/** Calls each handler whose parameter is the event's class, and gives the event back. */
	public <T extends Event> T callEvent(T event) {
		for (Map.Entry<Method, Listener> h : handlers.entrySet()) {
			if (h.getKey().getParameterTypes()[0] != event.getClass()) continue;
			try {
				h.getKey().invoke(h.getValue(), event);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e.getCause() == null ? e : e.getCause());
			}
		}
		return event;
	}
}
