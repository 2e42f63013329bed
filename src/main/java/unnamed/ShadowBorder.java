/*
 * Draws a soft drop shadow around a rectangle from one precomputed rounded corner and straight
 * gradient lines. On the first paint it draws a filled rounded rectangle into a small image. It
 * replaces each filled pixel with a gradient color chosen by that pixel's distance from the
 * shape's left and top edges, then keeps this top-left corner and its 90, 180 and 270 degree
 * rotations for reuse. Each paint then places some corners and draws shadowSize lines per edge,
 * and cornerMode chooses the sides. The constructor sets mode 2, which shades the left and bottom
 * sides.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A border that renders a "shadow" around the item.
 *
 */
public final class ShadowBorder extends Border {

    /* Private colors */
    private int[] shadeColors;
    /**
     * Chooses which corners and edges are drawn: 0 gives right and bottom, 1 right and top, 2 left
     * and bottom, 3 left and top, 4 all four sides; any other value draws nothing.
     */
    private int cornerMode;
    private int arcWidth;
    private int arcHeight;
    /**
     * Corner ARGB buffers, each minimumW × minimumH, left null until the first paint builds them.
     */
    private int[] topLeftImage;
    private int[] topRightImage;
    private int[] bottomLeftImage;
    private int[] bottomRightImage;
    private int shadowSize;

    /**
     * @param endColor unused
     * @param startColor unused
     * @param shadowSize unused
     * @param cornerMode unused
     * @param arcWidth unused
     * @param arcHeight unused
     */
    public ShadowBorder(int endColor, int startColor, int shadowSize, int cornerMode, int arcWidth, int arcHeight) {
        super(0, 0, 0, 0);

        this.shadowSize = 8;

        this.cornerMode = 2;
        this.arcWidth = 10;
        this.arcHeight = 10;
        this.shadeColors = GraphicsUtil.createGradient(0x22222222, 0xAA333333, this.shadowSize);
    }

