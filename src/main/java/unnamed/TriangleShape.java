package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TriangleShape extends Background {
	private int color;
	private int direction;

	public TriangleShape(int color, int direction) {
		this.color = color;
		this.direction = direction;
	}
	
	public TriangleShape() {
	}
	
	/**
	 * Fills a triangle within the rectangle. The tip is at the middle of one edge and the base
	 * spans the opposite edge. Direction 0 points up, 1 down, 2 left, and any other value right.
	 * Example: left 0, width 10 puts the tip at x 5.
	 */
	public final void paint(int left, int top, int width, int height, Graphics g) {
		int x1, x2, x3;
		int y1, y2, y3;
		
		g.setColor(this.color);
		
		switch (this.direction) {
		case 0: // pointing up
			x1 = left + (width >>> 1); // x
			y1 = top; // y
			
			x2 = left; // x
			y2 = top + height; // y
			
			x3 = left + width; // x
			y3 = y2; // y
			break;
			
		case 1: // pointing down
			x1 = left + (width >>> 1); // x
			y1 = top + height; // y
			
			x2 = left; // x
			y2 = top; // y
			
			x3 = left + width; // x
			y3 = top; // y
			break;
			
		case 2: // pointing left
			x1 = left; // x
			y1 = top + (height >>> 1); // y
			
			x2 = left + width; // x
			y2 = top; // y
			
			x3 = x2; // x
			y3 = top + height; // y
			break;
		
		default: // pointing right
			x1 = left + width; // x
			y1 = top + (height >>> 1); // y
			
			x2 = left; // x
			y2 = top; // y
			
			x3 = left; // x
			y3 = top + height; // y
		}
		
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
	}
	
	public final void applyParams(Attributes p) {
	}

}
