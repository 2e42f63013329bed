/*
 * Draws a Gauge as a row of frameCount image slots, where a run of visibleFrames neighbouring
 * slots, which may wrap past the last slot, shows fallbackImage and the other slots show
 * normalImage. layout binds the Gauge and picks a mode: running (max -1, value 2) or progress. In
 * running mode tick sets advancePending on a timer and asks for a repaint, and paint then moves
 * the window one slot. In progress mode paint places the window from the gauge's value and
 * maximum. onStyle supplies the images and counts, and onStyleUpdate supplies the tick interval.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedFrames extends Widget {

	private int frameCount = 8;

	private int visibleFrames = 3;

	private Image normalImage = null;

	private Image fallbackImage = null;

	private Image emptyImage = null;

	private int currentFrame = 0;

	/**
	 * With imageOffset at -1, paint never calls tileImageAt and the window slots show
	 * fallbackImage.
	 */
	private int imageOffset = -1;

	private int spanLength = -1;

	private int frameWidth = 10;

	private boolean running;
	private int lastStartFrame;
	private transient Gauge progressItem;
	private long lastTick;

	private long tickInterval = 0;

	private boolean advancePending = false;

	protected final void layout(Item item, int firstLineWidth, int availWidth, int availHeight) {
		this.progressItem=(Gauge) item;
		// Both tick and paint read this flag, and paint also reads progressItem, so layout must
		// run before either of them.
		this.running= this.progressItem.getMaxValue() == -1 && this.progressItem.getValue() == 2;
		if (!running) {
			// In progress mode this is the last start slot that still fits the whole window; for
			// example 8 slots and 3 visible give 5, covering slots 5 to 7.
			lastStartFrame = frameCount - visibleFrames;
		}
		this.contentWidth = availWidth;
		this.contentHeight = frameWidth;
	}

	public final void onStyle(Attributes attributes) {
		super.onStyle(attributes);
		String s;
		Integer i;

		// If loading fails, the previous image and frameWidth stay in place.
		if ((s = attributes.getString(280)) != null) {
			try {
				this.normalImage = Image.createImage(s);
				this.frameWidth = this.normalImage.getWidth();
			} catch (IOException e) {
			}
		}

		if ((i = attributes.getInteger(282)) != null) {
			this.frameCount = i.intValue();
		}

		if ((s = attributes.getString(281)) != null) {
			try {
				this.fallbackImage = Image.createImage(s);
			} catch (IOException e) {
			}
		}

		if ((i = attributes.getInteger(283)) != null) {
			this.visibleFrames = i.intValue();
		}
	}

	public final void onStyleUpdate(Attributes style, boolean refreshGeometry) {
		super.onStyleUpdate(style, refreshGeometry);
		Integer i;

		if ((i = style.getInteger(291)) != null) {
			this.tickInterval = i.intValue();
		}
	}

	public final void tick(long timeMs, DirtyRect d) {
		// A tickInterval of 0 advances on every tick whose time is later than the last advance.
		if (this.running && ((timeMs - this.lastTick) > this.tickInterval)) {
			advancePending = true;
			currentFrame = currentFrame % frameCount;
			this.lastTick = timeMs;
			paintBounds(this.owner, d);
		}
	}

	protected final void paint(Item item, int x, int y, int width, int height, Graphics g) {
		if (advancePending) {
			this.currentFrame += 1;
			advancePending = false;
		}
    	if (!this.running) {
    		// Converts value/max to a percentage and scales it to lastStartFrame. For example,
    		// value 50 of 100 with lastStartFrame 5 gives 50*5/100 = 2, so slots 2 to 4 are lit.
    		this.currentFrame=(((progressItem.getValue()*100)/progressItem.getMaxValue())*lastStartFrame)/100;
    	}
		// Slot stride uses integer division, so any remainder of contentWidth is left empty at the
		// right.
		int ofsX = this.contentWidth/frameCount;
		
		for (int ii = 0; ii < frameCount; ii++) {
			int offsetX = ofsX * ii;
			
        	int starting=currentFrame;
        	// When the window wraps, finishing falls below starting. For example, frame 6 with 3
        	// visible of 8 gives finishing 0, so the else branch lights slots 6, 7 and 0.
        	int finishing=(currentFrame+visibleFrames-1)%frameCount;
        	Image img;
        	if (starting<=finishing) {
        		if (ii>=starting && ii<=finishing) {
        			img=this.imageOffset!=-1?this.tileImageAt(currentFrame, ii):null;
        			if (img==null) {
        				img=fallbackImage;
        			}
        		} else {
        			img=this.normalImage;
        		}
        	} else {
        		if (ii>=starting || ii<=finishing) {
        			img=this.imageOffset!=-1?this.tileImageAt(currentFrame, ii):null;
        			if (img==null) {
        				img=fallbackImage;
        			}
        		} else {
        			img=this.normalImage;
        		}        		
        	}
        	
			if (img != null) {
        		g.drawImage(img, x+offsetX, y, 0);
			}		
		}
	}

	private Image tileImageAt(int frame, int ii) {
		int starting=(frame+imageOffset)%frameCount;
		int finishing=(frame+imageOffset+spanLength-1)%frameCount;
		if (starting<=finishing) {
    		if (ii>=starting && ii<=finishing) {
    			return null;
    		}
    	} else {
    		if (ii>=starting || ii<=finishing) {
    			return null;
    		}
    	}
		return null;

	}

	/**
	 * layout casts the item to Gauge, so only Gauges are accepted.
	 */
	protected final boolean canAttach(Item item) {
		return item instanceof Gauge;
	}
}
