/*
 * Paints a background one horizontal line per row. Rows before the ramp start use the start color,
 * and rows inside the ramp take colors from a cached gradient. Later rows keep the last gradient
 * color.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GradientBar extends Background {
	
	private int color;
	private int endColor;
	private int strokeStyle;
	private ScaleCalculator startRamp;
	private ScaleCalculator endRamp;
	private int[] colorCache;
	private int cachedHeight;
	private int rampFrom;
	private int rampTo;

	/**
	 * styleHint is ignored, and the stroke is always solid.
	 */
	public GradientBar(int color, int endColor, int styleHint, int rampStart, int rampEnd, boolean relative) {
		this(color, endColor, Graphics.SOLID, new ScaleCalculator(rampStart, relative), new ScaleCalculator(rampEnd, relative));
	}
	
	private GradientBar(int color, int endColor, int strokeStyle, ScaleCalculator startRamp, ScaleCalculator endRamp) {
		this.color = color;
		this.endColor = endColor;
		this.strokeStyle = strokeStyle;
		// A ramp is kept only when both calculators exist and give different values at 100;
		// otherwise startRamp stays null and the gradient spans the whole height.
		if (startRamp != null && endRamp != null && startRamp.scaleValue(100) != endRamp.scaleValue(100)) {
			this.startRamp = startRamp;
			if (endRamp.scaleValue(100) < startRamp.scaleValue(100)) {
				endRamp = new ScaleCalculator(100, true);
			}

			this.endRamp = endRamp;
		}
	}
	
	public final void paint(int x, int y, int width, int height, Graphics g) {
		if (height > 0) {
			g.setStrokeStyle(this.strokeStyle);
			// These fields are read before any rebuild; with no ramp, rampFrom stays 0.
			int from = this.rampFrom;
			int to = this.rampTo;
			// The cache is rebuilt only when the height changes.
			if (this.colorCache == null || this.cachedHeight != height) {
				int length = height;
				if (this.startRamp != null) {
					this.rampFrom = this.startRamp.scaleValue(height);
					this.rampTo = this.endRamp.scaleValue(height);
					// Example: at height 50, if the calculators give 10 and 30, the cache holds 20
					// colors for rows 10 to 29, indexed 0 to 19.
					length = this.rampTo - this.rampFrom;
					from = this.rampFrom;
					to = this.rampTo;
				} else {
					to = this.rampTo = height;
				}

				this.colorCache = GraphicsUtil.createGradient(this.color, this.endColor, length);
				this.cachedHeight = height;
			}

			g.setColor(this.color);

			for (int row = 0; row < height; ++row) {
				// The color is not reset after the ramp, so rows at or after to repeat the last
				// gradient color.
				if (row >= from && row < to) {
					g.setColor(this.colorCache[row - from]);
				}

				g.drawLine(x, y, x + width, y);
				++y;
			}

			// Puts the stroke back to solid so later drawing is not affected.
			g.setStrokeStyle(Graphics.SOLID);
		}

	}
	
	public final void applyTheme(Attributes attr) {}
	
	public GradientBar() {}
	
}
