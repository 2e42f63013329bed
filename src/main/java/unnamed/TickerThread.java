package unnamed;

/**
 * A background thread that periodically updates the current screen and the
 * registered {@link Tickable} handlers, repaints their dirty region, and
 * handles events for {@link Navigator} payloads.
 */
public final class TickerThread extends Thread implements EventListener {

	/**
	 * Shared list; live entries end at the first null slot of its backing array.
	 */
	static ObjectList handlers;

	public TickerThread() {
		// Listen to all events.
		EventBus.getInstance().addListener(null, this);
	}

	public final void run() {
		long sleepMillis = 50;
		DirtyRect dirtyRect = new DirtyRect();

		while (true) {
			try {
				// Throttled sleep before each tick cycle.
				Thread.sleep(sleepMillis);

				// Nothing to do if no screen exists or it is not shown.
				ListView screen = ThemeRegistry.currentWidget;
				// An absent or inactive screen backs off to 300 ms between checks.
				if (screen == null) {
					sleepMillis = 300L;
					continue;
				}

				if (!screen.active) {
					sleepMillis = 300L;
					continue;
				}

				// Timestamp this cycle; skip updates if the screen's last
				// recorded time is 3 minutes old or more.
				long tickTime = System.currentTimeMillis();
				long lastTick = screen.lastInteraction;
				// Only the timestamp is compared, so ticking resumes once lastInteractionTime is
				// newer than 3 minutes.
				if (tickTime - lastTick < 180000L) {
					// Run the screen's own update first,
					// then fan out to all registered Tickable handlers.
					screen.update(tickTime, dirtyRect);

					if (handlers != null) {
						Object[] backing = handlers.items;
						for (int i = 0; i < backing.length; i++) {
							Object entry = backing[i];
							// The backing array can be longer than the list; the first null ends
							// the live entries.
							if (entry == null) {
								break;
							}
							((Tickable) entry).tick(tickTime, dirtyRect);
						}
					}

					// Flush any pending dirty-rect update to the display.
					if (dirtyRect.dirty) {
						int x = dirtyRect.left == Integer.MAX_VALUE ? 0 : dirtyRect.left;
						int y = dirtyRect.top == Integer.MAX_VALUE ? 0 : dirtyRect.top;
						// Adding 1 counts both edges: left 10 and right 29 give a width of 20. An
						// edge still at its sentinel yields 0, then 1.
						int w = dirtyRect.right == Integer.MIN_VALUE ? 0 : dirtyRect.right - dirtyRect.left;
						w += 1;
						int h = dirtyRect.bottom == Integer.MIN_VALUE ? 0 : dirtyRect.bottom - dirtyRect.top;
						h += 1;

						screen.repaintRegion(x, y, w, h);

						// Reset the dirty-rect accumulator.
						dirtyRect.left = Integer.MAX_VALUE;
						dirtyRect.top = Integer.MAX_VALUE;
						dirtyRect.right = Integer.MIN_VALUE;
						dirtyRect.bottom = Integer.MIN_VALUE;
						dirtyRect.dirty = false;

						MainCanvas.instance.serviceRepaints();
					}
				}

				// Adapt the sleep interval: if the tick took 40 ms or more,
				// sleep a minimal 10 ms; otherwise use the remaining
				// budget up to the ~50 ms target.
				long elapsed = System.currentTimeMillis() - tickTime;
				if (elapsed >= 40L) {
					// Example: a 12 ms cycle sleeps 38 ms, keeping cycles near 50 ms apart.
					sleepMillis = 10;
				} else {
					sleepMillis = 50L - elapsed;
				}

			} catch (InterruptedException ie) {
				// Keep ticking after an interrupt.
			} catch (Throwable t) {
				// Defensive: never let an unexpected error kill the ticker.
			}
		}
	}

	/**
	 * Registers a {@link Tickable} to receive periodic update callbacks.
	 * If the handler list does not yet exist, it is initialized lazily.
	 */
	public static void register(Tickable tickable) {
		if (handlers == null) {
			handlers = new ObjectList();
		}
		if (!handlers.contains(tickable)) {
			handlers.add(tickable);
		}
	}

	/**
	 * Unregisters a {@link Tickable} from the handler list.
	 * Safe to call even if the list has not been initialized.
	 */
	public static void unregister(Tickable tickable) {
		if (handlers != null) {
			handlers.remove(tickable);
		}
	}

	// ──────────────────────────────────────────────────────────────
	//  EventListener
	// ──────────────────────────────────────────────────────────────

	/**
	 * Handles an event whose payload is a {@link Navigator}: every current
	 * item whose key matches the event type is refreshed, and subscriptions
	 * bound to that navigator are told to schedule their next run.
	 */
	public final void onEvent(String type, Object payload) {
		// Guard: only handle Navigator payloads.
		if (!(payload instanceof Navigator)) {
			return;
		}

		Navigator navigator = (Navigator) payload;
		Attributes style = navigator.current();
		StyleAnimation[] items = style != null ? style.getAnimations() : null;

		// Guard: no items available, skip.
		if (items == null) {
			return;
		}

		// Walk the children, handling each one whose key matches the event type.
		for (int i = 0; i < items.length; i++) {
			StyleAnimation child = items[i];
			// Items match by exact string equality; child.key must be non-null.
			if (!child.key.equals(type)) {
				continue;
			}

			// Constant flag: the item is always refreshed and no new
			// subscription is registered.
			boolean interactive = false | false;
			if (!interactive) {

				if (false == interactive) {

					child.refresh(style);
				} else {
					child.reset(style);
				}
			}

			// Created here so the walk below has a backing array even when nothing was registered.
			if (handlers == null) {
				handlers = new ObjectList();
			}
			Object[] backing = handlers.items;

			// Walk registered handlers, following up only for subscriptions.
			for (int j = 0; j < backing.length; j++) {
				Object entry = backing[j];
				if (entry == null) {
					break;
				}
				if (entry instanceof Subscription) {
					Subscription sub = (Subscription) entry;
					// Identity comparison: only subscriptions bound to this very navigator are
					// rescheduled.
					if (sub.timeline == navigator) {
						sub.scheduleNext(true, 0L);
					}
				}
			}

			Subscription newSub = new Subscription(child, navigator);
			if (interactive || false) {
				handlers.add(newSub);
			}
		}
	}
}
