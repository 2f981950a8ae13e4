package de.melsatix.io;

import de.melsatix.system.StreamRedirectionTarget;

/**
 * StringBufferStreamRedirectionTarget writes the output to a StringBuffer.
 *
 */
public class StringBufferStreamRedirectionTarget implements StreamRedirectionTarget {
    final StringBuffer buffer = new StringBuffer();

    /**
     * Appends the string followed by a line break in a single append. StringBuffer locks each
     * append by itself.
     */
    public void println(final String s) {
        buffer.append(s + "\n");
    }

    @Override
    public synchronized String toString() {
        return buffer.toString();
    }

    public synchronized int length() {
        return buffer.length();
    }

    public synchronized int capacity() {
        return buffer.capacity();
    }

    public synchronized void reset() {
        buffer.setLength(0);
    }

}
