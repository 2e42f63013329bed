package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the Nokia UI API's DirectGraphics: the polygon calls the app makes, drawn through
 * the wrapped lcdui Graphics. lcdui has no alpha, so a colour with alpha 0 draws nothing and any
 * other alpha draws opaque.
 */
public class DirectGraphics {

	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
		if ((argbColor >>> 24) == 0) {
			return;
		}
		int old = g.getColor();
		g.setColor(argbColor & 0xffffff);
		// A fan of triangles from the first point covers a convex polygon.
		for (int i = 1; i + 1 < nPoints; i++) {
			g.fillTriangle(xPoints[xOffset], yPoints[yOffset], xPoints[xOffset + i], yPoints[yOffset + i],
					xPoints[xOffset + i + 1], yPoints[yOffset + i + 1]);
		}
		g.setColor(old);
	}

	public void drawPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
		if ((argbColor >>> 24) == 0) {
			return;
		}
		int old = g.getColor();
		g.setColor(argbColor & 0xffffff);
		for (int i = 0; i < nPoints; i++) {
			int j = (i + 1) % nPoints;
			g.drawLine(xPoints[xOffset + i], yPoints[yOffset + i], xPoints[xOffset + j], yPoints[yOffset + j]);
		}
		g.setColor(old);
	}
}
