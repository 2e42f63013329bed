/*
 * Shows a choice entry with a radio or checkbox glyph drawn in front of its label, and leaves
 * every other kind to IconField. measure builds the glyph images on first use, widens the content
 * by the glyph width plus horizontal spacing, and lines up glyph and label vertically. paint draws
 * the current glyph and then shifts the label by the offsets that measure stored. onStyle supplies
 * the glyph color, so it has to run before the first measure for the glyphs to use it. setSelected
 * only swaps which of the two prepared glyphs is shown.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Kinds Choice.EXCLUSIVE (radio) and Choice.MULTIPLE (checkbox) get generated state icons in front
 * of the label. Any other kind is laid out and painted as a plain IconField.
 */
public final class CheckableItem extends IconField {
    private int kind;
    private boolean hasIcon;
    private boolean checkbox;
    private Image unselectedIcon;
    private Image selectedIcon;
    private Image currentIcon;
    private int labelOffsetY;
    private int labelOffsetX;
    private int iconOffsetY;
    private int iconColor;
    public boolean selected;
    /**
     * Every instance shares these four images: each is drawn once, with the icon color of the
     * first item that needs it, and later items reuse it whatever their own color.
     */
    private static Image radioIcon;
    private static Image radioSelectedIcon;
    private static Image boxIcon;
    private static Image checkedBoxIcon;

    public CheckableItem(String text, Image image, int kind, Attributes style) {
        super(text, image, style);
        this.kind = kind;
        this.hasIcon = kind == Choice.EXCLUSIVE || kind == Choice.MULTIPLE;
        // Selects box glyphs instead of round ones; it is only true when hasIcon is true as well.
        this.checkbox = kind == Choice.MULTIPLE;
        this.appearanceMode = 3;
    }

    protected final String getTagName() {
        if (this.kind == Choice.EXCLUSIVE) {
            return "radiobox";
        } else if (this.kind == Choice.MULTIPLE) {
            return "checkbox";
        } else {
            // Any kind other than the three named ones, such as Choice.POPUP, yields popup.
            return this.kind == Choice.IMPLICIT ? "listitem" : "popup";
        }
    }

