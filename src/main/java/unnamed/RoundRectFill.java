/*
 * Fills the whole paint area with one color as a rounded rectangle using the stored arc sizes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class RoundRectFill extends Background {
	private int color;
	private int arcWidth;
    private int arcHeight;	

	public RoundRectFill(int color, int arcWidth, int arcHeight) {
		this.color = color;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}
	
	@Override
	public final void paintLayer(int x, int y, int pWidth, int pHeight, Graphics pGraphics) {
		pGraphics.setColor(color);
		pGraphics.fillRoundRect(x, y, pWidth, pHeight, arcWidth, arcHeight);
	}
	
	@Override
	public final void onUpdate(Attributes attributes) {}

	/**
	 * Leaves color and arcs at 0, which paints a black rectangle with square corners.
	 */
	public RoundRectFill() {}
}
