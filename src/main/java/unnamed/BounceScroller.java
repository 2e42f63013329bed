package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scrollable item that animates its content sliding back into place after a reset.
 */
public final class BounceScroller extends ScrollableItem {

	// Strategy fields
	private int minStep = 2;

	private int maxStep = -1;

	private int durationMs = 1600;

	// Internal variables
	private int offset;

	private long startTime;

	private boolean finished;

	/**
	 * Update animation state
	 */
	public final void animateScroll(long time, DirtyRect dirty) {
		super.animateScroll(time, dirty);
		// Move the offset back towards zero
		if (!finished) {
			boolean returning = (offset > 0);
			int step = returning ? Math.max(minStep, offset / 3) : Math.max(minStep, -offset / 3);

			if (maxStep != -1 && step > maxStep) {
				step = maxStep;
			}

			// Do not overshoot zero
			int next;
			if (returning) {
				next = offset - step;
				if (next < 0)
					next = 0;
			} else {
				next = offset + step;
				if (next > 0)
					next = 0;
			}

			// Whole motion takes no longer than a set number of milliseconds.
			// Ensure we go at least fast enough to hit the mark.
			if (durationMs != -1) {
				long duration = time - startTime;
				if (duration > durationMs)
					next = 0;
				else {
					int travelled = (int) (duration * height / durationMs);
					if (returning) {
						if (height - travelled < next)
							next = height - travelled;
					} else if (travelled - height > next)
						next = travelled - height;
				}
			}

			// Update scrolled area
			group.markDirty(dirty, -2, next - 2, (group.getWidth() + 4), (group.getHeight() - next + 4));
			this.offset = next;

			// Test if reached end
			if (next == 0) {
				finished = true;
			}
		}
	}

	/**
	 * Resets scroll area to original size
	 */
	private void resetAnimation() {
		offset = height;
		resetPending = false;
		finished = false;
		startTime = System.currentTimeMillis();
	}

	public final void onReset() {
		super.onReset();
		if (height != 0) {
			resetAnimation();
		}
	}

	protected final void onItemLayout(Item content, int firstLineWidth, int availWidth, int availHeight) {
		super.onItemLayout(content, firstLineWidth, availWidth, availHeight);
		if (resetPending) {
			resetAnimation();
		}
	}

	protected final void paintItems(ItemGroup group, Item[] items, int x, int y, int startX, int endX, int clipX,
			int clipY, int clipW, int clipH, Graphics g) {
		// Clip scroll area
		boolean scrolled = (offset != 0);
		if (scrolled) {
			g.clipRect(x - 1, y - 1, endX - startX + 2, height + 2);
			y += offset;
			g.clipRect(clipX, y - 2, clipW, height - offset + 4);
		}

		// Paint items
		super.paintItems(group, items, x, y, startX, endX, clipX, clipY, clipW, clipH, g);

		if (scrolled) {
			g.setClip(clipX, clipY, clipW, clipH);
		}
	}

	public final void paintBackground(Background background, int x, int y, int w, int h, Graphics g) {
		y += offset;
		h -= offset;
		super.paintBackground(background, x, y, w, h, g);
	}

	public final void paintBorder(Border border, int x, int y, int w, int h, Graphics g) {
		y += offset;
		h -= offset;
		super.paintBorder(border, x, y, w, h, g);
	}

	protected final void applyStyle(Attributes attributes) {
		super.applyStyle(attributes);
	}
}
