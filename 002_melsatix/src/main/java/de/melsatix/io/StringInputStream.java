package de.melsatix.io;

import java.io.InputStream;

/**
 * StringInputStream turns a String object into an InputStream.
 *
 *
 */

public class StringInputStream extends InputStream {
	int current = 0;
	String text;
	
	public StringInputStream(final String text) {
		this.text = text;
	}
	
	/** Read one character. */
	public int read() {
		// Past the end it keeps returning -1 while current keeps growing.
		int result = (current < text.length()) ? text.charAt(current) : -1;
		current++;
		return result;
	}

}