    /**
     * Builds state icons, offsets the label, and stores the current icon.
     */
    protected final void measure(int firstLineWidth, int availWidth, int availHeight) {
        if (!this.hasIcon) {
            super.measure(firstLineWidth, availWidth, availHeight);
        } else {
            Image icon;
            // Each item picks its glyph once; the static image is only created when no earlier
            // item has created it.
            if (this.selectedIcon == null) {
                if (this.checkbox) {
                    Graphics gfx;
                    if (checkedBoxIcon == null) {
                        // Selected checkbox: a 12x12 double frame crossed by both diagonals.
                        checkedBoxIcon = Image.createImage(12, 12);
                        (gfx = checkedBoxIcon.getGraphics()).setColor(this.iconColor);
                        gfx.drawRect(0, 0, 11, 11);
                        gfx.drawRect(1, 1, 9, 9);
                        gfx.drawLine(0, 0, 11, 11);
                        gfx.drawLine(11, 0, 0, 11);
                    }

                    icon = checkedBoxIcon;
                } else {
                    if (radioSelectedIcon == null) {
                        // Selected radio: the 11x11 image is filled with the icon color (the 12x12
                        // fill is cut at the image edge), a white 9 px disc is laid over it, and a
                        // 5 px dot in the icon color is centred inside.
                        radioSelectedIcon = Image.createImage(11, 11);
                        Graphics gfx;
                        (gfx = radioSelectedIcon.getGraphics()).setColor(this.iconColor);
                        gfx.fillRect(0, 0, 12, 12);
                        gfx.setColor(16777215);
                        gfx.fillArc(1, 1, 9, 9, 0, 360);
                        gfx.setColor(this.iconColor);
                        gfx.fillArc(3, 3, 5, 5, 0, 360);
                    }

                    icon = radioSelectedIcon;
                }

                this.selectedIcon = icon;
            }

            // Unselected glyphs are the same shapes without the cross or the inner dot, so both
            // states have the same size.
            if (this.unselectedIcon == null) {
                Graphics gfx;
                if (this.checkbox) {
                    if (boxIcon == null) {
                        boxIcon = Image.createImage(12, 12);
                        (gfx = boxIcon.getGraphics()).setColor(this.iconColor);
                        gfx.drawRect(0, 0, 11, 11);
                        gfx.drawRect(1, 1, 9, 9);
                    }

                    icon = boxIcon;
                } else {
                    if (radioIcon == null) {
                        radioIcon = Image.createImage(11, 11);
                        (gfx = radioIcon.getGraphics()).setColor(this.iconColor);
                        gfx.fillRect(0, 0, 12, 12);
                        gfx.setColor(16777215);
                        gfx.fillArc(1, 1, 9, 9, 0, 360);
                    }

                    icon = radioIcon;
                }

                this.unselectedIcon = icon;
            }

            // The glyph slot is as wide and as tall as the larger glyph, so a change of state
            // never changes the layout.
            int iconWidth = this.selectedIcon == null ? 0 : this.selectedIcon.getWidth();
            if (this.unselectedIcon.getWidth() > iconWidth) {
                iconWidth = this.unselectedIcon.getWidth();
            }

            // For example, a 12 px checkbox with horizontalSpacing 2 gives an offset of 14: the
            // text is measured with 14 px less width, and contentWidth gets the 14 back.
            int offset = iconWidth + this.horizontalSpacing;
            this.labelOffsetX = offset;
            int iconHeight = this.selectedIcon == null ? 0 : this.selectedIcon.getHeight();
            if (this.unselectedIcon.getHeight() > iconHeight) {
                iconHeight = this.unselectedIcon.getHeight();
            }

            super.measure(firstLineWidth - offset, availWidth - offset, availHeight);
            this.contentWidth += offset;
            // Whichever is shorter, label or glyph, is moved down inside the height of the taller
            // one, and contentHeight becomes the taller height.
            if (this.contentHeight < iconHeight) {
                this.iconOffsetY = 0;
                // With a 12 px glyph and an 8 px label, both bits of 48 set give a labelOffsetY of
                // 2 (centred), bit 32 alone gives 4 (bottom), and otherwise the label stays at 0
                // (top).
                if ((this.layoutFlags & 48) == 48) {
                    this.labelOffsetY = (iconHeight - this.contentHeight) / 2;
                } else if ((this.layoutFlags & 32) == 32) {
                    this.labelOffsetY = iconHeight - this.contentHeight;
                } else {
                    this.labelOffsetY = 0;
                }

                this.contentHeight = iconHeight;
            } else {
                if ((this.layoutFlags & 48) == 48) {
                    this.iconOffsetY = (this.contentHeight - iconHeight) / 2;
                } else if ((this.layoutFlags & 32) == 32) {
                    this.iconOffsetY = this.contentHeight - iconHeight;
                } else {
                    this.iconOffsetY = 0;
                }

                this.labelOffsetY = 0;
            }

            // Chosen here as well as in setSelected, because a setSelected call before the first
            // measure finds both glyph fields still null.
            if (this.selected) {
                this.currentIcon = this.selectedIcon;
            } else {
                this.currentIcon = this.unselectedIcon;
            }

        }
    }

    /**
     * Draws the current selection glyph before the label text.
     */
    public final void paint(int x, int y, int left, int right, Graphics g) {
        if (this.hasIcon) {
            if (this.currentIcon != null) {
                // Before the first measure there is no glyph, but the label is still shifted,
                // which leaves an empty slot.
                g.drawImage(this.currentIcon, x, y + this.iconOffsetY, Graphics.TOP | Graphics.LEFT);
            }

            // left moves with x so that wrapped continuation lines also start after the glyph.
            x += this.labelOffsetX;
            left += this.labelOffsetX;
            y += this.labelOffsetY;
        }

        super.paint(x, y, left, right, g);
    }

    /**
     * Updates the icon color used by generated checkbox/radio glyphs.
     */
    public final void onStyle(Attributes style) {
        super.onStyle(style);
        if (this.hasIcon) {
            // Only later glyph drawing uses this color; images already created keep the color they
            // were drawn with.
            this.iconColor = style.getFontColor();
        }

    }

    /**
     * Changes selection state and switches the displayed icon.
     */
    public final void setSelected(boolean selected) {
        // The same state returns at once; otherwise only the glyph field changes, because measure
        // already sized the slot for both glyphs.
        if (selected != this.selected) {
            this.selected = selected;
            if (selected) {
                this.currentIcon = this.selectedIcon;
            } else {
                this.currentIcon = this.unselectedIcon;
            }

        }
    }
}
