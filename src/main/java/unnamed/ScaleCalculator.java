package unnamed;

/**
 * Utility class to retrive scale-relevat info, such as scale of the item, etc.
 */
public final class ScaleCalculator {

	private int base;

	boolean percent;

	private int scale;

	/**
	 * Creates an scale info object with the given settings.
	 *
	 * @param value
	 *            the base value
	 * @param percent
	 *            whether the value is a percentage of the value passed to
	 *            {@link #scaleValue(int)}
	 */
	public ScaleCalculator(int value, boolean percent) {
		this.base = value;
		this.percent = percent;
		this.scale = 1;
	}

	public final int scaleValue(int value) {
		if (percent) {
			return value * base / (100 * scale);
		} else {
			return base;
		}
	}

}
