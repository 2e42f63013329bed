/*
 * Supplies a final LCDUI canvas whose paint callback draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that paints nothing.
 */
final class BlankCanvas extends Canvas{
	
	protected final void paint(Graphics g) {
	}
}
