/*
 * Sends wrapping, measuring, drawing of lines and single characters to an ImageFont when one was
 * found at attach time. wrap builds an ImageTextLayout and remembers the array of lines it
 * returns. drawLines reuses that layout when it gets the same array back, and otherwise rebuilds
 * the layout from the given lines. When there is no layout, both wrap and drawLines use the base
 * painter.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text painter that draws with the image font named by attribute 38,
 * falling back to the default font painting when none is available.
 */
public final class WrappedTextPainter extends TextPainter
{
    private transient ImageFont textEngine;
    private transient ImageTextLayout wrappedText;
    /**
     * Compared by identity, not contents, to tell whether the layout built in wrap still matches
     * the lines being drawn.
     */
    private String[] lastLines;
    
    public WrappedTextPainter() {
        this.needsOwnInstance = true;
    }
    
    public final int getLineHeight() {
        if (this.textEngine == null) {
            return super.getLineHeight();
        }
        return this.textEngine.getHeight();
    }
    
    public final int measureWidth(final String s) {
        if (this.textEngine == null) {
            return super.measureWidth(s);
        }
        return this.textEngine.getTextWidth(s);
    }
    
    public final String[] wrap(final String text, final int color, final Font font, final int firstWidth, final int restWidth) {
        if (this.textEngine == null) {
            return super.wrap(text, color, font, firstWidth, restWidth);
        }
        // The image font may give no layout for this text and colour, and then the base wrapping
        // is used.
        this.wrappedText = this.textEngine.getLayout(text, color);
        if (this.wrappedText == null) {
            return super.wrap(text, color, font, firstWidth, restWidth);
        }
        // Without a host, the layout uses line spacing 1 and left alignment.
        int lineSpacing = 1;
        int alignment = Graphics.LEFT;
        if (this.host != null) {
            lineSpacing = this.host.getLineSpacing(restWidth);
            alignment = this.host.getTextAlignment();
        }
        this.wrappedText.wrapLines(firstWidth, restWidth, lineSpacing, alignment);
        return this.lastLines = this.wrappedText.splitLines(text);
    }
    
    public final void attach(final Attributes attributes) {
        super.attach(attributes);
        final String fontName;
        // The engine is only replaced when the attributes name a font, so a later attach without
        // that name keeps the earlier engine.
        if ((fontName = attributes.getString(38)) != null) {
            this.textEngine = ImageFont.get(fontName);
        }
    }
    
    public final void drawLines(final String[] lines, final int color, final int x, final int y, final int left, final int right, final int lineSpacing, final int width, final int flags, final Graphics graphics) {
        // A different array rebuilds the layout from its lines joined by '\n' with no trailing
        // newline, so {"ab", "cd"} becomes "ab\ncd".
        if (lines != this.lastLines && this.textEngine != null) {
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < lines.length; ++i) {
                sb.append(lines[i]);
                if (i != lines.length - 1) {
                    sb.append('\n');
                }
            }
            this.wrappedText = this.textEngine.getLayout(sb.toString(), color);
            this.lastLines = lines;
        }
        if (this.wrappedText == null) {
            super.drawLines(lines, color, x, y, left, right, lineSpacing, width, flags, graphics);
            return;
        }
        int drawX = x;
        // The same horizontal flags as the base painter pick the anchor x: 0x3 centres between
        // left and right, and 0x2 uses right.
        if ((flags & 0x3) == 0x3) {
            drawX = left + (right - left) / 2;
        }
        else if ((flags & 0x2) == 0x2) {
            drawX = right;
        }
        int drawY = y;
        // Flag 0x20 moves the text up by one image-font line height, and 0x30 by half of one. With
        // a height of 12 and y 100, that gives 88 or 94.
        if ((flags & 0x20) == 0x20) {
            final int lineHeight = this.textEngine.getHeight();
            if ((flags & 0x30) == 0x30) {
                drawY = y - lineHeight / 2;
            }
            else {
                drawY = y - lineHeight;
            }
        }
        // The whole layout is painted in one call, so lineSpacing and width are not used here.
        this.wrappedText.paintText(drawX, drawY, graphics);
    }
    
    public final void drawString(final String s, final int color, final int x, final int y, final int anchor, final Graphics graphics) {
        // color is not used. Drawing relies on the Graphics' current font.
        graphics.drawString(s, x, y, anchor);
    }
    
    public final void drawChar(final char c, final int anchor, final int x, final int y, final Graphics graphics) {
        // Without an image font the character is drawn with the Graphics font by the base painter.
        if (this.textEngine == null) {
            super.drawChar(c, anchor, x, y, graphics);
            return;
        }
        this.textEngine.drawChar(c, x, y, anchor, graphics);
    }
}
