package de.melsatix.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * HConfigurationFileReader provides a buffered reading capability for
 * configuration files with support of # comment lines and empty lines and
 * trimming of blanks and tabs before and after.
 *
 *
 */
public class HConfigurationFileReader {
	private final BufferedReader in;
	private final File file;
	/**
	 * Counts the physical lines read, including skipped comment and empty lines. At end of file it
	 * is one past the last line. For example, with the lines "# x", "" and "a=1", readLine returns
	 * "a=1" and the count is 3.
	 */
	private long lineNumber = 0;

	public HConfigurationFileReader(final String file) throws FileNotFoundException {
		this.file = new File(file);
		in = new BufferedReader(new FileReader(file));
	}

	public HConfigurationFileReader(final File file) throws FileNotFoundException {
		this.file = file;
		in = new BufferedReader(new FileReader(file));
	}

	public HConfigurationFileReader(final String dir, final String file) throws FileNotFoundException {
		this(new File(dir, file));
	}

	/**
	 * Read the next line. Modifications are trim (delete leading and trailing
	 * blanks and tabs), skip empty lines and skip comment lines that starts with #.
	 *
	 * @return One line of text.
	 * @throws IOException
	 */
	public String readLine() throws IOException {
		String line;
		for (; ; ) {
			lineNumber++;
			line = in.readLine();
			if (line == null)
				return null;

			// String.trim removes all leading and trailing characters up to the space character,
			// not only blanks and tabs. A # marks a comment only at the start of the trimmed line;
			// a # later in the line is kept.
			line = line.trim(); // remove blanks and tabs at the beginning and end
			if (line.startsWith("#")) { // skip comment line
				line = null;
			} else if (line.trim().equals("")) { // skip empty line
				line = null;
			}

			if (line == null)
				continue;
			return line;
		}
	}


	/**
	 * Close.
	 * @throws IOException
	 */
	public void close() throws IOException {
		in.close();
	}

	/**
	 * Get the current line number.
	 * @return long
	 */
	public long getCurrentLineNumber() {
		return lineNumber;
	}

	/**
	 * Get a String representation.
	 * @return String
	 */
	public String toString() {
		return getClass().getName() + "[file=" + file + ", currentLine=" + lineNumber + "]";
	}
}
