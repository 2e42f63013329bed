package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text label with an optional icon beside, above or below the text. Align HCENTER | VCENTER is set
 * only through style value 4 and is laid out like above/below.
 */
public class IconField extends TextLabel {
	private Image icon;
	// LEFT: icon left, RIGHT: icon right, TOP: icon above, BOTTOM: icon below
	private int align;
	private int iconWidth;
	private int iconHeight;
	private int iconX;
	private int iconY;
	private int verticalShift;
	private boolean textVisible;
	
	public IconField(String text, Image img) {
		this(null, text, img, null);
	}
	
	public IconField(String text, Image img, Attributes att) {
		this(null, text, img, att);
	}
	
	public IconField(String label, String text, Image img, Attributes att) {
		super(label, text, 3, att);
		
		this.align = Graphics.LEFT;
		this.textVisible = true;
		
		if (img != null) {
			this.setIcon(img);
		}
	}

	protected String getTagName() {
		return "icon";
	}
	
	/**
	 * Side icons (LEFT, RIGHT) take their width plus horizontalSpacing from the text. Above/below
	 * icons add their height plus verticalSpacing and widen to the icon if needed.
	 */
	protected void measure(int firstLineWidth, int availWidth, int availHeight) {
		if (this.icon == null) {
			if (this.textVisible) {
				super.measure(firstLineWidth, availWidth, availHeight);
				this.verticalShift = 0;
				
			} else {
				this.contentHeight = this.contentWidth = 0;
			}
			
		} else {
			int imageWidth = this.icon.getWidth();
			int imageHeight = this.icon.getHeight();
			this.iconHeight = imageHeight; this.iconWidth = imageWidth; // Cached for paint
			
			int iconTop = 0;
			if (this.align == Graphics.LEFT || this.align == Graphics.RIGHT) {
				this.iconWidth = imageWidth = imageWidth + this.horizontalSpacing;
				firstLineWidth -= imageWidth;
				availWidth -= imageWidth;
				
				if (this.textVisible) {
					// If taking the icon width leaves no available width, the text is measured
					// with the original width.
					if (availWidth <= 0) {
						availWidth += imageWidth;
					}
					
					super.measure(firstLineWidth, availWidth, availHeight);
					
				} else {
					this.contentWidth = 0;
					this.contentHeight = imageHeight;
				}
				
				if (imageHeight > this.contentHeight) {
					// Bits 0x30 of layoutFlags pick vertical placement: both or none centre, 0x20
					// bottom-aligns, anything else is top. Example: icon 30 high, text 20 high,
					// centred gives a text shift of 5.
					int verticalAlign = this.layoutFlags & 0x30;
					if (verticalAlign == 0x30 || verticalAlign == 0) {
						this.verticalShift = (imageHeight - this.contentHeight) / 2;
						
					} else if (verticalAlign == 0x20) {
						this.verticalShift = imageHeight - this.contentHeight;
						
					} else {
						this.verticalShift = 0;
					}
					
					this.contentHeight = imageHeight;
					
				} else if (this.contentHeight > imageHeight) {
					this.verticalShift = 0;
					int verticalAlign = this.layoutFlags & 0x30;
					if (verticalAlign == 0x30 || verticalAlign == 0) {
						iconTop = (this.contentHeight - imageHeight) / 2;
						
					} else if (verticalAlign == 0x20) {
						iconTop = this.contentHeight - imageHeight;
					}
					
				} else {
					this.verticalShift = iconTop = 0;
				}
				
				// Mirrored right icon: the width spans the whole remaining container, so the icon
				// lands at its edge.
				if (this.mirrored && this.align == Graphics.RIGHT) {
					this.contentWidth = firstLineWidth;
				}
				
				this.contentWidth += imageWidth;
				
			} else {
				imageHeight = imageHeight + this.verticalSpacing;
				this.iconHeight = imageHeight;
				
				if (this.textVisible) {
					super.measure(firstLineWidth, availWidth, availHeight);
					
				} else {
					this.contentWidth = this.contentHeight = 0;
				}
				
				this.contentHeight = this.contentHeight + imageHeight;
				if (imageWidth > this.contentWidth) {
					this.contentWidth = imageWidth;
				}
			}
			
			// Calculate cached icon position
			int iconLeft = 0;
			// Icon x is 0 on the left, firstLineWidth (already reduced by the icon) on the right,
			// and centred otherwise.
			if (this.align != Graphics.LEFT) {
				if (this.align == Graphics.RIGHT) {
					iconLeft = firstLineWidth;
					
				} else {
					if (this.mirrored) {
						iconLeft = (availWidth - imageWidth) >> 1;
						
					} else {
						iconLeft = (this.contentWidth - imageWidth) >> 1;
					}
					
					// An icon below the text is pushed to the bottom of the measured height.
					if (this.align == Graphics.BOTTOM) {
						iconTop += this.contentHeight - imageHeight;
					}
				}
			}
			
			this.iconX = iconLeft;
			this.iconY = iconTop;
		}
	}
	
