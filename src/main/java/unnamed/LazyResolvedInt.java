package unnamed;

/**
 * Integer value that is either known directly or has to be looked up
 * through the screen manager.
 */
public final class LazyResolvedInt {

	/**
	 * Value known by this state
	 */
	private int value;
	/**
	 * True if the value has to be looked up, false if it is returned as is
	 */
	private boolean needsLookup;

	public LazyResolvedInt(int value, boolean needsLookup) {
		this.value = value;
		this.needsLookup = needsLookup;
	}
	transient Integer cache;

	/**
	 * Request known integer by resolving it somehow.
	 * @return integer locator value
	 */
	public final int resolve() {
		if (!needsLookup) {
			return value;
		}
		// -1 is returned without a lookup, so it works even with no screen manager.
		if (value == -1) {
			return -1;
		}
		MainCanvas manager;
		if ((manager = ThemeRegistry.screenState)
				== null) {
			// A lookup needs the shared screen state, and toString catches this exception.
			throw new IllegalStateException();
		}
		return manager.navigator.getColor(value);
	}

	/**
	 * Converts to string by decomposing to hex value; if fails, invoke super's
	 * behaviour
	 * @return locator string representation
	 */
	public final String toString() {
		try {
			return Integer.toHexString(resolve());
		} catch (IllegalStateException ex) {
			// If the lookup cannot be done, Object's default string is used instead.
			return super.toString();
		}
	}

	public LazyResolvedInt() {
	}
}
