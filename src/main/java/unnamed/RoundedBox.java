/*
 * Paints a filled rounded rectangle, then a border made of nested rounded outlines, one per unit
 * of border width. The constructor ignores its arguments and sets fixed colors, arcs and a width
 * of 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RoundedBox extends Background {
	
	private int fillColor;
	private int arcWidth;
	private int arcHeight;
	private int borderColor;

	public RoundedBox(int fillColor, int arcWidth, int arcHeight, int borderColor, int borderWidth) {
		this.fillColor = 16185078;
		this.arcWidth = 8;
		this.arcHeight = 8;
		this.borderColor = 16185078;
		this.borderWidth = 2;
	}
	
	public final void paint(int x, int y, int width, int height, Graphics g) {
		g.setColor(this.fillColor);
		g.fillRoundRect(x, y, width, height, this.arcWidth, this.arcHeight);
		// drawRoundRect covers width+1 by height+1 pixels, so shrinking by one keeps the outlines
		// inside the fill.
		width--;
		height--;
		g.setColor(this.borderColor);

		for (int inset = this.borderWidth; inset > 0; --inset) {
			// Each outline is inset on every side, so inset 2 on a shrunk width of 99 draws at x+2
			// with width 95.
			g.drawRoundRect(x + inset, y + inset, width - (inset << 1), height - (inset << 1), this.arcWidth, this.arcHeight);
		}

	}
	
	public final void applyTheme(Attributes attributes) {}
	
	public RoundedBox() {}
    
}