	/**
	 * Draws the icon at the cached offset with TOP|LEFT anchoring, then moves the text area
	 * past the icon.
	 */
	public void paint(int x, int y, int left, int right, Graphics g) {
		if (this.icon != null) {
			g.drawImage(this.icon, x + this.iconX, y + this.iconY, Graphics.TOP | Graphics.LEFT);
			
			if (this.align == Graphics.LEFT) {
				x += this.iconWidth;
				left += this.iconWidth;
				y += this.verticalShift;
				
			} else if (this.align == Graphics.RIGHT) {
				right -= this.iconWidth;
				y += this.verticalShift;
				
			} else if (this.align == Graphics.TOP) {
				y += this.iconHeight;
			}
		}
		
		if (this.textVisible) {
			super.paint(x, y, left, right, g);
		}
	}
	
	public void onStyle(Attributes att) {
		Integer val = att.getInteger(7);
		
		if (val != null) {
			switch (val.intValue()) {
			case 0:
				this.align = Graphics.LEFT;
				break;
				
			case 1:
				this.align = Graphics.RIGHT;
				break;
				
			case 2:
				this.align = Graphics.TOP;
				break;
				
			case 3:
				this.align = Graphics.BOTTOM;
				break;
				
			case 4:
				this.align = Graphics.HCENTER | Graphics.VCENTER;
				break;
				
			default:
				break;
			}
		}
		
		String imageId = att.getString(6);
		
		if (imageId != null) {
			// Find the enclosing group that resolves the image reference
			Item source = this;
			Item group;
			// Walks up to the nearest ItemGroup, stopping at the root. source is the ancestor
			// directly under that group.
			for (group = this.parent; group != null && !(group instanceof ItemGroup) && group.parent != null; group = group.parent) {
				source = group;
			}
			
			if (group instanceof ItemGroup) {
				imageId = ((ItemGroup) group).resolveText(imageId, source);
			}
		
			// A failed or null load keeps the current icon.
			try {
				Image img = ThemeRegistry.loadImage(imageId, true);
				
				if (img != null) {
					this.icon = img;
				}
				
			} catch (IOException e) {}
		}
		
		super.onStyle(att);
	}
	
	public void onStyleUpdate(Attributes att, boolean initial) {
		super.onStyleUpdate(att, initial);
	}
	
	/**
	 * Relayout happens only when the item is shown and the new image size differs from the cached
	 * size. Otherwise the item just repaints if laid out.
	 */
	public final void setIcon(Image img) {
		if (img != this.icon) {
			this.icon = img;
			
			if (this.isShown() && img != null) {
				if (this.iconWidth != img.getWidth() || this.iconHeight != img.getHeight()) {
					this.relayout();
					return;
				}
			}
			
			if (this.laidOut) {
				this.invalidate();
			}
		}
	}
	
	public final void resetAlign(int which) {
		this.align = Graphics.LEFT;
		this.updateLayout(false);
	}

}
