package unnamed;

/**
 * Receives the events that {@link EventBus} dispatches.
 */
public interface EventListener {
	void onEvent(String name, Object data);
}
