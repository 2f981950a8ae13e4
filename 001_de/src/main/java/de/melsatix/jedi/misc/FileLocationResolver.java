/*
 * Answers requests for the source text covered by a FileLocation. The constructor reads the whole
 * file into a list of lines once. get then cuts out the span between the 1-based begin and end
 * line/column positions, with the end column inclusive.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.parser.FileLocation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FileLocationResolver {

    private static final Logger LOGGER = Logger
        .getLogger("de.melsatix.jedi.misc.FileLocationResolver");

    /**
     * Lines are stored without their terminators; if reading fails partway, this keeps only the
     * lines read up to that point.
     */
    private java.util.Vector<String> data = new java.util.Vector<String>(100, 100);

    private String filename = null;

    public FileLocationResolver(String filename) {
        BufferedReader r = null;
        try {
            this.filename = filename;
            r = new BufferedReader(
                    new FileReader(filename));
            String s;
            while (true) {

                s = r.readLine();
                if (s == null) {
                    break;
                }

                this.data.addElement(s);

            }

        } catch (IOException e) {
            // unreadable file: resolver stays empty
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * Returns "" for a null location; an index out of range is printed and rethrown as
     * IllegalArgumentException naming the file and location.
     */
    public String get(FileLocation loc) {

        if (loc == null) {
            return "";
        }

        LOGGER.debug("filename=" + this.filename + ", location=" + loc);

        final StringBuffer result = new StringBuffer(1000);

        int bl = loc.beginLine - 1;
        int bc = loc.beginColumn - 1;
        int el = loc.endLine - 1;
        int ec = loc.endColumn - 1;

        try {
            // For the same line, return the substring
            if (bl == el) {
                final String l = this.data.elementAt(bl);
                // The end column is inclusive: columns 3 to 5 of "abcdefg" give substring(2,5) =
                // "cde", and the end is clamped to the line length.
                return l.substring(bc, Math.min(ec + 1, l.length()));
            }

            // For different lines, return the string of every line
            String l;
            for (int i = bl; i <= el; i++) {
                l = this.data.elementAt(i);

                // Check begin
                if (i == bl) {
                    // The first line is taken from the begin column to its end, middle lines are
                    // taken whole, and every line, including the last, gets a '\n'.
                    result.append(l.substring(bc, l.length()));
                }

                // Check end
                else if (i == el) {
                    if (ec > l.length()) {
                        ec = l.length();
                    }

                    // ec is clamped to the line length, and when it equals the length the whole
                    // line is kept; endColumn 4 on "xyzwv" gives "xyzw".
                    result.append(l.substring(0, ec + (l.length() == ec ? 0 : 1)));
                }

                // Middle line
                else {
                    result.append(l);

                }

                result.append('\n');

            }

        } catch (Exception e) {
            e.printStackTrace(System.out);
            throw new IllegalArgumentException(this.filename + ": " + loc, e);
        }
        return result.toString();
    }
}
