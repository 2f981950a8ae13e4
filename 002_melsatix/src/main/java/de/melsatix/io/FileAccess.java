package de.melsatix.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A file access class. Accepts a file name or File instance.
 * Keeps the reader/writer open until closed explicitly or in the finalize() method.
 *
 */
public class FileAccess {
	public static final int READ = 1;
	public static final int WRITE = 2;

	FileReader reader;
	FileWriter writer;
	BufferedReader in;
	BufferedWriter out;
	String name;
	boolean isopen;
	int mode;
	IOException exception; // in case the open method fails

	/**
	 * Create a object for reading.
	 * @param f
	 */
	public FileAccess(final File f) {
		this(f, READ);
	}

	/**
	 * Create an object for reading.
	 * @param s
	 */
	public FileAccess(final String s) {
		this(s, READ);
	}

	/**
	 * Create a object.
	 * @param f
	 * @param mode
	 */
	public FileAccess(final File f, final int mode) {
		// The file is opened at once. A failure is not thrown here; it is stored and rethrown by
		// the next read or write.
		this.mode = mode;

		name = f.getAbsolutePath();
		isopen = false;
		open();
	}

	/**
	 * Create a object.
	 * @param s
	 * @param mode
	 */
	public FileAccess(final String s, final int mode) {
		this.mode = mode;

		name = s;
		isopen = false;
		open();
	}

	/**
	 * Close the file.
	 */
	public void close() {
		// The buffered stream is closed before the underlying one, so pending output reaches the
		// file. Close errors are ignored. Afterwards the object counts as not open, and reads and
		// writes are refused.
		try {
			if (mode == READ && isopen) {
				in.close();
				reader.close();
			} else if (mode == WRITE && isopen) {
				out.close();
				writer.close();
			}
		} catch (final IOException ex) {
			// ignore errors during the close
		}
		isopen = false;
		in = null;
		out = null;
		reader = null;
		writer = null;
	}

	/**
	 * Close in final.
	 */
	@Override
	public void finalize() throws InterruptedException {
		// Releases the file if the object is collected while still open.
		close();
	}

	/**
	 * Write a newline to a file.
	 * @throws IOException
	 */
	public synchronized void newLine() throws IOException {
		if (!isopen)
			throw exception != null ? exception : new IOException("File is not open.");
		if (mode == READ)
			throw new IOException("File is opened for reading only.");
		out.newLine();
	}

	/**
	 * Open the file.
	 *
	 */
	private void open() {
		try {
			if (mode == READ) {
				reader = new FileReader(name);
				in = new BufferedReader(reader);
				isopen = true;
			} else {
				// Any mode other than READ opens the file for writing. FileWriter truncates an
				// existing file.
				writer = new FileWriter(name);
				out = new BufferedWriter(writer);
				isopen = true;
			}
		} catch (final IOException ex) {
			// keep the error to rethrow it on the next access
			exception = ex;
		}
	}

	/**
	 * Read the next line from a file.
	 * @return BufferedReader.readLine()
	 * @throws IOException
	 */
	public String readLine() throws IOException {
		if (!isopen)
			throw exception != null ? exception : new IOException("File is not open.");
		if (mode == WRITE)
			throw new IOException("File is opened for writing only.");
		return in.readLine();
	}

	/**
	 * readLine -- read multiple lines
	 *
	 * @param number
	 * @return String -- read number-th line
	 * @throws IOException
	 *
	 * This method opens and closes the file. It is not efficient.
	 */

	public String readLine(final int number) throws IOException {
		// Reopens the file so counting starts at the first line. For example, number 3 reads lines
		// 1 to 3 and returns line 3. A number of 0 returns null, and so does a number past the
		// end.
		if (mode == WRITE)
			throw new IOException("File is opened for writing only.");
		close(); // counter is set to 0;
		open();
		if (!isopen)
			throw exception;

		String result = null;
		for (int i = 0; i < number; i++)
			result = in.readLine();
		return result;
	}

	/**
	 * Write to a file.
	 * @param s
	 * @throws IOException
	 */
	public synchronized void write(final String s) throws IOException {
		if (!isopen)
			throw exception != null ? exception : new IOException("File is not open.");
		if (mode == READ)
			throw new IOException("File is opened for reading only.");
		out.write(s);
	}

	/**
	 * Write to a file.
	 * @param c
	 * @throws IOException
	 */
	public void write(final boolean c) throws IOException {
		// Concatenation gives Java's standard text form, e.g. true becomes "true" and 2.5 becomes
		// "2.5". The other write and writeLine overloads work the same way.
		final String s = "" + c;
		write(s);
	}

	/**
	 * Write to a file.
	 * @param c
	 * @throws IOException
	 */
	public void write(final char c) throws IOException {
		final String s = "" + c;
		write(s);
	}

	/**
	 * Write to a file.
	 * @param c
	 * @throws IOException
	 */
	public void write(final double c) throws IOException {
		final String s = "" + c;
		write(s);
	}

	/**
	 * Write to a file.
	 * @param c
	 * @throws IOException
	 */
	public void write(final float c) throws IOException {
		final String s = "" + c;
		write(s);
	}

	/**
	 * Write to a file.
	 * @param c
	 * @throws IOException
	 */
	public void write(final int c) throws IOException {
		final String s = "" + c;
		write(s);
	}

	/**
	 * Write to a file.
	 * @param c
	 * @throws IOException
	 */
	public void write(final long c) throws IOException {
		final String s = "" + c;
		write(s);
	}

	/**
	 * Write a line to a file.
	 * @param s
	 * @throws IOException
	 */
	public void writeLine(final String s) throws IOException {
		// write and newLine lock separately, so text from another thread can land between a line
		// and its line break.
		write(s);
		newLine();
	}

	/**
	 * Write a line to a file.
	 * @param c
	 * @throws IOException
	 */
	public void writeLine(final boolean c) throws IOException {
		final String s = "" + c;
		write(s);
		newLine();
	}

	/**
	 * Write a line to a file.
	 * @param c
	 * @throws IOException
	 */
	public void writeLine(final char c) throws IOException {
		final String s = "" + c;
		write(s);
		newLine();
	}

	/**
	 * Write a line to a file.
	 * @param c
	 * @throws IOException
	 */
	public void writeLine(final double c) throws IOException {
		final String s = "" + c;
		write(s);
		newLine();
	}

	/**
	 * Write a line to a file.
	 * @param c
	 * @throws IOException
	 */
	public void writeLine(final float c) throws IOException {
		final String s = "" + c;
		write(s);
		newLine();
	}

	/**
	 * Write a line to a file.
	 * @param c
	 * @throws IOException
	 */
	public void writeLine(final int c) throws IOException {
		final String s = "" + c;
		write(s);
		newLine();
	}

	/**
	 * Write a line to a file.
	 * @param c
	 * @throws IOException
	 */
	public void writeLine(final long c) throws IOException {
		final String s = "" + c;
		write(s);
		newLine();
	}
}
