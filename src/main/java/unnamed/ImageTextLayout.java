package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font text layout that splits text into lines and paints glyphs
 * from a font image.
 */
public class ImageTextLayout {

	/**
	 * Font bitmap image
	 */
	Image image;

	/**
	 * Array that stores x-offset of every glyph
	 */
	short[] glyphOffsets;

	/**
	 * Array that stores width of every glyph. 0 width stands for character that is not
	 * supposed to be rendered, negative values stand for line-breaks.
	 */
	byte[] glyphWidths;

	/**
	 * Height of the font, in pixels.
	 */
	int lineHeight;

	/**
	 * Number of pixels to offset new lines. Basically number of pixels between lines
	 */
	int lineSpacing;

	/**
	 * Character code to break lines on.
	 */
	int breakChar;

	/**
	 * Contains measured total width of each text line.
	 */
	short[] lineWidths;

	/**
	 * The number of lines actually stored in "lineWidths" array.
	 */
	int lineCount;

	/**
	 * Array containing character codes
	 */
	int[] charCodes;

	/**
	 * Array storing the character advancement
	 */
	byte[] charAdvances;

	/**
	 * Horizontal alignment, {@link Graphics#HCENTER} or {@link Graphics#RIGHT}.
	 */
	int alignment;

	private ImageTextLayout() {
	}

