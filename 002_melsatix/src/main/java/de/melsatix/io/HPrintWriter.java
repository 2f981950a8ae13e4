package de.melsatix.io;

import de.melsatix.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A writer that write the complete output to a string object. When closed
 * it checks for changes in the target file and only writes the new output
 * if there are changes to the file. This preserves the timestamp of
 * unchanged files.
 *
 *
 */
public class HPrintWriter implements HWriter {
    private static final boolean DEBUG = false;

    private final File file;
    /**
     * Holds the whole output until close. Only close is synchronized, not print or println.
     */
    private final StringBuffer toWrite = new StringBuffer(5000);

    public HPrintWriter(final File file) {
        this.file = file;
    }

    public HPrintWriter(final String filename) {
        this(new File(filename));
    }

    public HPrintWriter(final File dir, final String file) {
        this(new File(dir, file));
    }

    public HPrintWriter(final String dir, final String file) {
        this(new File(dir, file));
    }

    /**
     * Writes only when the file content differs, so an unchanged file keeps its timestamp. A
     * second close finds the file equal and writes nothing. Write errors are rethrown unchecked
     * because close declares no exceptions.
     */
    public synchronized void close() {
        if (isFileEqual()) return;

        try {
            final FileWriter out = new FileWriter(file);
            try {
                out.write(toWrite.toString());
            } finally {
                out.close();
            }
        } catch (final Exception x) {
            throw new RuntimeException(x);
        }
    }

    public void flush() {
        // Do nothing, since we write at close
    }

    /**
     * Compares the content of the file with the data in the String buffer.
     *
     * @return boolean
     */
    private boolean isFileEqual() {
        // A missing file, a directory or a read error all count as different, so close always
        // attempts the write in those cases.
        try {
            if (!file.exists()) return false; // File does not exist
            if (file.isDirectory()) return false; // Its a directory not a file

            final String written = StringUtils.readStringFromFile(file);
            return written.equals(toWrite.toString());
        } catch (final IOException x) {
            return false; // Error when reading, so write unconditionally
        }
    }

    /**
     * writes an object to the internal buffer
     */
    public void print(final Object o) {
        if (o != null)
            print(o.toString());
        else
            print("null");
    }

    /**
     * Writes a string to the internal buffer
     *
     */
    public void print(final String s) {
        toWrite.append(s);
    }

    /**
     * Writes a "\n" to the internal buffer.
     */
    public void println() {
        // Always "\n", whatever the platform line separator is.
        toWrite.append("\n");
    }

    /**
     * writes an object to the internal buffer
     */
    public void println(final Object o) {
        if (o != null)
            println(o.toString());
        else
            println("null");
    }

    /**
     * writes a string to the internal buffer
     *
     */
    public void println(final String s) {
        toWrite.append(s);
        toWrite.append("\n");
    }
}
