/*
 * Text painter that draws each string in the shadow color, shifted one pixel right and down, then
 * in the requested color on top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShadowedTextPainter extends TextPainter {

	private int shadowColor;
	private int shadowOffsetX = 1;
	private int shadowOffsetY = 1;

	/**
	 * The shadow color comes from the attributes when present; otherwise it stays 0.
	 */
	public final void onAttach(Attributes attributes, boolean inSoftMenu) {
		super.onAttach(attributes, inSoftMenu);
		Integer val;
		if ((val = attributes.getInteger(89)) != null) {
			this.shadowColor = val.intValue();
		}

	}

	public final void drawString(String string, int color, int x, int y, int anchor, Graphics g) {
		g.setColor(this.shadowColor);
		g.drawString(string, x + this.shadowOffsetX, y + this.shadowOffsetY, anchor);
		g.setColor(color);
		g.drawString(string, x, y, anchor);
	}


}
