/*
 * Shows text either wrapped over several lines or, when scrolling is on, as a single line that
 * moves sideways if it is wider than the space. onStyle and onStyleUpdate read the font, color,
 * alignment, scroll settings and an optional TextPainter from Attributes. measure then splits the
 * text into lines and sets the content size and overflow state, paint draws those lines, and tick
 * moves scrollOffset and marks the item dirty. When a painter is set, it takes over measuring,
 * wrapping and drawing from the Font. Lines are only rebuilt by measure, so text changes request a
 * new layout.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextLabel extends Item {
    protected String text;
    private int alignment;
    protected Font font;
    protected int color;
    protected boolean scrolling;
    protected boolean autoScroll = true;
    protected int scrollOffset;
    protected int maxWidth;
    /**
     * Only true in scrolling mode when the text is wider than maxWidth; a wrapped measure always
     * clears it.
     */
    private boolean overflowing;
    /**
     * Full pixel width of the single scrolling line, wider than maxWidth whenever overflowing is
     * set.
     */
    private int overflowWidth;
    /**
     * Direction flag for scrollMode 0: false moves the text left, true moves it back right.
     */
    private boolean scrollingBack;
    protected String[] lines;
    /**
     * As tick uses it: 0 moves back and forth, 1 moves left and wraps around, 2 moves right and
     * wraps around; any other value leaves the offset alone.
     */
    private int scrollMode = 0;
    private int scrollStep = 1;
    protected TextPainter textLayout;

    public TextLabel(String label, String text) {
        this(label, text, 0);
    }

    public TextLabel(String label, String text, Attributes style) {
        this(label, text, 0, style);
    }

    /**
     * Ignores its appearanceMode argument and passes 0 with no style, so the two-argument
     * constructor always gets mode 0 and a null style.
     */
    private TextLabel(String label, String text, int appearanceMode) {
        this(label, text, 0, null);
    }

    public TextLabel(String label, String text, int appearanceMode, Attributes style) {
        super(label, 0, appearanceMode, style);
        this.text = text;
    }

    /**
     * Advances horizontal scrolling while the single-line text overflows.
     */
    public void tick(long time, DirtyRect dirtyRect) {
        super.tick(time, dirtyRect);
        // Moves only when auto scrolling is on, scrolling mode is active and the text overflows.
        if (this.autoScroll && this.scrolling && this.overflowing) {
            int step = this.scrollStep;
            // For example, with maxWidth 100, overflowWidth 160 and step 1, the offset falls from
            // 0 to -61, where -61+160 < 100, then rises back to 0 and turns again, so the text's
            // right end just reaches the visible edge.
            if (this.scrollMode == 0) {
                int offset;
                if (this.scrollingBack) {
                    offset = this.scrollOffset + step;
                    this.scrollOffset = offset;
                    if (offset >= 0) {
                        this.scrollingBack = false;
                    }
                } else {
                    this.scrollOffset -= step;
                    if (this.scrollOffset + this.overflowWidth < this.maxWidth) {
                        this.scrollingBack = true;
                    }
                }
            } else {
                // Once the text has fully left on the left side (offset below -overflowWidth), it
                // restarts at maxWidth and comes in from the right.
                if (this.scrollMode == 1) {
                    this.scrollOffset -= step;
                    if (this.scrollOffset + this.overflowWidth < 0) {
                        this.scrollOffset = this.maxWidth;
                    }
                } else if (this.scrollMode == 2) {
                    this.scrollOffset += step;
                    if (this.scrollOffset > this.maxWidth) {
                        this.scrollOffset = -this.overflowWidth;
                    }
                }
            }

            // The whole content area is marked dirty on every tick that reaches here, even when
            // the mode leaves the offset unchanged.
            this.markDirty(dirtyRect, 0, 0, this.contentWidth, this.contentHeight);
        }
    }

    /**
     * Resets the scroll offset of overflowing text after the base pass.
     */
    protected void resetScroll(Attributes style) {
        super.resetScroll(style);
        // Only overflowing text resets; text that fits keeps its offset.
        if (this.overflowing) {
            this.scrollOffset = 0;
        }
    }

    protected void detachLayout() {
        super.detachLayout();
    }

    protected void attachLayout() {
        super.attachLayout();
    }

    /**
     * Returns the configured visible text value.
     */
    public final String getText() {
        return this.text;
    }

    /**
     * Sets the label text without changing the current style object.
     */
    public final void setText(String newText) {
        this.updateText(newText, null);
    }

    /**
     * Updates visible text and requests a new layout when the value changes.
     */
    public final void updateText(String updatedText, Attributes override) {
        if (override != null) {
            this.onStyle(override);
        }

        // This is a reference comparison: a different String object with the same content still
        // triggers a layout, while the same object does not, even when override changed the style.
        if (updatedText != this.text) {
            this.text = updatedText;
            if (updatedText == null) {
                // Clearing the lines makes paint draw nothing until the next measure.
                this.lines = null;
            }

            this.requestLayout();
        }
    }

    /**
     * Returns the font, falling back to the style's font and then the default font.
     */
    private Font resolveFont() {
        // The resolved font is cached in the field, so a later style font only replaces it through
        // onStyleUpdate or onStyle.
        if (this.font == null) {
            if (this.attributes != null) {
                this.font = this.attributes.getFont();
            }

            if (this.font == null) {
                this.font = Font.getDefaultFont();
            }
        }

        return this.font;
    }

    /**
     * Paints the measured lines, optionally with horizontal scrolling.
     */
    public void paint(int x, int y, int left, int right, Graphics g) {
        String[] visibleLines = this.lines;
        // Nothing is drawn before a measure has produced lines or after the text is set to null.
        if (visibleLines != null) {
            boolean clipped = false;
            int savedClipX = 0;
            int savedClipY = 0;
            int savedClipWidth = 0;
            int savedClipHeight = 0;
            // The clip keeps the moving text inside maxWidth by contentHeight; clipRect intersects
            // with the current clip, which is saved first and restored at the end.
            if (this.scrolling && this.overflowing) {
                clipped = true;
                savedClipX = g.getClipX();
                savedClipY = g.getClipY();
                savedClipWidth = g.getClipWidth();
                savedClipHeight = g.getClipHeight();
                g.clipRect(x, y, this.maxWidth, this.contentHeight);
            }

            g.setFont(this.font);
            g.setColor(this.color);
            // Distance between the tops of two lines: line height plus vertical spacing.
            int lineStep = this.lineHeight() + this.verticalSpacing;
            if (this.textLayout != null) {
                if (this.scrolling && this.overflowing) {
                    x += this.scrollOffset;
                }

                // -49 clears bits 16 and 32 and then bit 16 is set, so the painter always gets
                // Graphics.TOP (16) as its vertical anchor while the other alignment bits pass
                // through.
                int anchor = this.alignment & -49;
                anchor |= 16;
                this.textLayout.drawLines(visibleLines, this.color, x, y, left, right, lineStep, this.contentWidth, anchor, g);
            } else {
                int centerX = 0;
                boolean centered;
                // The low two bits choose the horizontal alignment: 3 centres, 2 aligns right,
                // anything else aligns left. For example, left 10 and right 110 give centerX 60.
                if ((this.alignment & 3) == 3) {
                    centered = true;
                } else {
                    centered = false;
                }

                boolean rightAligned;
                if ((this.alignment & 3) == 2) {
                    rightAligned = true;
                } else {
                    rightAligned = false;
                }

                if (centered) {
                    centerX = left + (right - left) / 2;
                }

                int drawX = x;
                int drawY = y;
                int anchor;
                if (rightAligned) {
                    drawX = right;
                    anchor = Graphics.RIGHT;
                } else if (centered) {
                    drawX = centerX;
                    anchor = Graphics.HCENTER;
                } else {
                    anchor = Graphics.LEFT;
                }

                // Overflowing text ignores the alignment and is drawn left-anchored from x plus
                // the scroll offset.
                if (this.overflowing) {
                    drawX = x + this.scrollOffset;
                    anchor = Graphics.LEFT;
                }

                anchor |= Graphics.TOP;
                int index = 0;

                while (true) {
                    if (index >= visibleLines.length) {
                        break;
                    }

                    g.drawString(visibleLines[index], drawX, drawY, anchor);
                    drawY += lineStep;
                    ++index;
                }
            }

            if (clipped) {
                g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
            }

        }
    }

    /**
     * Measures a string with the item's custom text layout when present.
     */
    public final int stringWidth(String text) {
        if (this.textLayout != null) {
            return this.textLayout.measureWidth(text);
        } else {
            return this.resolveFont().stringWidth(text);
        }
    }

    /**
     * Returns the width of a single character in the current font.
     */
    public final int charWidth(char ch) {
        // Uses the font field directly with no fallback, so the font must already be set by
        // measure or a style pass.
        return this.font.charWidth(ch);
    }

    /**
     * Returns the line height used for this item's text layout.
     */
    public final int lineHeight() {
        if (this.textLayout != null) {
            return this.textLayout.getLineHeight();
        } else {
            return this.resolveFont().getHeight();
        }
    }

    /**
     * Measures visible text, wrapping it when scrolling is disabled.
     */
    protected void measure(int firstLineWidth, int availWidth, int availHeight) {
        String current = this.text;
        // Text that is present gets the default font when no style has set one, before any width
        // is measured.
        if (current != null && this.font == null) {
            this.font = Font.getDefaultFont();
        }

        if (current == null) {
            this.contentHeight = 0;
            this.contentWidth = 0;
            this.lines = null;
        } else {
            String[] wrapped;
            if (this.scrolling) {
                // In scrolling mode the text is one line and its width is capped at availWidth. The
                // full width is kept in overflowWidth for tick and paint.
                this.maxWidth = availWidth;
                wrapped = new String[1];
                wrapped[0] = current;
                this.lines = wrapped;
                int textWidth = this.stringWidth(current);
                // For example, with availWidth 100, a 160 px text overflows: contentWidth is 100
                // and overflowWidth is 160. An 80 px text sets contentWidth to 80.
                if (textWidth > availWidth) {
                    this.overflowing = true;
                    this.overflowWidth = textWidth;
                    this.scrollingBack = false;
                    this.contentWidth = availWidth;
                } else {
                    this.overflowing = false;
                    this.contentWidth = textWidth;
                }

                this.contentHeight = this.lineHeight();
            } else {
                if (this.textLayout != null) {
                    wrapped = this.textLayout.wrap(current, this.color, this.font, firstLineWidth, availWidth);
                } else {
                    wrapped = TextWrapper.wrapText(current, this.font, firstLineWidth, availWidth);
                }

                // No spacing is added after the last line: 3 lines of height 14 with spacing 2
                // give 3*16-2 = 46.
                this.contentHeight = wrapped.length * (this.lineHeight() + this.verticalSpacing) - this.verticalSpacing;
                int widest = 0;
                // The widest wrapped line becomes contentWidth; the painter branch measures with
                // the painter and the other branch measures with the font through stringWidth.
                if (this.textLayout != null) {
                    for (int index = 0; index < wrapped.length; ++index) {
                        int lineWidth;
                        if ((lineWidth = this.textLayout.measureWidth(wrapped[index])) > widest) {
                            widest = lineWidth;
                        }
                    }
                } else {
                    for (int index = 0; index < wrapped.length; ++index) {
                        int lineWidth;
                        if ((lineWidth = this.stringWidth(wrapped[index])) > widest) {
                            widest = lineWidth;
                        }
                    }
                }

                this.contentWidth = widest;
                this.lines = wrapped;
                // Wrapped lines never scroll, so an overflow found while scrolling was on is over.
                this.overflowing = false;
            }

        }
    }

    /**
     * Full style pass for text-specific configuration and custom layout.
     */
    public void onStyle(Attributes style) {
        super.onStyle(style);
        TextPainter painter;
        // Style key 88 supplies a painter. An existing painter of the same class is reused and
        // keeps its state. A painter with needsOwnInstance is copied for this label, and if creating
        // the copy fails, the shared instance is used.
        if ((painter = (TextPainter) style.getObject(88)) != null) {
            if (this.textLayout != null && this.textLayout.getClass() == painter.getClass()) {
                painter = this.textLayout;
            } else {
                if (painter.needsOwnInstance) {
                    try {
                        painter = (TextPainter) painter.getClass().newInstance();
                    } catch (Exception e) {
                    }
                }

                this.textLayout = painter;
            }

            painter.attach(style);
        } else {
            this.textLayout = null;
        }

        Integer alignmentValue;
        // An integer under key 388 takes precedence over the style flags as the alignment.
        if ((alignmentValue = style.getInteger(388)) != null) {
            this.alignment = alignmentValue;
        } else {
            this.alignment = style.flags;
        }

    }

    /**
     * Delta style pass that rebinds runtime visual state changed by a style update.
     */
    public void onStyleUpdate(Attributes style, boolean full) {
        super.onStyleUpdate(style, full);
        // Only a full pass resets color and font from the style; a partial pass keeps the current
        // values unless the keys below override them.
        if (full) {
            this.color = style.getFontColor();
            this.font = style.getFont();
        }

        LazyResolvedInt colorValue;
        // A lazily resolved color under key -17 overrides the font color on any pass.
        if ((colorValue = style.getLazyResolvedInt(-17)) != null) {
            this.color = colorValue.resolve();
        }

        Boolean flag;
        // The boolean is inverted: true turns scrolling off. A full pass without the key also
        // turns it off, while a partial pass keeps the current value.
        if ((flag = style.getBoolean(150)) != null) {
            this.scrolling = !flag;
        } else if (full) {
            this.scrolling = false;
        }

        // autoScroll, scrollMode and scrollStep keep their current values whenever their keys are
        // absent, on both kinds of pass.
        if ((flag = style.getBoolean(253)) != null) {
            this.autoScroll = flag;
        }

        Integer value;
        if ((value = style.getInteger(328)) != null) {
            this.scrollMode = value;
        }

        if ((value = style.getInteger(329)) != null) {
            this.scrollStep = value;
        }

        // On a partial pass the painter is told about the changed style here; on a full pass
        // onStyle has already attached it.
        if (!full && this.textLayout != null) {
            this.textLayout.onAttach(style, false);
        }

    }

    /**
     * Returns the tag name for the item's appearance mode.
     */
    protected String getTagName() {
        // Mode 2 maps to button, 1 maps to a, and every other mode maps to p.
        if (this.appearanceMode == 2) {
            return "button";
        } else if (this.appearanceMode == 1) {
            return "a";
        } else {
            return "p";
        }
    }
}