	public static void rotateImage(int[] pixels, int[] rotated, int width, int height, int rotation) {
		if (rotation == 90) {
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					rotated[j * height + (height - 1 - i)] = pixels[i * width + j];
				}
			}
		} else if (rotation == 180) {
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					rotated[(height - 1 - i) * width + (width - 1 - j)] = pixels[i * width + j];
				}
			}
		} else if (rotation == 270) {
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					rotated[(width - 1 - j) * height + i] = pixels[i * width + j];
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	public static void applyAlpha(int alpha, int pixels[]) {
		int a = alpha << 24;
		for (int i = 0; i < pixels.length; ++i) {
			int rgb = pixels[i];
			if ((rgb & 0xFF000000) != 0) {
				pixels[i] = (rgb & 0xFFFFFF) | a;
			}
		}
	}

	public ImageTextLayout(Image img, int[] charCodes, short[] charOffsets, byte[] charAdvances, int lineHeight,
			int breakChar, int lineSpacing) {
		// Store font image
		this.image = img;

		// Store font descriptors
		this.charCodes = charCodes;
		this.charAdvances = charAdvances;
		this.breakChar = breakChar;

		// Initialize data
		lineWidths = new short[20];
		this.lineSpacing = lineSpacing;

		// Set up data to store font glyphs
		glyphOffsets = new short[charCodes.length];
		glyphWidths = new byte[charCodes.length];

		// Process width for each glyph
		int c = 0;
		int currentLineLength = 0;
		int currentLine = 0;

		currentLoop: for (int charIndex = 0; charIndex < charCodes.length; charIndex++) {
			c = charCodes[charIndex];

			// -1 entries are skipped
			if (c == -1) {
				continue currentLoop;
			}

			if (c == -2) {
				// Break character. Add line as finished and record width.
				lineWidths[currentLine] = (short) currentLineLength;
				currentLineLength = 0;

				// Mark break in glyph table
				glyphWidths[charIndex] = -2;

				// Advance to next line
				currentLine++;
				if (currentLine >= lineWidths.length) {
					lineWidths = ImageTextLayout.growArray(lineWidths, (byte) 10);
				}
				continue currentLoop;
			}

			// Put character glyph to tables
			glyphOffsets[charIndex] = charOffsets[c];
			glyphWidths[charIndex] = charAdvances[c];
			currentLineLength += charAdvances[c];
		}

		// Record last line length
		lineWidths[currentLine] = (short) currentLineLength;
		lineCount = currentLine + 1;

		// Store text metrics as well
		this.lineHeight = lineHeight;
	}

	public ImageTextLayout(Image img, int tintCol, int[] charCodes, short[] charOffsets, byte[] charWidths,
			int lineHeight, int breakChar, int lineSpacing) {
		this(img, charCodes, charOffsets, charWidths, lineHeight, breakChar, lineSpacing);
		if (tintCol != -1 && tintCol != 0) {
			image = replaceColor(img, 0xff000000, tintCol);
		}
	}

	/**
	 * Creates a copy of the image with its black pixels changed to
	 * <code>newColor</code>, keeping their alpha.
	 */
	protected Image replaceColor(Image image, int oldColor, int newColor) {
		Image img;
		int h = image.getHeight();
		int w = image.getWidth();
		int[] pixels = new int[h * w];

		// Swap colors
		image.getRGB(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int color = pixels[i];
			if ((color & 0x00FFFFFF) == (0xFF000000 & 0x00FFFFFF)) {
				pixels[i] = (color & 0xFF000000) | (newColor & 0x00FFFFFF);
			}
		}

		// Create new image
		img = Image.createRGBImage(pixels, w, h, true);
		pixels = null;

		// Return swapped image
		return img;
	}

	public void paintText(int x, int y, Graphics target) {
		// Backup original clip rect
		int rectX = target.getClipX();
		int rectY = target.getClipY();
		int rectW = target.getClipWidth();
		int rectH = target.getClipHeight();
		int textRectX = rectX + rectW;

		// Right alignment
		boolean ALIGN_RIGHT = (alignment == Graphics.RIGHT);

		// Center alignment
		boolean ALIGN_CENTER = (alignment == Graphics.HCENTER);

		// If text is aligned to center/right, shift line
		int textStartX = x;
		if (ALIGN_CENTER)
			x = textStartX - lineWidths[0] / 2;
		else if (ALIGN_RIGHT)
			x = textStartX - lineWidths[0];

		int currentLine = 0;
		byte width;

		// Process glyphs one by one
		currentLoop: for (int i = 0; i < glyphOffsets.length; i++) {
			width = glyphWidths[i];
			if (width == 0)
				continue currentLoop;

			// Line break - align the next line
			if (width < 0) {
				// Advance line
				currentLine++;

				// Align the new line
				if (ALIGN_CENTER)
					x = textStartX - lineWidths[currentLine] / 2;
				else if (ALIGN_RIGHT)
					x = textStartX - lineWidths[currentLine];
				else
					x = textStartX;

				// Align to new y coordinate
				y = y + lineHeight + lineSpacing;
				continue currentLoop;
			}

			// Skip painting glyph if outside clip area
			if (x >= textRectX)
				continue currentLoop;

			// Set clipping area
			target.clipRect(x, y, width, lineHeight);

			// Paint glyph
			target.drawImage(image, x - glyphOffsets[i], y, Graphics.LEFT | Graphics.TOP);

			// Advance position
			x += width;

			// Restore old clip area
			target.setClip(rectX, rectY, rectW, rectH);
		}
	}

	/**
	 * <p>
	 * This methods scans font glyphs related to text, and inserts line breaks
	 * when line is too long.
	 * </p>
	 * <p>
	 * Sets from where lines are broken and aligned
	 * </p>
	 *
	 * @param maxLineWidth
	 *            line width at which line is broken up, applied to the first glyph.
	 * @param maxFloatLineWidth
	 *            line width at which line is broken up, applied after the first glyph.
	 * @param lineSpacing
	 *            Number of pixels to offset new lines. Basically number of pixels between lines
	 * @param alignment
	 *            Horizontal alignment, {@link Graphics#HCENTER} or {@link Graphics#RIGHT}.
	 */
	public void wrapLines(int maxLineWidth, int maxFloatLineWidth, int lineSpacing, int alignment) {
		// Set up alignment constants
		this.alignment = alignment;
		this.lineSpacing = lineSpacing;

		// Process glyphs in our table
		int firstCharInLine = 0;
		short currentLineLength = 0;
		int currentLine = 0;

		// Record position where to break the line
		int breakCharIndex = -1;
		short breakCharIndexLineLength = 0;
		byte[] charAdvances = this.charAdvances;
		byte width;

		for (int i = 0; i < glyphWidths.length; i++) {

			width = glyphWidths[i];
			if (width == -3) {
				// Previously inserted wrap: restore the glyph's own width.
				width = charAdvances[charCodes[i]];
				glyphWidths[i] = width;

			} else if (width == -2) {
				// Finished line
				lineWidths[currentLine] = currentLineLength;
				firstCharInLine = i + 1;
				currentLine++;
				// Advance to next line
				if (currentLine >= lineWidths.length) {
					lineWidths = ImageTextLayout.growArray(lineWidths, (byte) 10);
				}
				currentLineLength = 0;
				continue;
			}

			// Remember last break character position. A font without the break character has
			// breakChar -1, the code of every character missing from the font.
			int charCode = charCodes[i];
			if (charCode == breakChar && breakChar != -1) {
				breakCharIndex = i;
				breakCharIndexLineLength = currentLineLength;
			}

			// Insert line wrap if line is too long and there is a break
			// character in it.
			currentLineLength += width;
			if (currentLineLength > maxLineWidth
					&& breakCharIndex > firstCharInLine) {
				// Use last break character to advance a line
				glyphWidths[breakCharIndex] = -3;

				// Record in line table
				firstCharInLine = breakCharIndex + 1;
				lineWidths[currentLine] = breakCharIndexLineLength;
				currentLineLength = (short) (currentLineLength - (breakCharIndexLineLength + charAdvances[breakChar]));
				// Advance to next line
				currentLine++;
				if (currentLine >= lineWidths.length) {
					lineWidths = ImageTextLayout.growArray(lineWidths, (byte) 10);
				}
			}

			maxLineWidth = maxFloatLineWidth;
		}

		// Store measured actual line length.
		lineWidths[currentLine] = currentLineLength;
		lineCount = currentLine + 1;

	}

	/**
	 * Expand an array of shorts by 10 elements without changing elements. This is done
	 * because we don't know the amount until we measure the text.
	 *
	 * @param src
	 *            the array to be increased
	 * @return the increased array
	 */
	static short[] growArray(short[] src, byte count) {
		short[] shorts = new short[src.length + 10];
		System.arraycopy(src, 0, shorts, 0, src.length);
		return shorts;
	}

	/**
	 * Retrieves a set of lines split from the text, after the text has been
	 * processed with the {@link #wrapLines(int, int, int, int)} method. It is not
	 * possible to measure line size using this methods, only the split text
	 * itself out of the evaluated line limits.
	 *
	 * @param text
	 *            the source text where the limits were calculated
	 * @return an array containing all the lines from the given text
	 */
	public String[] splitLines(String text) {

		// Throw exception if we don't know the line sizes
		if (lineWidths == null) {
			throw new IllegalStateException();
		}

		// Process glyphs in our table
		String[] newLines = new String[lineCount];
		int firstCharInLine = 0;
		int currentLine = 0;
		byte width;
		for (int i = 0; i < glyphOffsets.length; i++) {
			width = glyphWidths[i];
			if (width < 0) {
				newLines[currentLine] = text.substring(firstCharInLine, i);
				firstCharInLine = i + 1;
				// Advance to next line
				currentLine++;
			}
		}

		// Store last (non-broken) line
		if (currentLine < lineCount) {
			newLines[currentLine] = text.substring(firstCharInLine);
		}
		return newLines;
	}

}
