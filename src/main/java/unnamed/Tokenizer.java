/*
 * Splits text into tokens at any character from a delimiter set, exposed as an Enumeration. Runs
 * of delimiters are skipped, so empty tokens are never returned. For example, "a,,b" with ','
 * gives "a" then "b".
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class Tokenizer implements Enumeration{
	public Tokenizer(String text, char delimiter)
    {
        setSource(text, String.valueOf(delimiter));
    }

    public Tokenizer(String text, String delimiters)
    {
        setSource(text, delimiters);
    }

    private void setSource(String text, String delimiters)
    {
        this.text = text;
        this.delimiters = delimiters;
        chars = text.toCharArray();
        skipDelimiters(chars, this.delimiters);
    }

    private void skipDelimiters(char input[], String delimiters)
    {
        // Moves position to the next non-delimiter and sets hasMore; reaching the end clears it.
        while (position < input.length) {
        	if(delimiters.indexOf(input[position]) == -1) {
        		hasMore = true;
        		return;
        	}
        	position++;
        }
        hasMore = false;
    }

    public final boolean hasMoreElements()
    {
        return hasMore;
    }

    public final Object nextElement()
    {
        return nextToken();
    }

    public final String nextToken()
    {
    	if(!hasMore) {
    		throw new NoSuchElementException();
    	}
		// Scanning starts one past position, since skipDelimiters left position on a
		// non-delimiter.
		int end = position + 1;
    	int length = chars.length;
    	while(end < length && delimiters.indexOf(chars[end]) == -1) {
    		end++;
    	}

		// The last token runs to the end of the text. Either way, position moves to the delimiter
		// or to the end, and the start of the next token is then found.
		if(end >= length) {
			String token = text.substring(position);
			position = end;
			skipDelimiters(chars, delimiters);
			return token;
		} else {
			String token = text.substring(position, end);
			position = end;
			skipDelimiters(chars, delimiters);
			return token;
		}
    }

    private String delimiters;
    private int position;
    public boolean hasMore;
    private char chars[];
    private String text;
}