    public final void paint(int x, int y, int w, int h, Graphics g) {
        // Works on local copies. The fields are written only once all four buffers are complete,
        // and topLeftImage is set last, so a non-null topLeft means the others are ready too.
        int[] topLeft = topLeftImage;
        int[] topRight = topRightImage;
        int[] bottomLeft = bottomLeftImage;
        int[] bottomRight = bottomRightImage;
        int arcW = arcWidth;
        int arcH = arcHeight;
        int shadowSize = this.shadowSize;

        /* Lazy initialization. */
        if (topLeft == null) {
            /* Draw the outline onto the image. */
            int minimumW = Math.max(shadowSize, arcW);
            int minimumH = Math.max(shadowSize, arcH);

            Image im = Image.createImage(minimumW, minimumH);
            Graphics graph = im.getGraphics();
            graph.setColor(0);
            // The shape is filled in black; pixels outside the rounded arc keep the image's
            // initial color.
            graph.fillRoundRect(0, 0, w, h, arcW, arcH);

            topLeft = new int[minimumW * minimumH];
            im.getRGB(topLeft, 0, minimumW, 0, 0, minimumW, minimumH);

            /* Post-process it */
            int backgroundColorImage = topLeft[0];

            // Filled pixels deeper than the gradient all get its last entry.
            int darkestShadow = shadeColors[shadowSize - 1];

            // For each column, the row where the filled shape first appears; -1 until it is met.
            int[] firstRowInColumn = new int[minimumH];
            for (int row = 0; row < firstRowInColumn.length; row++) {
                firstRowInColumn[row] = -1;
            }

            // The column where the filled shape first appears in the current row; it is reset to
            // -1 after each row.
            int firstColInRow = -1;

            for (int row = 0; row < minimumH; row++) {
                for (int col = 0; col < minimumW; col++) {
                    int pos = col + row * minimumW;

                    int color = topLeft[pos];

                    if (color == backgroundColorImage) {
                        topLeft[pos] = 0;
                    } else {
                        if (firstColInRow == -1) {
                            firstColInRow = col;
                        }

                        int columnTop = firstRowInColumn[col];
                        if (columnTop == -1) {
                            firstRowInColumn[col] = row;
                            columnTop = row;
                        }

                        // Depth is the distance to the nearer of the shape's left and top edges at
                        // this pixel. For example, 3 columns right of the row's first filled pixel
                        // and 5 rows below the column's first filled pixel gives depth 3 and
                        // shadeColors[3]. With shadowSize 8, depth 8 or more gets darkestShadow.
                        int depth = Math.min(col - firstColInRow, row - columnTop);
                        if (depth < shadowSize) {
                            topLeft[pos] = shadeColors[depth];
                        } else {
                            topLeft[pos] = darkestShadow;
                        }
                    }
                }

                firstColInRow = -1;
            }

            // The other corners are the top-left buffer turned by 90, 180 and 270 degrees, so all
            // four carry the same gradient.
            topRight = new int[topLeft.length];
            ImageTextLayout.rotateImage(topLeft, topRight, minimumW, minimumH, 90);

            bottomRight = new int[topLeft.length];
            ImageTextLayout.rotateImage(topLeft, bottomRight, minimumW, minimumH, 180);

            bottomLeft = new int[topLeft.length];
            ImageTextLayout.rotateImage(topLeft, bottomLeft, minimumW, minimumH, 270);

            /* Save results. */
            this.topRightImage = topRight;
            this.bottomRightImage = bottomRight;
            this.bottomLeftImage = bottomLeft;
            this.topLeftImage = topLeft;
        }

        // The clip is read once and passed to each drawClippedRGB call, which bounds the corner
        // pixels by it.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();

        /* Then, corners. */
        switch (cornerMode) {
            case 0:
                // draw top right corner
                GraphicsUtil.drawClippedRGB(topRight, x + w - (arcW - shadowSize), y + shadowSize, arcW, arcH, true, clipX, clipY, clipW,
                        clipH, g);

                // draw left bottom corner
                GraphicsUtil.drawClippedRGB(bottomLeft, x + shadowSize, y + h - (arcH - shadowSize), arcW, arcH, true, clipX, clipY, clipW,
                        clipH, g);

                // draw right bottom corner
                GraphicsUtil.drawClippedRGB(bottomRight, x + w - (arcW - shadowSize), y + h - (arcH - shadowSize), arcW, arcH, true, clipX,
                        clipY, clipW, clipH, g);
                break;

            case 1:
                // draw left top corner
                GraphicsUtil.drawClippedRGB(topLeft, x + shadowSize, y - shadowSize, arcW, arcH, true, clipX, clipY, clipW, clipH, g);

                // draw top right corner
                GraphicsUtil.drawClippedRGB(topRight, x + w - arcW + shadowSize, y - shadowSize, arcW, arcH, true, clipX, clipY, clipW, clipH,
                        g);

                // draw right bottom corner
                GraphicsUtil.drawClippedRGB(bottomRight, x + w - (arcW - shadowSize), y + h - arcH - shadowSize, arcW, arcH, true, clipX,
                        clipY, clipW, clipH, g);

                break;

            // The constructor's mode: corners at top-left, bottom-left and bottom-right, each
            // moved shadowSize to the left and down, so the shadow sits below and to the left of
            // the rectangle.
            case 2:
                // draw left top corner
                GraphicsUtil.drawClippedRGB(topLeft, x - shadowSize, y + shadowSize, arcW, arcH, true, clipX, clipY, clipW, clipH, g);

                // draw left bottom corner
                GraphicsUtil.drawClippedRGB(bottomLeft, x - shadowSize, y + h + shadowSize - arcH, arcW, arcH, true, clipX, clipY, clipW,
                        clipH, g);

                // draw right bottom corner
                GraphicsUtil.drawClippedRGB(bottomRight, x + w - arcW - shadowSize, y + h + shadowSize - arcH, arcW, arcH, true, clipX,
                        clipY, clipW, clipH, g);
                break;

            case 3:
                // draw left top corner
                GraphicsUtil.drawClippedRGB(topLeft, x - shadowSize, y - shadowSize, arcW, arcH, true, clipX, clipY, clipW, clipH, g);

                // draw top right corner
                GraphicsUtil.drawClippedRGB(topRight, x + w - arcW - shadowSize, y - shadowSize, arcW, arcH, true, clipX, clipY, clipW, clipH,
                        g);

                // draw left bottom corner
                GraphicsUtil.drawClippedRGB(bottomLeft, x - shadowSize, y + h - arcH - shadowSize, arcW, arcH, true, clipX, clipY, clipW,
                        clipH, g);

                break;

            // All four corners are pushed outward by shadowSize, so the shadow surrounds the
            // rectangle on every side.
            case 4:
                // draw left top corner
                GraphicsUtil.drawClippedRGB(topLeft, x - shadowSize, y - shadowSize, arcW, arcH, true, clipX, clipY, clipW, clipH, g);

                // draw top right corner
                GraphicsUtil.drawClippedRGB(topRight, x + w - (arcW - shadowSize), y - shadowSize, arcW, arcH, true, clipX, clipY, clipW,
                        clipH, g);

                // draw left bottom corner
                GraphicsUtil.drawClippedRGB(bottomLeft, x - shadowSize, y + h - (arcH - shadowSize), arcW, arcH, true, clipX, clipY, clipW,
                        clipH, g);

                // draw right bottom corner
                GraphicsUtil.drawClippedRGB(bottomRight, x + w - (arcW - shadowSize), y + h - (arcH - shadowSize), arcW, arcH, true, clipX,
                        clipY, clipW, clipH, g);
                break;
        }

        /* Then, the straight edges. */
        int x2 = x + w;
        int y2 = y + h;

        for (int dist = 0; dist < shadowSize; dist++) {
            // dist 0 is the line next to the rectangle and takes the last gradient entry, the same
            // one as darkestShadow. The outermost line, dist shadowSize-1, takes shadeColors[0].
            // With shadowSize 8, dist 2 uses shadeColors[5].
            int color = shadeColors[shadowSize - (dist + 1)];
            switch (cornerMode) {
                case 0:
                    GraphicsUtil.drawLine(color, x2 + dist, y + arcH + shadowSize, x2 + dist, y2 + shadowSize - arcH, g);
                    GraphicsUtil.drawLine(color, x + shadowSize + arcW, y2 + dist, x2 + shadowSize - arcW, y2 + dist, g);
                    break;

                case 1:
                    GraphicsUtil.drawLine(color, x2 + dist, y - shadowSize + arcH, x2 + dist, y2 - shadowSize - arcH, g);
                    GraphicsUtil.drawLine(color, x + shadowSize + arcW, y - dist - 1, x2 + shadowSize - arcW, y - dist - 1, g);
                    break;

                case 2:
                    // The left edge runs one pixel outside x, between the shifted top-left and
                    // bottom-left corners. The bottom edge is moved shadowSize to the left to meet
                    // the shifted bottom corners.
                    GraphicsUtil.drawLine(color, x - dist - 1, y + shadowSize + arcH, x - dist - 1, y2 - arcH + shadowSize, g);
                    GraphicsUtil.drawLine(color, x - shadowSize + arcW, y2 + dist, x2 - shadowSize - arcW, y2 + dist, g);
                    break;

                case 3:
                    GraphicsUtil.drawLine(color, x - dist - 1, y - shadowSize + arcH, x - dist - 1, y2 - shadowSize - arcH, g);
                    GraphicsUtil.drawLine(color, x - shadowSize + arcW, y - dist - 1, x2 - shadowSize - arcW, y - dist - 1, g);
                    break;

                case 4:
                    GraphicsUtil.drawLine(color, x - dist - 1, y - shadowSize + arcH, x - dist - 1, y2 + shadowSize - arcH, g);
                    GraphicsUtil.drawLine(color, x2 + dist, y - shadowSize + arcH, x2 + dist, y2 + shadowSize - arcH, g);
                    GraphicsUtil.drawLine(color, x - shadowSize + arcW, y2 + dist, x2 + shadowSize - arcW, y2 + dist, g);
                    GraphicsUtil.drawLine(color, x - shadowSize + arcW, y - dist - 1, x2 + shadowSize - arcW, y - dist - 1, g);
                    break;
            }
        }
    }

    public ShadowBorder() {
    }
}
