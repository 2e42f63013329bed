/*
 * Fills a horizontal band with a vertical color gradient, drawn one line per row. The two curves
 * turn the paint height into the band's start and end rows. The color array from
 * GraphicsUtil.createGradient is cached until the height changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GradientFill extends Background {
	private int startColor;
    private int endColor;
    private int strokeStyle;
    private ScaleCalculator startCurve;
    private ScaleCalculator endCurve;
    private int startY;
    private int endY;
    private int gradientColors[];
    private int cachedHeight;

    /**
     * The third argument is ignored, and the stroke is always solid.
     */
    public GradientFill(int sColor, int eColor, int unused, ScaleCalculator sCurve, ScaleCalculator eCurve) {
        startColor = sColor;
        endColor = eColor;
        strokeStyle = Graphics.SOLID;
        startCurve = sCurve;
        endCurve = eCurve;
    }

    @Override
    public final void paintLayer(int x, int y, int pWidth, int pHeight, Graphics pGraphics)
    {
        pGraphics.setStrokeStyle(strokeStyle);
        int fromY = startY;
        int toY = endY;
        int gColors[] = gradientColors;
        // Example: for height 200, curves giving 20 and 120 produce 100 colors, drawn on rows 20
        // to 119.
        if(gColors == null || cachedHeight != pHeight) {
            int height = pHeight;
            int newStartY = startCurve.scaleValue(pHeight);
            int newEndY = endCurve.scaleValue(pHeight);
            if(newStartY != newEndY) {
                fromY = startY = newStartY;
                toY = endY = newEndY;
                height = newEndY - newStartY;
            } else {
                // When both curves give the same row, the gradient has pHeight colors. It is drawn
                // from the start row kept from the previous paint (0 at first) down to pHeight.
                toY = endY = pHeight;
            }
            gColors = GraphicsUtil.createGradient(startColor, endColor, height);
            gradientColors = gColors;
            cachedHeight = pHeight;
        }

        pGraphics.setColor(startColor);
        for(int pos = fromY; pos < toY; pos++)
        {
            pGraphics.setColor(gColors[pos - fromY]);
            pGraphics.drawLine(x, y + pos, x + pWidth, y + pos);
        }

        // Draws one more line at toY in the last color set, which is startColor when the range
        // was empty.
        pGraphics.drawLine(x, y + toY, x + pWidth, y + toY);
        // Restores a solid stroke for later drawing on the same Graphics.
        pGraphics.setStrokeStyle(Graphics.SOLID);
    }
	
	@Override
	public final void onUpdate(Attributes attributes) {}

	public GradientFill() {}
}
