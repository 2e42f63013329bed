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
     * The third argument is ignored, and the stroke is always solid (0).
     */
    public GradientFill(int sColor, int eColor, int unused, ScaleCalculator sCurve, ScaleCalculator eCurve) {
        startColor = sColor;
        endColor = eColor;
        strokeStyle = 0;
        startCurve = sCurve;
        endCurve = eCurve;
    }

    @Override
    public final void paintLayer(int x, int y, int pWidth, int pHeight, Graphics pGraphics)
    {
        pGraphics.setStrokeStyle(strokeStyle);
        int startY2 = startY;
        int endY2 = endY;
        int gColors[] = gradientColors;
        // The gradient is rebuilt only when the height changes. The curves map the height to the
        // first row and the end row.
        if(gColors == null || cachedHeight != pHeight) {
            int height = pHeight;
            int startY1 = startCurve.scaleValue(pHeight);
            int endY1 = endCurve.scaleValue(pHeight);
            // If both curves give the same row, the band runs to the bottom. startY keeps its
            // previous value, which is 0 at first.
            if(startY1 != endY1) {
                startY2 = startY = startY1;
                endY2 = endY = endY1;
                height = endY1 - startY1;
            } else {
                endY2 = endY = pHeight;
            }
            // Example: curves giving 10 and 50 yield 40 colors, drawn on rows 10 to 49.
            gColors = GraphicsUtil.createGradient(startColor, endColor, height);
            gradientColors = gColors;
            cachedHeight = pHeight;
        }

        pGraphics.setColor(startColor);
        for(int pos = startY2; pos < endY2; pos++)
        {
            pGraphics.setColor(gColors[pos - startY2]);
            pGraphics.drawLine(x, y + pos, x + pWidth, y + pos);
        }

        // Draws one more line at endY2 in the last color set, which is startColor when the range
        // was empty.
        pGraphics.drawLine(x, y + endY2, x + pWidth, y + endY2);
        // Restores the solid stroke for later painters.
        pGraphics.setStrokeStyle(0);
    }
	
	@Override
	public final void onUpdate(Attributes attributes) {}

	public GradientFill() {}
}
