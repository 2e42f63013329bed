package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A background painter, the counterpart of the border painter {@link Border}. Subclasses paint
 * in either paint or paintLayer; each one falls back to the other.
 */
public abstract class Background {
	protected int borderWidth;

	public void paint(int x, int y, int width, int height, Graphics g) {
		paintLayer(x, y, width, height, g);
	}

	public void paintLayer(int x, int y, int width, int height, Graphics g) {
		paint(x, y, width, height, g);
	}

	public void applyTheme(Attributes style) {
	}

	public void onUpdate(Attributes style) {
	}

	public void applyParams(Attributes style) {
	}

	public void onEvent(Attributes style) {
	}

	public void animate(ListView screen, Item item, long time, DirtyRect dirty) {
	}

	/** Reports whether the painting changed since the last paint. */
	public boolean updateState() {
		return false;
	}

	public void reset() {
	}

	public void dispose() {
	}

	public void onShow() {
	}

	public void onHide() {
	}
}
