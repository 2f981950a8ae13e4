/*
 * Builds and queries a keyword index over javadoc HTML trees. generateIndex checks each
 * documentation path, selects its index pages with the accept filter, and scans them with a
 * tokenizer for entries. It groups the key-to-URL lists into buckets by a character-sum hash and
 * writes one serialized Hashtable file per bucket into indexDir. A lookup reads only the bucket
 * file for its key: getFirstURL loads the URL list into urlStrings, and getNextURL and hasMoreHits
 * then use up that shared list, so getFirstURL must be called first. progress and error only log
 * and can be overridden for feedback.
 */
package de.melsatix.jedi.misc;

import de.melsatix.util.NetUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamTokenizer;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FetchDoc implements FilenameFilter {

    private static final Logger LOGGER = Logger
            .getLogger("de.melsatix.jedi.misc.FetchDoc");

    // Directory of index files
    String indexDir;

    // String segments of search results
    Vector urlStrings;

    // path and names of index-files
    protected String[] files;

    /**
     * Type codes passed to progress, one for each stage of an index build.
     */
    public static int START_BUILD = 1, SCAN_PATH = 2, SCAN_FILE = 3,
            WRITE_INDEX = 4, WRITE_FILE = 5;

    /**
     * Type codes passed to error; the default error ignores them and only logs the message.
     */
    public static int FILE_ACCESS_ERROR = 1, NO_HITS_ERROR = 2, NO_MORE_HITS = 3,
            NO_DOC_DIRECTORY = 4;

    public FetchDoc(String indexDirName) {
        indexDir = indexDirName;
    }

    /**
     * Accepts javadoc index pages: AllNames.html, any name ending in index.html, and index*.html
     * names such as index-1.html or index-all.html.
     */
    public boolean accept(File dir, String name) {
        if (name.equals("AllNames.html")) {
            return true;
        }
        if (name.endsWith("index.html")) {
            return true;
        }
        if (name.startsWith("index") && name.endsWith(".html")) {
            return true;
        }
        return false;
    }

    // Build a part of index
    protected Hashtable<String, Hashtable<String, Vector<String>>> buildIndexTable(
            Hashtable<String, Hashtable<String, Vector<String>>> index, String docPath,
            String indexfile) {
        // Scans one index page for entries shaped like <dt><a href="target"><b>key, adds each key
        // and its target path to index, and returns the same table.
        try (final BufferedReader reader = new BufferedReader(new FileReader(
                    indexfile))) {
            final StreamTokenizer tokenizer = new StreamTokenizer(reader);
            setupTokenizer(tokenizer);

            String key;
            int token = tokenizer.nextToken();
            while (token != StreamTokenizer.TT_EOF) {
                // Tokens are skipped until the word "dt" appears; the check ignores case, so DT
                // matches too.
                if (token != StreamTokenizer.TT_WORD
                        || !tokenizer.sval.equalsIgnoreCase("dt")) {
                    token = tokenizer.nextToken();
                    continue;
                }
                // The fixed skips assume exactly the tokens > < a href = in this order;
                // resetSyntax leaves < > = as single ordinary-character tokens.
                tokenizer.nextToken(); // >
                tokenizer.nextToken(); // <
                tokenizer.nextToken(); // a
                tokenizer.nextToken(); // href
                tokenizer.nextToken(); // =
                token = tokenizer.nextToken();
                // On a mismatch, token still holds the last token read, so the loop checks it
                // again and stops cleanly if it was TT_EOF.
                if (token != '\"') {
                    // Syntax error, ignored
                    continue;
                }
                // The href is resolved against docPath; when docPath is the index-files directory,
                // relative links such as ../java/lang/String.html resolve from there.
                final String path = docPath + File.separator + tokenizer.sval;
                tokenizer.nextToken(); // >
                tokenizer.nextToken(); // <
                tokenizer.nextToken(); // b
                tokenizer.nextToken(); // >
                token = tokenizer.nextToken();
                // Only the first word after <b> becomes the key, because '.' and '(' are not word
                // characters; for "charAt(int)" the key is "charAt".
                if (token == StreamTokenizer.TT_WORD) {
                    key = tokenizer.sval;
                    sortIn(index, key, path);
                }
            }
        } catch (FileNotFoundException e) {
            error(FILE_ACCESS_ERROR, "Cannot find index-file. Invalid javadoc-directory?");
        } catch (IOException e) {
            error(FILE_ACCESS_ERROR,
                    "Unexpected end of index. Corrupted javadoc-directory?");
        }
        return index;
    }

    /**
     * Returns the index-files subdirectory when it exists and is readable, otherwise the path
     * itself; returns null after reporting when the path is not a readable directory.
     */
    protected String checkPath(String checkPath) {
        final File fcheckpath = new File(checkPath);
        if (!fcheckpath.isDirectory()) {
            error(FILE_ACCESS_ERROR, "javadoc-directory is not a directory");
            return null;
        }
        if (!fcheckpath.canRead()) {
            error(FILE_ACCESS_ERROR, "Cannot read javadoc-directory");
            return null;
        }
        final File findexfiles = new File(checkPath + File.separator
                + "index-files");
        if (!findexfiles.exists() || !findexfiles.isDirectory()
                || !findexfiles.canRead()) {
            return checkPath;
        }
        return checkPath + File.separator + "index-files";
    }

    // Recursively delete a directory; old Hashtables may be present!
    public void deleteDirectory(File dir) {
        // Directories are emptied first because File.delete removes only empty directories;
        // symbolic links are deleted themselves and are not followed.
        if (!dir.exists()) {
            return;
        }
        if (dir.isDirectory() && !Files.isSymbolicLink(dir.toPath())) {
            final String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                deleteDirectory(new File(dir, children[i]));
            }
        }
        dir.delete();
    }

    protected void error(int type, String mess) {
        LOGGER.error(mess);
    }

    /**
     * Lists index pages below checkedPath, prefixed with "index-files" when that subdirectory
     * holds them; returns null if checkedPath is not a readable directory.
     */
    protected String[] findIndexFiles(String checkedPath) {
        final File fcheckpath = new File(checkedPath);
        if (!fcheckpath.isDirectory()) {
            error(FILE_ACCESS_ERROR, "Stated javadoc-directory is not a directory");
            return null;
        }
        if (!fcheckpath.canRead()) {
            error(FILE_ACCESS_ERROR, "Cannot read javadoc-directory");
            return null;
        }

        final File findexfiles = new File(checkedPath + File.separator
                + "index-files");
        if (findexfiles.exists() && findexfiles.isDirectory()
                && findexfiles.canRead()) {
            // Index files live in an index-files subdirectory
            final String list[] = findexfiles.list(this);
            for (int i = 0; i < list.length; i++) {
                list[i] = "index-files" + File.separator + list[i];
            }
            return list;
        } else {
            // Index files live directly in the javadoc directory
            return fcheckpath.list(this);
        }
    }

    // Add Index to indexDir
    public void generateIndex(Vector docpaths) {
        // Entries from all paths are merged into one table and written once at the end, so an
        // empty vector returns before anything is logged or deleted.
        final Enumeration paths = docpaths.elements();
        if (!paths.hasMoreElements()) {
            return;
        }

        progress(START_BUILD, "Building index for javadoc-files...");

        // Create an Index
        String docpath;
        Hashtable<String, Hashtable<String, Vector<String>>> index = new Hashtable<String, Hashtable<String, Vector<String>>>();

        while (paths.hasMoreElements()) {
            docpath = (String) paths.nextElement();
            // Empty path strings are skipped silently; an unusable path is reported and skipped,
            // and an empty file list is reported but loops zero times.
            if (docpath.length() <= 0) {
                continue;
            }

            final String checkedPath = checkPath(docpath);
            // The files field keeps the list for the last path that was processed.
            files = checkedPath == null ? null : findIndexFiles(checkedPath);
            if ((files == null) || (files.length == 0)) {
                error(NO_DOC_DIRECTORY, docpath);
            }
            if (files == null) {
                continue;
            }

            // Index every file in docpath like index.html
            progress(SCAN_PATH, docpath);
            for (int i = 0; i < files.length; i++) {
                progress(SCAN_FILE, files[i]);
                index = buildIndexTable(index, checkedPath, checkedPath
                        + File.separator + files[i]);
            }
        }

        // Write index
        writeHashtable(indexDir + File.separator, index);
    }

    // Return a list of urls for a given key
    protected Vector getAllHits(String key) {
        // Only the bucket file for the key's hash is read; for example, key "ab" (97+98=195) reads
        // the file named 195.
        final StringBuffer path = new StringBuffer(indexDir);
        path.append(File.separator);
        path.append(getHashcode(key));

        Hashtable temp = new Hashtable();
        try (final FileInputStream fis = new FileInputStream(path.toString())) {
            final ObjectInputStream ois = new ObjectInputStream(fis);
            temp = (Hashtable) ois.readObject();
            // A missing bucket file leaves temp empty and gives a null result; a key absent from
            // an existing bucket also returns null.
            fis.close();
        } catch (FileNotFoundException e) {
            // do nothing, as this is ok
        } catch (Exception e) {
            error(FILE_ACCESS_ERROR, "Index file is corrupted.\n"
                    + "Check documentation paths and create a new index please.");
        }
        return (Vector) temp.get(key);
    }

    // Get the first url
    public String getFirstURL(String key) {
        // The list comes freshly deserialized from disk, so getNextURL can remove entries without
        // changing the stored index.
        urlStrings = getAllHits(key);

        if (urlStrings == null) {
            error(NO_HITS_ERROR, "No hits found for key \"" + key + "\".");
            return null;
        } else {
            return getNextURL();
        }
    }

    /**
     * Sums the character codes and takes the remainder by 237, which gives bucket names "0" to
     * "236" for non-negative sums.
     */
    public String getHashcode(String s) {
        int hashcode = 0;
        int l = s.length();
        for (int i = 0; i < l; i++) {
            hashcode += s.charAt(i);
        }
        return new Integer(hashcode % 237).toString();
    }

    // Get the next url
    public String getNextURL() {
        if (urlStrings == null) {
            error(NO_HITS_ERROR, "No index found. Try another keyword.");
            return null;
        }
        if (urlStrings.isEmpty()) {
            error(NO_MORE_HITS, "No more hits. Try another keyword or restart.");
            return null;
        }
        // Hits are handed out in insertion order, and each one is removed from the shared list as
        // it is returned.
        final String url = (String) urlStrings.firstElement();
        urlStrings.removeElementAt(0);
        return NetUtils.makeFileURL(url);
    }

    // Is there a next url?
    public boolean hasMoreHits() {
        // Returns false both before any lookup and after the last hit has been taken.
        return urlStrings != null && !urlStrings.isEmpty();
    }

    // For building the index, overwrite this, if state feedback wanted
    public void progress(int type, String status) {
        // Statuses are logged at error level; a null status is dropped.
        if (status == null) {
            return;
        }
        LOGGER.error(status);
    }

    // Setup tokenizer after html-standard
    public void setupTokenizer(StreamTokenizer tokenizer) {
        // resetSyntax turns every character into an ordinary single-character token before the
        // word, whitespace and quote classes are set.
        tokenizer.resetSyntax();

        // Digits 0-9
        // Lower case a-z
        // Upper case A-Z
        // Underscore _
        // Dollar $
        // Umlaute
        tokenizer.wordChars('0', '9');
        tokenizer.wordChars('$', '$');
        tokenizer.wordChars('A', 'Z');
        tokenizer.wordChars('_', '_');
        tokenizer.wordChars('a', 'z');
        // These Latin-1 ranges leave out 215 and 247, the multiplication and division signs.
        tokenizer.wordChars(192, 214);
        tokenizer.wordChars(216, 246);
        tokenizer.wordChars(248, 255);

        // whiteSpace
        tokenizer.whitespaceChars(32, 32); // space
        tokenizer.whitespaceChars(9, 9); // tab
        tokenizer.whitespaceChars(10, 10); // newline
        tokenizer.whitespaceChars(13, 13); // return
        tokenizer.whitespaceChars(12, 12); // page break

        // Strings in doublequotes
        tokenizer.quoteChar('\"');
    }

    // Sort in a key with a url in the index
    protected void sortIn(Hashtable<String, Hashtable<String, Vector<String>>> index, String key,
            String url) {
        // get Hashtable for hashcode of this key
        Hashtable<String, Vector<String>> temp = index.get(getHashcode(key));
        if (temp == null) {
            temp = new Hashtable<String, Vector<String>>();
            index.put(getHashcode(key), temp);
        }

        // get Vector of urls for this key
        Vector<String> v = temp.get(key);
        if (v == null) {
            v = new Vector<String>();
            temp.put(key, v);
        }

        // add new url in vector
        if (!v.contains(url)) {
            v.addElement(url);
        }
    }

    // Write index to given filename
    protected void writeHashtable(String filename,
            Hashtable<String, Hashtable<String, Vector<String>>> index) {
        // A filename of exactly "-" skips writing completely.
        if (filename.equals("-")) {
            return;
        }

        progress(WRITE_INDEX, "Writing index to directory " + filename);

        // Check directory (delete, when already present)
        final File dir = new File(filename);

        try {
            // The whole index directory is deleted and recreated, so buckets from an earlier index
            // do not survive a rebuild.
            deleteDirectory(dir);
            dir.mkdirs();
        } catch (SecurityException e) {
            error(FILE_ACCESS_ERROR, "Could not create directory " + filename
                    + ".\n" + " Please check path and permissions.");
        }

        final Enumeration keys = index.keys();
        while (keys.hasMoreElements()) {
            final String key = (String) keys.nextElement();
            final Hashtable h = index.get(key);

            // Each bucket goes to its own file named filename+key, which is the prefix plus the
            // hash string; the first failure stops the remaining writes.
            try (final FileOutputStream fos = new FileOutputStream(filename
                    + key, false)) {
                final ObjectOutputStream oos = new ObjectOutputStream(fos);
                progress(WRITE_FILE, filename + key);
                oos.writeObject(h);
                oos.close();
            } catch (Exception e) {
                error(FILE_ACCESS_ERROR,
                        "Could not write Index file. Probably no write-permission.");
                return;
            }
        }
    }
}
