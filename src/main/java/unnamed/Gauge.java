package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A graphical item for viewing or modifying an integer value.
 *
 */
public final class Gauge extends Item {

    /**
     * In image mode this holds an animation state (0 to 3) instead of a number. Otherwise it stays
     * within 0 to maxValue.
     */
    private int value;
    private String text;
    private int maxValue;
    private boolean interactive;
    private int fillColor = 0x00ff;
    /**
     * 0 fills a plain rectangle during paint. Any other value draws from barImage, built by
     * buildBar, and 1 adds empty-colour stripes.
     */
    private int mode = 1;
    /**
     * In buildBar, stripes segmentWidth wide start at segmentGap and repeat every segmentWidth +
     * segmentGap pixels. With 6 and 3 they start at x = 6, 15, 24 and so on.
     */
    private int segmentGap = 6;
    private int segmentWidth = 3;
    private int emptyColor = 0xffffff;
    private int imageOffset;
    private Image barImage;
    private boolean imageMode;
    private int animOffset;
    private boolean showLabel = true;
    private int labelColor;
    private Font labelFont;
    private int labelWidth;
    private int unusedCounter;

    /**
     * Creates a new non-interactive Gauge with a maximum value of 5 and an initial value of 0.
     *
     * @param label        label of the Gauge
     * @param interactive  ignored
     * @param maxValue     ignored
     * @param initialValue ignored
     * @param style        style of the Gauge
     */
    public Gauge(String label, boolean interactive, int maxValue, int initialValue, Attributes style) {
        super(label, 0, 0, style);
        this.unusedCounter = 0;

        this.interactive = false;

        // maxValue must stay non-zero, because buildBar, buildImageBar and paint all divide by it.
        this.maxValue = 5;

        this.imageMode = false;

        this.setValue(0);

    }

    /**
     * Set the value of the Gauge.
     *
     * @param newValue new value for the Gauge, clamped to <code>0</code> .. <code>maxValue</code>. If
     * <code>imageMode</code> is set, one of the animation states <code>0</code> to <code>3</code>.
     * @throws IllegalArgumentException if <code>imageMode</code> is set and <code>newValue</code> is not a valid state
     */
    public void setValue(int newValue) {
        if (this.imageMode) {
            // Leaving state 2 drops the ticker registration made when the gauge entered it.
            if (this.value == 2 && newValue != 2) {
                TickerThread.unregister(this);
            }

            if (newValue == 0) {
                this.animOffset = 0;
            } else if (newValue == 2) {
                // Registers only on entering state 2 while shown, so repeated setValue(2) calls
                // register once. showNotify registers a gauge that was hidden at the time.
                if (this.shown && this.value != 2) {
                    TickerThread.register(this);
                }
            } else if (newValue == 1) {
                this.animOffset = 0;
            } else if (newValue == 3) {
                // Each state-3 call advances one step and wraps after maxValue. With maxValue 20
                // the offset runs 1..20 and then returns to 0.
                animOffset++;
                if (this.animOffset > this.maxValue) {
                    this.animOffset = 0;
                }
            } else {
                throw new IllegalArgumentException();
            }
        } else if (newValue < 0) {
            newValue = 0;
        } else if (newValue > this.maxValue) {
            newValue = this.maxValue;
        }

        this.value = newValue;
        // paint draws this text to the left of the bar.
        this.text = Integer.toString(newValue);

        // The buffer is rebuilt only while the gauge is focused and animator is null. Otherwise
        // the previous image stays until sizeChanged.
        if (this.animator == null && this.isFocused()) {
            if (this.imageMode) {
                this.buildImageBar();
            } else if (this.mode != 0) {
                this.buildBar();
            }
        }

        if (this.shown) {
            this.invalidate();
        }
    }

    /**
     * Build off-screen buffer for the bar gauge.
     */
    private void buildBar() {
        // Integer percentage. For value 3, maxValue 5 and 100 px available: pospct is 60 and w is
        // 60. A zero width is raised to 1 because Image.createImage rejects a width of 0.
        int pospct = value * 100 / maxValue;

        int w = (width - labelWidth) * pospct / 100;
        if (w == 0) {
            w = 1;
        }

        barImage = Image.createImage(w, height);

        Graphics g = barImage.getGraphics();

        if (mode == 1) {
            g.setColor(fillColor);
            g.fillRect(0, 0, w, height);
            g.setColor(emptyColor);

            for (int i = segmentGap; i < w; i += segmentWidth + segmentGap) {
                g.fillRect(i, 0, segmentWidth, height);
            }
        } else {
            g.setColor(fillColor);
            g.fillRect(0, 0, w, height);
        }
    }

    /**
     * Build off-screen buffer for the image gauge. Also used for animation.
     */
    private void buildImageBar() {
        // Precondition: sizeChanged must already have created barImage in image mode.
        Graphics g = barImage.getGraphics();

        if (value == 0 || value == 1) {
            g.setColor(emptyColor);
            g.fillRect(0, 0, width, height);

        } else if (value == 2) {
            g.setColor(fillColor);
            g.fillRect(0, 0, width, height);
            g.setColor(emptyColor);

            // Starts one period left of 0, so the stripes slide in from the left as animOffset
            // grows. update wraps animOffset after one period.
            for (int x = animOffset - (segmentGap + segmentWidth); x < width; x += segmentGap + segmentWidth) {
                g.fillRect(x, 0, segmentWidth, height);
            }
        } else { // 3
            // For animOffset 10 of maxValue 20, pospct is 50 and w is half the width. That width
            // is filled with segmentGap-wide blocks, one per period.
            int pospct = (animOffset) * 100 / maxValue;
            int w = (pospct * width / 100);

            g.setColor(emptyColor);
            g.fillRect(0, 0, width, height);

            g.setColor(fillColor);

            for (int i = 0; i < w; i += (segmentGap + segmentWidth)) {
                g.fillRect(i, 0, segmentGap, height);
            }
        }
    }

