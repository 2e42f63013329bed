package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Splits on any character of the delimiter string. Runs of delimiters collapse and leading or
 * trailing ones are skipped, so "a,,b" with "," gives "a" then "b", and no empty tokens appear.
 */
public final class Tokenizer implements Enumeration{
	public Tokenizer(String s, char c)
    {
        setSource(s, String.valueOf(c));
    }

    public Tokenizer(String s, String s1)
    {
        setSource(s, s1);
    }

    private void setSource(String s, String s1)
    {
        text = s;
        delimiters = s1;
        chars = s.toCharArray();
        skipDelimiters(chars, delimiters);
    }

    /**
     * Moves position to the next non-delimiter. hasMore becomes false at the end of the input.
     */
    private void skipDelimiters(char input[], String s)
    {
        while (position < input.length) {
        	if(s.indexOf(input[position]) == -1) {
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
		// The character at position is already known not to be a delimiter.
		int i = position + 1;
    	int j = chars.length;
    	while(i < j && delimiters.indexOf(chars[i]) == -1) {
    		i++;
    	}

		if(i >= j) {
			String s = text.substring(position);
			position = i;
			skipDelimiters(chars, delimiters);
			return s;
		} else {
			String s1 = text.substring(position, i);
			position = i;
			skipDelimiters(chars, delimiters);
			return s1;
		}
    }

    private String delimiters;
    private int position;
    public boolean hasMore;
    private char chars[];
    private String text;
}
