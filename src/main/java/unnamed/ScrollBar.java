/*
 * A thin vertical scroll bar drawn beside scrollable content, with a thumb whose position and
 * height match the visible part. The owner calls updateScroll with the visible height, total
 * length and current offset, which sets visibility, thumb size and position, and the track height
 * that layout uses. For each press, checkPress runs first and records whether it hit the bar. Then
 * handleDrag pages by half a scroll step, or dragTo moves the owner to a matching offset. fade
 * lowers the alpha of the cached pixels step by step, and moving the thumb starts it over.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

//scroll bar
public final class ScrollBar extends Item {
	private int barWidth = 2;	//marker bar width
	private int color;	//marker bar color
	private int alpha = 255;	//bar alpha transparency (0-255)
	protected boolean fadeEnabled;	//enable fade
	/**
	 * When false while the bar is shown, presses left of the bar are refused; see checkPress.
	 */
	private boolean hideWhenIdle = true;
	private int visibleHeight; //visible height
	private int length; //total content height
    protected int range; //height of the scroll track
    protected boolean visible; //whether the bar is shown
	private int thumbY; //marker offset
	private int thumbHeight; //height of the marker bar
	private boolean pointerInside;
	private boolean dragging;
	private int lastRange; //track height at the last layout
	private int[] pixels; //cached bar pixels for fading
	private int currentAlpha; //alpha of the fading bar

	public ScrollBar() {
	}

	public ScrollBar(Attributes data) {
		super(data);
	}

	/**
	 * Returns the margin when the bar is shown, so the caller can reserve that width, and 0 when
	 * all content fits or the length is 0. Offsets are 0 or negative as the content scrolls down.
	 */
	public final int updateScroll(int width, int visibleHeight, int maxLength, int scrollOffset) {
		this.length = maxLength;
		this.visibleHeight = visibleHeight;
		if(visibleHeight >= maxLength || maxLength == 0) {
			visible = false;
		} else {
			//update bar dimentions and position
			int prevOffset = this.thumbY;
			int prevHeight = this.thumbHeight;
			visible = true;
			this.range = visibleHeight;
			// With visible 100, total 400 and scrollOffset -200, thumbY is 50 and thumbHeight is
			// 25.
			this.thumbY = - scrollOffset * visibleHeight / maxLength;
			this.thumbHeight = visibleHeight * visibleHeight / maxLength;
			// Layout runs again only on the first pass or when the track height has changed since
			// the last call.
			if(!laidOut || range != lastRange) {
				getItemHeight(width, width, visibleHeight);
			}
			lastRange = range;
			
			// A moved or resized thumb drops the cached pixels and restores full alpha, so the
			// fade starts over.
			if(prevOffset != thumbY || prevHeight != thumbHeight) {
				pixels = null;
				currentAlpha = alpha;
			}
			return this.margin;
		}
		return 0;
	}
	
	public final void resetAlpha() {
		currentAlpha = alpha;
	}

	/**
	 * Each call lowers currentAlpha by 10 and writes it into the top byte of every cached pixel,
	 * keeping the colour bits. From 254 the bar reaches 0 on the 26th call, which leaves the
	 * pixels unchanged. Returns true if this bar or the base class faded.
	 */
	public final boolean fade() {
		boolean canFade = false;
		int[] pix = pixels;
		if (visible && fadeEnabled && pix != null && currentAlpha > 0) {
			currentAlpha -= 10;

			if (currentAlpha <= 0) {
				currentAlpha = 0;
			} else {
				int alpha256 = currentAlpha << 24;
				for (int i = 0; i < pix.length; i++) {
					pix[i] = (pix[i] & 0xffffff) | alpha256;
				}
			}
			canFade = true;
		}
		
		return canFade | super.fade();
	}

	/**
	 * The bar is barWidth wide and fills the track height set by updateScroll, less padding and
	 * borders.
	 */
	protected final void layout(int firstLineWidth, int availWidth, int availHeight) {
		boundsWidth = barWidth;
		boundsHeight = range - (paddingTop + paddingBottom + this.borderTop() + this.borderBottom());
		
	}

	public final void paint(int x, int y, int left, int right, Graphics g) {
		if (!visible) {
			return;
		}
		super.paint(x, y, left, right, g);
	}

	protected final void paintThumb(int x, int y, int left, int right, Graphics g) {
		boolean clipped = false;
		int prevClipX = 0;
		int prevClipY = 0;
		int prevClipW = 0;
		int prevClipH = 0;
		// When the thumb runs past the bar's bottom, the clip is narrowed to the bar height and
		// restored afterwards, so later painting is unaffected.
		if (thumbY + thumbHeight > boundsHeight) {
			clipped = true;
			prevClipX = g.getClipX();
			prevClipY = g.getClipY();
			prevClipW = g.getClipWidth();
			prevClipH = g.getClipHeight();
			g.clipRect(prevClipX, y, prevClipW, boundsHeight);
		}
		
		
		g.setColor(color);
		g.fillRect(x, y + thumbY , this.barWidth, thumbHeight);
		
		if (clipped) {
			g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
		}
	}

	protected final String getIdentifier() {
		return "scrollbar";
	}

	public final void applyStyle(Attributes data) {
		super.applyStyle(data);
		Integer i = data.getInteger(119);
		if (i != null) {
			this.barWidth = i.intValue();
		}
		i = data.getInteger(120);
		if (i != null) {
			this.color = i.intValue();
		}
		ScaleCalculator calc = (ScaleCalculator) data.getObject(31);
		if (calc != null) {
			this.alpha = calc.scaleValue(255);
		}
		// A full 255 is lowered to 254, and currentAlpha is set to match.
		if (this.alpha == 255) {
			this.alpha = 254;
			this.currentAlpha = 254;
		}
		Boolean b = data.getBoolean(303);
		if (b != null) {
			this.fadeEnabled = b.booleanValue();
		}
	}

	/**
	 * Sets pointerInside, which handleDrag and dragTo rely on, so it must run first for each
	 * press. It refuses the press when nothing scrolls or y is outside the track. A negative x is
	 * accepted only within the margin, and not while hideWhenIdle is false and the bar is shown.
	 */
	protected final boolean checkPress(int x, int y) {
		pointerInside = false;
		if (this.length <= this.visibleHeight || y < 0 || y > this.visibleHeight) {
			return false;
		}
		if (x < 0 && ((!hideWhenIdle && this.visible) || x < - this.margin)) {
			return false;
		}
		pointerInside = true;
		return true;
	}

	protected final boolean handleDrag(int x, int y) {
		if (this.length <= this.visibleHeight) {
			return false;
		}
		if (this.pointerInside) {
			// Once dragTo has set dragging, the event is taken without paging.
			if (dragging) {
				return true;
			} 
			int delta = 0;
			// A press above the thumb gives a positive delta, moving the content back toward its
			// top; a press below the thumb gives a negative one.
			if (y < this.thumbY) {
				delta = this.owner.scrollStep / 2;
			} else if (y > this.thumbY + this.thumbHeight) {
				delta = - this.owner.scrollStep / 2;
			}
			if (delta != 0) {
				owner.scrollBy(delta);
				return true;
			}
		}
		return false;
	}

	protected final boolean dragTo(int x, int y) {
		// Cleared on every call and set again only when the pointer is inside the bar.
		dragging = false;
		if (this.length <= this.visibleHeight) {
			return false;
		}
		if (this.pointerInside) {
			// Maps a track position to a content offset, clamped to 0..length-visibleHeight.
			// With visibleHeight 100 and length 400, y 50 gives 200.
			int scrollY = y * this.length / this.visibleHeight;
			if (scrollY < 0) {
				scrollY = 0;
			} else if (scrollY > this.length - this.visibleHeight) {
				scrollY = this.length - this.visibleHeight;
			}
			// The offset goes to the owner negated, matching the sign used in updateScroll.
			owner.scrollTo(- scrollY, false );
			this.dragging = true;
			return true;
		}
		return false;
	}

}
