/*
 * Paints two backgrounds side by side, split at a point across the width with a divider gap
 * between them, and passes animation, theming and disposal on to both. The constructor ignores its
 * hints and fixes a 14 percent split, no reversal and a divider of -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplitPanel extends Background {
	
	private Background first;
	private Background second;
	private int splitPercent;
	private boolean percentMode;
	private boolean reversed;
	private int dividerWidth;

	public SplitPanel(Background first, Background second, int splitHint, int modeHint, int dividerHint) {
		this.first = first;
		this.second = second;
		this.splitPercent = 14;
		this.percentMode = true;
		this.reversed = false;
		this.dividerWidth = -1;
	}
	
	public final void paint(int x, int y, int width, int height, Graphics g) {
		int split = this.splitPercent;
		if (this.percentMode) {
			// In percent mode a width of 200 gives 200 * 14 / 100 = 28 pixels.
			split = width * split / 100;
		}
		if (split == 0) {
			// A zero split falls back to the smaller of width and height. At 14 percent this
			// happens for any width under 8, for example 7 * 14 / 100 = 0.
			split = Math.min(width, height);
		}
		if (this.reversed) {
			split = width - split;
		}
		// -1 >> 1 is -1, so with the fixed divider the first part is split+1 wide and the second
		// starts at x+split-1, overlapping by two pixels.
		int halfDivider = this.dividerWidth >> 1;
		this.first.paint(x, y, split - halfDivider, height, g);
		this.second.paint(x + split + halfDivider, y, width - (split + halfDivider), height, g);
	}
	
	public final void animate(ListView view, Item item, long time, DirtyRect dirty) {
		this.first.animate(view, item, time, dirty);
		this.second.animate(view, item, time, dirty);
	}
	
	public final void onShow() {}

	public final void onHide() {}
	
	public final void dispose() {
		this.first.dispose();
		this.second.dispose();
	}
	
	public final void applyTheme(Attributes attributes) {
		this.first.applyTheme(attributes);
		this.second.applyTheme(attributes);
	}
	
	public SplitPanel() {}
	
}
