package unnamed;

/**
 * One animation of a style value, keyed by the event that starts it.
 */
public abstract class StyleAnimation {
	/** Returned by poll once the animation has ended. */
	static final Object NO_VALUE = new Object();

	public String key;

	public abstract void refresh(Attributes style);

	public abstract void reset(Attributes style);

	public abstract int getSkipCount();

	public abstract Object getFirstValue();

	public abstract Object getEndValue();

	public abstract Object poll();

	public abstract void showFrame(Attributes frame);

	public abstract void hideFrame(Attributes frame);
}