    /**
     * Return the value of the Gauge.
     *
     * @return value of the Gauge
     */
    public int getValue() {
        return value;
    }

    /**
     * Return the maximum value of the Gauge.
     *
     * @return max value of the Gauge
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Paint the gauge.
     *
     * @param g current intermediate graphics
     */
    public void paint(int xpos, int ypos, int left, int right, Graphics g) {
        if (showLabel) {
            // draw text in the left
            g.setFont(labelFont);
            g.setColor(labelColor);
            g.drawString(this.text, xpos, ypos, Graphics.LEFT | Graphics.TOP);
            // The label column is labelWidth wide, sized in sizeChanged from maxValue's text, so
            // the bar start does not move as the digits change.
            xpos += labelWidth;
        }

        if (imageMode) {
            if (barImage != null) {
                g.drawImage(barImage, xpos, ypos + imageOffset, Graphics.LEFT | Graphics.TOP);
            }
        } else {
            if (mode == 0) {
                // simple
                int bw = this.width;
                if (showLabel) {
                    bw -= this.labelWidth;
                }

                // With bw 100, value 3 and maxValue 5, w2 is 60 and 61 px are filled. At value 0 a
                // 1 px sliver still shows.
                int w2 = bw * value / maxValue;

                g.setColor(fillColor);
                g.fillRect(xpos, ypos, w2 + 1, height + 1);
            } else {
                // draw image bar
                g.drawImage(barImage, xpos, ypos, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Implementation of sizeChanged.
     *
     */
    protected void sizeChanged(int firstLineWidth, int availWidth, int availHeight) {
        // An image-mode gauge never shows the numeric label.
        if (imageMode) {
            showLabel = false;
        }

        labelWidth = 0;
        int labelHeight = 0;
        if (showLabel) {
            if (labelFont == null) {
                labelFont = Font.getDefaultFont();
            }

            labelHeight = labelFont.getHeight();
            labelWidth = labelFont.stringWidth(maxValue + "") + horizontalSpacing;
        }

        // The minimum height is 10, raised to the label font height when that is taller.
        height = 10;
        if (height < labelHeight) {
            height = labelHeight;
        }

        if (isStretchable()) {
            width = availWidth;
        } else if ((this.layoutFlags & 0x400) == 0x400) {
            // With layout flag 0x400 set, 240 px available gives 80, and the result is never below
            // 10.
            width = Math.max(availWidth / 3, 10);
        } else {
            width = firstLineWidth;
        }

        if (imageMode) {
            // Image mode always uses 20 steps for state 3.
            maxValue = 20;

            int w2 = width - labelWidth;
            int h2 = height;

            // Image.createImage needs a positive size. A width no wider than the label column ends
            // here with an exception.
            if (w2 <= 0 || h2 <= 0) {
                throw new IllegalArgumentException();
            }

            barImage = Image.createImage(w2, h2);

            buildImageBar();
        } else if (mode != 0) {
            buildBar();
        }
    }

    protected String getType() {
        return "gauge";
    }

    public void applyStyle(Attributes s) {
        super.applyStyle(s);

        if (maxValue == -1) {
            return;
        }

        if (s.getFont() != null) {
            labelFont = s.getFont();
        }

        labelColor = s.getFontColor();
    }

    public void applyStyleAnimated(Attributes s, boolean finalize) {
        super.applyStyleAnimated(s, finalize);
    }

    /* Overriden Item Methods */
    /**
     * Handle key for value.
     *
     * @param keyCode
     * @param gameAction RIGHT increases, LEFT decreases the value
     * @return whether the key was consumed
     */
    protected boolean handleKey(int keyCode, int gameAction) {
        // Only an interactive gauge reacts. At a limit the key is still consumed, but the value
        // does not change.
        if (interactive) {
            if (gameAction == Canvas.RIGHT) {
                if (value < maxValue) {
                    setValue(++value);
                } else {
                    return true;
                }
                repaint();
                return true;
            } else if (gameAction == Canvas.LEFT) {
                if (value > 0) {
                    setValue(--value);
                } else {
                    return true;
                }
                repaint();
                return true;
            }
        }

        return false;
    }

    /**
     * Handle pointer pressed: steps the value, wrapping to 0 after the maximum.
     *
     * @param x
     * @param y
     * @return whether the pointer event was consumed
     */
    protected boolean handlePointer(int x, int y) {
        if (imageMode || !interactive) {
            return false;
        }

        if (hitTest(x, y)) {
            // Each tap adds one, and a tap at maxValue goes back to 0.
            if (value < maxValue) {
                setValue(++value);
            } else {
                setValue(0);
            }

            return true;
        }

        return false;
    }

    public boolean update() {
        boolean needRepaint = super.update();
        // While a style animation runs, the ticker does not rebuild the bar.
        if (animator != null) {
            return needRepaint;
        }

        if (imageMode && value == 2 && isFocused()) {
            animOffset++;
            // animOffset cycles through 0..segmentGap + segmentWidth (0..9 with the defaults),
            // which shifts the stripes by one full period.
            if (animOffset > segmentGap + segmentWidth) {
                animOffset = 0;
            }

            buildImageBar();
            return true;
        }

        return needRepaint;
    }

    protected void hideNotify() {
        super.hideNotify();

        // The ticker registration follows visibility, so an animating gauge stops ticking while
        // hidden.
        if (imageMode && value == 2) {
            TickerThread.unregister(this);
        }

        shown = false;
    }

    protected void showNotify() {
        super.showNotify();

        if (imageMode && value == 2) {
            TickerThread.register(this);
        }

        shown = true;
    }
}
