/*
 * Paints a bar split horizontally into a top colour and a bottom colour. Each part is a rounded
 * rectangle whose corners at the split are squared off.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TwoToneBar extends Background {
	private int topColor;
	private int bottomColor;
	private int splitPercent;
	private boolean percentMode;
	private int arcWidth;
	private int arcHeight;
	
	public TwoToneBar(int topColor, int bottomColor, int splitPercent,
			int arcWidth, int arcHeight) {
		this.topColor = topColor;
		this.bottomColor = bottomColor;
		// A negative split is a share of the height in percent, so -50 halves the bar; any other
		// value is in pixels.
		this.splitPercent = splitPercent < 0 ? -splitPercent : splitPercent;
		this.percentMode = splitPercent < 0;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}
	
	public TwoToneBar() {
	}
	
	public final void paint(int left, int top, int width, int height, Graphics g) {
		// In percent mode the split is a share of the current height: height 40 with -50 gives 40
		// * 50 / 100 = 20 pixels.
		int split = this.splitPercent;
		
		if (this.percentMode) {
			split = height * split / 100;
		}

		g.setColor(this.topColor);
		g.fillRoundRect(left, top, width, split + 1, this.arcWidth, this.arcHeight);
		// These fills cover the rounded corners along the split, so only the bar's outer corners
		// stay rounded.
		g.fillRect(left, (top + split) - this.arcHeight, width, this.arcHeight);
	
		g.setColor(this.bottomColor);
		g.fillRoundRect(left, top + split, width, height - split, this.arcWidth, this.arcHeight);
		g.fillRect(left, top + split, width, this.arcHeight);
	}
	
	public final void applyParams(Attributes p) {
	}

}
