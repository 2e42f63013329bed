/*
 * Static holder for one shared item. setTarget makes a list view its owner, and paint passes that
 * item the graphics and the screen height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OverlayPainter {
	public static Item painter = new IconField(null, null, ThemeRegistry.defaultStyle);
	private static boolean visible = true;

	private OverlayPainter() {
	}

	public static boolean isVisible() {
		return visible;
	}

	public static void setTarget(ListView tab) {
		painter.owner = tab;
	}

	public static void paint(Graphics g, int screenHeight) {
		if (!visible) {
			return;
		}

		painter.paint(0, 0, 0, screenHeight, g);
	}
}
