/*
 * Carries the status of a transfer: a name, caption, byte count, status code and percentage. It
 * has two sets of setters that map onto the same fields. renderPixels is separate: it draws an
 * Item into an offscreen image and returns its ARGB pixels with the background cleared to 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ProgressInfo {
	
	public String name;
	public String caption;
	public int bytesReceived;
	public int code = 0;
	public int progress = 0;
	
	private ProgressInfo() {}
	
    public int getProgress() {
        return progress;
    }
    
    /**
     * The code argument is not stored, so code stays 0. Progress above 100 is clamped, so 130
     * becomes 100, while negative values are kept as given.
     */
    public ProgressInfo(String name, int code, int progress) {
        this(name, 0);
        if (progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
    }
    
    public ProgressInfo(String name, int code) {
        this.name = name;
        this.code = code;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public int getCode() {
        return code;
    }
    
    public void setCode(int code) {
        this.code = code;
    }
    
    public String getCaption() {
        return caption;
    }
    
    public void setCaption(String caption) {
        this.caption = caption;
    }
    
    public int getBytesReceived() {
        return bytesReceived;
    }
    
    public void setBytesReceived(int bytesReceived) {
        this.bytesReceived = bytesReceived;
    }
    
    // The sync status setters: type is the code (0 progress, 1 error, 2 done), title the name,
    // text the caption and byteCount the byte counter shown as bytesReceived.
    public void setType(int type) {
        this.code = type;
    }
    
    public void setTitle(String title) {
        this.name = title;
    }
    
    public void setText(String text) {
        this.caption = text;
    }
    
    public void setByteCount(int byteCount) {
        this.bytesReceived = byteCount;
    }
    
	public static int[] renderPixels(Item item) {
		Graphics g = null;
		Image image = Image.createImage(item.width, item.height);
		g = image.getGraphics();
		// The marker fill is read back from one pixel, because the device may store the color
		// differently from the value that was set. That read value is what identifies untouched
		// background below.
		g.setColor(0x12345678);
		g.fillRect(0, 0, item.width, item.height);
		int[] tmp = new int[1];
		image.getRGB(tmp, 0, 1, 0, 0, 1, 1);
		int color = tmp[0];
		item.paint(0, 0, 0, item.width, g);
		int[] pixels = new int[item.width * item.height];
		image.getRGB(pixels, 0, item.width, 0, 0, item.width, item.height);
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == color) {
				// Pixels that still match the marker become 0, which is fully transparent in ARGB.
				pixels[i] = 0;
			}
		}
		return pixels;
	}
    
}
