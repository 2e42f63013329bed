package unnamed;

/**
 * Anything that can be made current on the display: an in-canvas screen or a native lcdui screen.
 */
public interface Displayable2 {
	void sizeChanged(int width, int height);
}
