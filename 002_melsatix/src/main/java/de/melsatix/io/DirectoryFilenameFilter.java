/*
 * Accepts a name only if it has no leading dot, does not start with "_vti", and names an existing
 * directory inside the given parent.
 */
package de.melsatix.io;

import java.io.File;
import java.io.FilenameFilter;

/**
 * DirectoryFilenameFilter filters directories only and excludes filenames
 * of which IT can think.
 *
 */
public class DirectoryFilenameFilter implements FilenameFilter {
    private static final boolean DEBUG = false;

    public boolean accept(final File directory, final String filename) {
        if(filename.startsWith(".")) return false;
        if(filename.startsWith("_vti")) return false;
        if(filename.startsWith(".xvpics")) return false;
        if(filename.startsWith(".directory")) return false;
        // isDirectory returns false for a path that does not exist, so missing names are rejected
        // as well.
        final File dir = new File(directory, filename);
        return dir.isDirectory();
    }

}
