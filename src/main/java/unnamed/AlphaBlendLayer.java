/*
 * Combines two child backgrounds into one cached ARGB buffer. The first layer works as a mask and
 * the second supplies the colors. paintLayer paints each child into an offscreen image and reads
 * its pixels back. It rebuilds the result only when the size changed or a child reported a change
 * through updateState; otherwise it redraws the cached buffer. updateState and reset mark the
 * cache stale, so they take effect on the next paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AlphaBlendLayer extends Background {
	
	private Background firstLayer;
	private Background secondLayer;
	private int resultPixels[];
	private int firstPixels[];
	private int secondPixels[];
	private int cachedWidth;
	private int cachedHeight;
	private boolean firstDirty;
	private boolean secondDirty;
	private int tintColor;
	/**
	 * Upper bound for result alpha. The constructor sets it to 255, so in practice the cap equals
	 * the first layer's alpha.
	 */
	private int maxAlpha;

	@Override
	public final void paintLayer(int x, int y, int pWidth, int pHeight, Graphics graphics) {
		if(pWidth <= 0 || pHeight <= 0)
			return;
		int intermPix[] = resultPixels;
		// A null buffer or a new size forces both children to repaint. updateState also sets
		// cachedWidth to 0, so any child change ends up here.
		boolean sizeChanged = intermPix == null || pWidth != cachedWidth || pHeight != cachedHeight;
		if(sizeChanged || secondDirty || firstDirty) {
			int pPixSize = pWidth * pHeight;
			Image pImage = Image.createImage(pWidth, pHeight);
			Graphics pGraphics = pImage.getGraphics();
			int firstPix[] = firstPixels;
			if(sizeChanged || firstDirty) {
				firstLayer.paintLayer(0, 0, pWidth, pHeight, pGraphics);
				if(firstPix == null || firstPix.length != pPixSize) {
					firstPix = new int[pPixSize];
					firstPixels = firstPix;
				}
				pImage.getRGB(firstPix, 0, pWidth, 0, 0, pWidth, pHeight);
				firstDirty = false;
				if(sizeChanged || secondDirty) {
					// Clears the offscreen image to white so the second child paints without the
					// first child's pixels beneath it.
					pGraphics.setColor(0xffffff);
					pGraphics.fillRect(0, 0, pWidth, pHeight);
				}
			}
			if(sizeChanged || secondDirty) {
				secondLayer.paintLayer(0, 0, pWidth, pHeight, pGraphics);
				int secondPix[] = secondPixels;
				if(secondPix == null || secondPix.length != pPixSize) {
					secondPix = new int[pPixSize];
					secondPixels = secondPix;
				}
				pImage.getRGB(secondPix, 0, pWidth, 0, 0, pWidth, pHeight);
				secondDirty = false;
			}
			if(intermPix == null || intermPix.length != pPixSize) {
				intermPix = new int[pPixSize];
				resultPixels = intermPix;
			}
			int tintDisplayColor = pGraphics.getDisplayColor(tintColor);
			int bgTransparencyColor = pGraphics.getDisplayColor(0xffffff) | 0xff000000;
			// second layer shows only where the first layer is not white, its alpha capped by the first layer's
			for(int i = 0; i < pPixSize; i++) {
				int pixel = firstPix[i];
				int alpha = pixel >>> 24;
				// Alpha is forced to opaque so only RGB is compared against the display's white.
				// Example: a first pixel of 0x80123456 gives a cap of 128, and a second pixel of
				// 0xff00ff00 exceeds it, so the result is 0x8000ff00.
				if((pixel |= 0xff000000) != bgTransparencyColor) {
					int pixel2 = secondPixels[i];
					int alpha2 = pixel2 >>> 24;
					int alphaCap = Math.min(alpha, maxAlpha);
					if(alpha2 > alphaCap)
						pixel2 = (pixel2 | 0xff000000) & (alphaCap << 24 | 0xffffff);
					intermPix[i] = pixel2;
				} else {
					// White in the first layer gives a fully transparent result pixel.
					intermPix[i] = 0;
				}
			}

			resultPixels = intermPix;
			cachedWidth = pWidth;
			cachedHeight = pHeight;
		}
		GraphicsUtil.drawRGB(intermPix, x, y, pWidth, pHeight, true, graphics);
	}

	@Override
	public final boolean updateState() {
		boolean changed = false;
		if(firstLayer.updateState()) {
			firstDirty = true;
			cachedWidth = 0;
			changed = true;
		}
		if(secondLayer.updateState()) {
			secondDirty = true;
			cachedWidth = 0;
			changed = true;
		}
		return changed;
	}

	@Override
	public final void reset() {
		// Dropping all three buffers, with cachedWidth at 0, makes the next paint reallocate them
		// and repaint both children.
		cachedWidth = 0;
		firstLayer.reset();
		secondLayer.reset();
		resultPixels = null;
		firstPixels = null;
		secondPixels = null;
	}

	@Override
	public final void onHide() {

	}

	@Override
	public final void onShow() {

	}

	
	public AlphaBlendLayer(Background layer1, int tintColor, Background layer2, int maxAlpha) {
		firstLayer = layer1;
		this.tintColor = 0xff0000;
		secondLayer = layer2;
		this.maxAlpha = 255;
	}

	public AlphaBlendLayer() {}
}
