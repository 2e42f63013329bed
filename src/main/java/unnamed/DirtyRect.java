package unnamed;

/**
 * A mutable rectangle used to track the invalidated (dirty) region
 * of a screen during partial updates. Screen components call
 * {@link #include} to expand the rectangle; the accumulated
 * rectangle is then repainted.
 */
public final class DirtyRect {

	/** Smallest x-coordinate included in the dirty region. */
	int left = Integer.MAX_VALUE;

	/** Smallest y-coordinate included in the dirty region. */
	int top = Integer.MAX_VALUE;

	/**
	 * Largest {@code x + w} included in the dirty region.
	 */
	int right = Integer.MIN_VALUE;

	/**
	 * Largest {@code y + h} included in the dirty region.
	 */
	int bottom = Integer.MIN_VALUE;

	/** True when the rectangle contains any dirtied area. */
	boolean dirty;

	// ──────────────────────────────────────────────────────────────
	//  API
	// ──────────────────────────────────────────────────────────────

	/**
	 * Expands the dirty rectangle to include the axis-aligned
	 * region spanned by {@code (x, y)} and {@code (x + w, y + h)}.
	 *
	 * @param x   left edge of the invalidated region
	 * @param y   top edge of the invalidated region
	 * @param w   width of the invalidated region
	 * @param h   height of the invalidated region
	 */
	public final void include(int x, int y, int w, int h) {
		// Starting from the sentinels, the first call sets all four edges.
		if (x < left) {
			left = x;
		}
		if (y < top) {
			top = y;
		}
		// Edges are stored as x + w and y + h: x 10 with w 20 makes right 30.
		if (x + w > right) {
			right = x + w;
		}
		if (y + h > bottom) {
			bottom = y + h;
		}
		// The flag, not the edges, tells the ticker to repaint.
		dirty = true;
	}
}
