/*
 * Base painter for text. It measures with the host Attributes' font, or the platform default font
 * when there is none, and wraps text through TextWrapper. attach stores the host and then calls
 * the onAttach hook. Subclasses supply drawString and may replace measuring, wrapping and drawing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class TextPainter
{
    protected transient Attributes host;
    protected boolean needsOwnInstance;
    
    public TextPainter() { }
    
    public void attach(Attributes host) {
        this.host = host;
        onAttach(host, false);
    }
    
    public void onAttach(Attributes attr, boolean isDefault) {
    }
    
    /**
     * Flag bits 0x3 together centre each line between left and right, 0x2 alone aligns lines to
     * right, and otherwise lines start at x. With left 10 and right 110 the centre is 60. Only the
     * first line starts at x: after each line, x falls back to left and y moves down by
     * lineSpacing. width is not read here.
     */
    public void drawLines(final String[] lines, final int color, int x, int y, final int left, final int right, final int lineSpacing, final int width, final int flags, final Graphics graphics) {
        boolean alignRight = false;
        boolean alignCenter = false;
        int centerX = 0;
        if ((flags & 0x3) == 0x3) {
            alignCenter = true;
            centerX = left + (right - left) / 2;
        }
        else if ((flags & 0x2) == 0x2) {
            alignRight = true;
        }
        for (int i = 0; i < lines.length; ++i) {
            final String s = lines[i];
            int lineX = x;
            final int lineY = y;
            final int anchor;
            if (alignRight) {
                lineX = right;
                anchor = Graphics.TOP | Graphics.RIGHT;
            }
            else if (alignCenter) {
                lineX = centerX;
                anchor = Graphics.TOP | Graphics.HCENTER;
            }
            else {
                anchor = Graphics.TOP | Graphics.LEFT;
            }
            this.drawString(s, color, lineX, lineY, anchor, graphics);
            x = left;
            y += lineSpacing;
        }
    }
    
    public abstract void drawString(final String text, final int color, final int x, final int y, final int anchor, final Graphics graphics);
    
    public int getLineHeight() {
        return this.getFont().getHeight();
    }
    
    public int measureWidth(final String s) {
        return this.getFont().stringWidth(s);
    }
    
    /**
     * The font is looked up on every call, so a change to the host's font shows at the next
     * measurement.
     */
    private Font getFont() {
        if (this.host != null && this.host.getFont() != null) {
            return this.host.getFont();
        }
        return Font.getDefaultFont();
    }
    
    /**
     * Wrapping uses the font passed in, not getFont, and ignores color.
     */
    public String[] wrap(final String s, final int color, final Font font, final int firstWidth, final int restWidth) {
        return TextWrapper.wrapText(s, font, firstWidth, restWidth);
    }
    
    /**
     * Takes the anchor before x and y, then passes all three to Graphics.drawChar in its own
     * order.
     */
    public void drawChar(final char c, final int anchor, final int x, final int y, final Graphics graphics) {
        graphics.drawChar(c, x, y, anchor);
    }
}
