package de.melsatix.io;

import java.io.InputStream;

/**
 * StringInputStream turns a String object into an InputStream.
 *
 *
 */

public class StringInputStream extends InputStream {
	int current = 0;
	/** The text in the platform's default encoding, which a reader without an encoding expects. */
	byte[] text;
	
	public StringInputStream(final String text) {
		this.text = text.getBytes();
	}
	
	/** Read one byte. */
	public int read() {
		// Past the end it keeps returning -1 while current keeps growing.
		int result = (current < text.length) ? text[current] & 0xff : -1;
		current++;
		return result;
	}

}
