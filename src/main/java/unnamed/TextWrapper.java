package unnamed;

import javax.microedition.lcdui.Font;

public class TextWrapper {
	
	public String text;
	public int id;
	public float calorieRate;
	public Dictionary category;

	public TextWrapper(int id, String text, Dictionary category, float calorieRate, String description) {
		this.text = text;
		this.id = id;
		this.calorieRate = calorieRate;
		this.category = category;
	}
	
	public TextWrapper() {}
	
	/**
	 * Splits text into lines no wider than firstWidth for the first line and restWidth for every
	 * later one. A non-positive width returns the whole text as one line.
	 */
	public static String[] wrapText(String text, Font font, int firstWidth, int restWidth) {
        if (firstWidth <= 0 || restWidth <= 0) {
            return new String[]{text};
        }
        int lineStart = 0;
        boolean isMultiLine = text.indexOf('\n') != -1;
        int textWidth = font.stringWidth(text);
        // Text without a newline that fits on the first line is returned unchanged as a single
        // element.
        if (textWidth <= firstWidth && !isMultiLine) {
            return new String[]{text};
        }
        ObjectList lines = new ObjectList();
        if (isMultiLine) {
            char[] chars = text.toCharArray();
            char c = ' ';

            int lineEndCount = 0;
            for (int i = 0; i < chars.length; i++) {
                c = chars[i];
				// A '\r' directly followed by '\n' ends the line, and the '\r' is left out of it.
				boolean isCR = (c == '\r') && (i < chars.length - 1) && (chars[i + 1] == '\n');
                if (c == '\n' || i == chars.length - 1 || isCR) {
                    lineEndCount++;
					String line;
					// On the last character the slice runs to the end of the array, so that
					// character is kept in the line unless it is the newline ending it.
					if (i == chars.length - 1 && c != '\n') {
						line = new String(chars, lineStart, i + 1 - lineStart);
					} else {
						line = new String(chars, lineStart, i - lineStart);
					}
                    textWidth = font.stringWidth(line);
                    if (textWidth <= firstWidth) {
						lines.add(line);
                        // Integer.MAX_VALUE is the line cap here and in every wrapLines call, so
                        // this stop and the truncation below apply only at that count.
                        if (lines.size == Integer.MAX_VALUE) {
                            break;
                        }
                    } else {
                        wrapLines(line, font, firstWidth, restWidth, lines, Integer.MAX_VALUE);
                    }
					if (isCR) i++; // skip the '\n' of a CR LF pair
                    lineStart = i + 1;
					// After the first source line, every later line, wrapped or not, uses
					// restWidth.
					firstWidth = restWidth; // first line already processed
                }
            }
            // a trailing newline yields an empty last line
            if (lineEndCount > 1 && c == '\n' && lines.size != Integer.MAX_VALUE) {
                lines.add("");
            }
        } else {
            wrapLines(text, font, firstWidth, restWidth, lines, Integer.MAX_VALUE);
        }
        // Once the cap is reached, the last kept line gets "..." and any extra lines are dropped.
        if (lines.size >= Integer.MAX_VALUE) {
            String line = (String)(lines.get(Integer.MAX_VALUE - 1));
            lines.set(Integer.MAX_VALUE - 1, truncateText(line, font, firstWidth, "..."));
            while (lines.size > Integer.MAX_VALUE) {
                lines.remove(lines.size - 1);
            }
        }
        return (String[])lines.toArray(new String[lines.size]);
    }
	
	/**
	 * Appends the wrapped pieces of line to lines, breaking at the last space or tab before the
	 * overflow, or mid-word if there is none. maxLines counts entries already in the list.
	 */
	public static void wrapLines(String line, Font font, int firstWidth, int restWidth, ObjectList lines, int maxLines) {
		int lastLineIndex = maxLines - 1;
		int left = 0;
		int newWordIdx = -1;
		int lineWidth = 0;
		int widthOfNW = 0;
		char currentChar;
		int width = firstWidth;
		char[] chars = line.toCharArray();
		// lines parse loop
		for (int i = 0; i < chars.length; i++) {
			// get current char width and total width
			lineWidth += font.charWidth(chars[i]);
			currentChar = chars[i];
			if (currentChar == '\n') {
				// end of original line
				lines.add(new String(chars, left, i - left));
				newWordIdx = -1;
				left = i + 1;
				lineWidth = 0;
				width = restWidth;
				i = left;
			} else if ((lineWidth >= width) && (i > 0)) {
				// check width
				if (lines.size == lastLineIndex) {
					lines.add(new String(chars, left, i - left));
					break;
				}
				if (currentChar != ' ' && currentChar != '\t') {
					// no space => split without word
					if (newWordIdx == -1) {
						lines.add(new String(chars, left, i - left));
						// The overflowing character opens the next line, so its width seeds the
						// new total.
						lineWidth = font.charWidth(chars[i]); // char width from next line
						left = i;
					} else {
						// Breaking at the last space leaves only the width of the word typed after
						// it.
						lineWidth = lineWidth - widthOfNW;
						lines.add(new String(chars, left, newWordIdx - left));
						left = newWordIdx + 1;
						newWordIdx = -1;
					}
				} else {
					String lineStr = new String(chars, left, i - left);
					if (newWordIdx != -1 && font.stringWidth(lineStr) > lineWidth) {
						// split with word
						if ((i > left + 1))
							i--;
						lines.add(new String(chars, left, newWordIdx - left));
						left = newWordIdx;
						lineWidth = lineWidth - widthOfNW;
						newWordIdx = i;
						widthOfNW = lineWidth;
					} else {
						lines.add(lineStr);
						// The space is dropped; the loop's own step then measures the next line's
						// first character.
						left = i + 1;
						newWordIdx = -1;
						lineWidth = 0;
					}
				}
				width = restWidth;
			} else {
				if (currentChar == ' ' || currentChar == '\t') {
					newWordIdx = i;
					widthOfNW = lineWidth;
				}
			}
		}
		// add last line
		if (lines.size != maxLines) {
			lines.add(new String(chars, left, chars.length - left));
		}
	}
	
	/**
	 * Drops trailing characters until text plus ending fit in width. If even the ending is too
	 * wide, the ending itself is shortened instead. An ArrayIndexOutOfBoundsException yields an
	 * empty string.
	 */
	static public String truncateText(String text, Font f, int width, String ending) {
        try {
            int endingw = f.stringWidth(ending);
            String buff = text;
            int tw = f.stringWidth(text) + endingw;
            if (width < endingw) {
                // only ending
                String s = ending;
                int sw = endingw;
                while (sw > width) {
                    s = s.substring(0, s.length() - 1);
                    sw = f.stringWidth(s);
                }
                buff = s;
            } else {
                while (tw > width) {
                    buff = buff.substring(0, buff.length() - 1);
                    tw = f.stringWidth(buff) + endingw;
                }
                buff = buff + ending;
            }
            return buff;
        } catch (ArrayIndexOutOfBoundsException ai) {
            return "";
        }
    }
}
