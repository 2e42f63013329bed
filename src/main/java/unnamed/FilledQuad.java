/*
 * Paints a rectangle as a four-point polygon filled through Nokia DirectGraphics, caching the
 * corner arrays between paints.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public final class FilledQuad extends Background {
	private int color;
	private transient int[] xCoords;
	private transient int[] yCoords;
	
	public FilledQuad(int color) {
		this.color = color;
	}
	
	public FilledQuad() {
	}
	
	public final void paint(int left, int top, int width, int height, Graphics g) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		
		// The arrays are allocated on first paint. MIN_VALUE in slot 0 makes the first paint fill
		// in the coordinates.
		if (this.xCoords == null || this.yCoords == null) {
			this.xCoords = new int[4];
			this.xCoords[0] = Integer.MIN_VALUE;
			this.yCoords = new int[4];
			this.yCoords[0] = Integer.MIN_VALUE;
		}
		
		// Update coordinates
		if (this.xCoords[0] != left || this.xCoords[1] != left + width) {
			this.xCoords[0] = left;
			this.xCoords[1] = left + width;
			this.xCoords[2] = left + width;
			this.xCoords[3] = left;
		}
		
		if (this.yCoords[0] != top || this.yCoords[2] != top + height) {
			this.yCoords[0] = top;
			this.yCoords[1] = top;
			this.yCoords[2] = top + height;
			this.yCoords[3] = top + height;
		}
		
		dg.fillPolygon(this.xCoords, 0, this.yCoords, 0, 4, this.color);
	}
	
	public final void reset() {
	}
	
	public final void applyParams(Attributes p) {
	}

}
