/*
 * Keeps one shared list of listeners and hands each named event to them: dispatch first calls
 * every listener in the list, then any listeners in an array stored under the event name.
 */
package unnamed;

import java.util.Hashtable;

public final class EventBus {
	
	private static EventBus instance = new EventBus();
	private final Hashtable listenersByName = new Hashtable();
	private final ObjectList listeners;
	
	private EventBus() {
		this.listeners = new ObjectList();
	}
	
	public static EventBus getInstance() {
		return instance;
	}
	
	public static void dispatch(String name, Object data, Object extra) {
		EventBus bus = instance;
		Object[] elements = bus.listeners.items;
		EventListener listener;
		// failures of single listeners are ignored
		for (int i = 0; i < elements.length && (listener = (EventListener) elements[i]) != null; i++) {
			try {
				listener.onEvent(name, data);
			} catch (Exception e) {

			}
		}

		EventListener[] named;
		if ((named = (EventListener[]) bus.listenersByName.get(name)) != null) {
			for (int i = 0; i < named.length; ++i) {
				try {
					named[i].onEvent(name, data);
				} catch (Exception e) {
				}
			}
		}

	}
	
	public final void addListener(String name, EventListener listener) {
		// The name is not stored, so every listener added here receives every event.
		this.listeners.add(listener);
	}
	
}
