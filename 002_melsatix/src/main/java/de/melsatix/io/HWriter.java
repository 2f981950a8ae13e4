package de.melsatix.io;

/**
 * A writer for text output that throws no checked exceptions.
 */
public interface HWriter {

    public void print(String s);

    public void println(String s);
}
