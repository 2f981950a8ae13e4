/*
 * Static helpers for files: changing suffixes, copying whole files or copying only when contents
 * differ, recursive delete and empty, recursive search by suffix, listing subdirectories, and
 * reading or writing whole files as text. Several methods report failure by returning false or
 * printing to System.err instead of throwing; readStringFromFile and writeToFile declare
 * IOException. Recursive removal goes through deleteDirectory, which emptyDirectory calls for each
 * entry. Symbolic links are deleted or skipped rather than followed.
 */
package de.melsatix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Some utilities to handle files.
 * 
 */
public class FileUtils {

    /**
     * Replaces the text after the last dot and strips one leading dot from newSuffix: ("a.txt",
     * ".md") and ("a.txt", "md") both give "a.md". A name without a dot gets the suffix appended.
     */
    public static String changeSuffix(String filename, String newSuffix) {

        if (newSuffix != null && newSuffix.startsWith(".")) {
            newSuffix = newSuffix.substring(1);
        }

        return FileUtils.removeSuffix(filename) + "." + newSuffix;
    }

    /**
     * Only the file name is used, so the returned File has no parent: dir/a.txt becomes the
     * relative a.md.
     */
    public static File changeSuffix(File file, String newSuffix) {

        if (newSuffix != null && newSuffix.startsWith(".")) {
            newSuffix = newSuffix.substring(1);
        }

        String filename = file.getName();
        return new File(FileUtils.removeSuffix(filename) + "." + newSuffix);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Any exception, including a missing source,
     * yields false with the error printed.
     */
    public static boolean copyFile(File source, File destination) {
        boolean result = true;

        try (FileInputStream in = new FileInputStream(source);
                FileOutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[1024];

            while (true) {
                int read = in.read(buffer);

                if (read == -1) {
                    break;
                }

                out.write(buffer, 0, read);
            }

            out.close();
            in.close();
        } catch (Exception x) {
            result = false;
            System.err.println(x);
        }

        return result;
    }

    public static boolean copyFile(String source, String destination) {
        return copyFile(new File(source), new File(destination));
    }

    /**
     * Writes destination only when its length or some byte differs from source, and returns true
     * only if it wrote. The source is read whole into memory, sized by its length cast to int.
     * Identical files return false with no write, and a destination of a different length is
     * overwritten without comparing bytes.
     */
    public static boolean copyFileIfDifferent(File source, File destination) {

        try {
            byte[] inBuffer = new byte[(int) source.length()];
            try (FileInputStream in = new FileInputStream(source)) {
                in.read(inBuffer);
            }

            if (inBuffer.length == (int) destination.length()) {
                byte[] destBuffer = new byte[inBuffer.length];

                try (FileInputStream destIn = new FileInputStream(destination)) {
                    destIn.read(destBuffer);
                }

                for (int i = 0; i < inBuffer.length; i++) {

                    if (inBuffer[i] != destBuffer[i]) {
                        // The first differing byte decides, so the remaining bytes are not
                        // compared.
                        return FileUtils.copyFileIfDifferent2(inBuffer, destination);
                    }
                }

                return false;
            } else {
                return FileUtils.copyFileIfDifferent2(inBuffer, destination);
            }
        } catch (Exception x) {
            System.err.println(x);
            return false;
        }
    }

    /**
     * Writes the already-read source bytes, so the source is not read a second time.
     */
    private static boolean copyFileIfDifferent2(byte[] buffer, File destination) {

        try (FileOutputStream out = new FileOutputStream(destination)) {
            out.write(buffer, 0, buffer.length);

            return true;
        } catch (Exception x) {
            System.err.println(x);
            return false;
        }
    }

    /**
     * Deletes a file, a link or a whole tree depth first, because a directory can only be removed
     * once it is empty. A missing path counts as success. Child results are ignored, so a failed
     * child shows up as the final delete failing.
     */
    public static boolean deleteDirectory(File directory) {

        if (!directory.exists()) {
            return true;
        }

        try {

            // A link to a directory is removed as a link, leaving the tree it points to untouched.
            if (!directory.isDirectory() || Files.isSymbolicLink(directory.toPath())) {
                return directory.delete();
            } else {

                String[] files = directory.list();

                for (int i = 0; i < files.length; i++) {
                    File f = new File(directory, files[i]);
                    deleteDirectory(f);
                }

                return directory.delete();
            }

        } catch (SecurityException x) {
            return false;
        }
    }

    public static boolean deleteDirectory(String directory) {
        return deleteDirectory(new File(directory));
    }

    public static boolean doesExist(String filename) {
        File f = new File(filename);
        return f.exists();
    }

    /**
     * Deletes every entry inside directory but keeps directory itself. It returns false if the
     * directory is missing, is not a directory, or any entry could not be deleted; it still tries
     * the remaining entries.
     */
    public static boolean emptyDirectory(File directory) {

        if (!directory.exists()) {
            return false;
        }

        if (!directory.isDirectory()) {
            return false;
        }

        boolean result = true;

        try {
            String[] files = directory.list();

            for (int i = 0; i < files.length; i++) {

                File f = new File(directory, files[i]);
                boolean ok = deleteDirectory(f);

                if (!ok) {
                    result = false;
                }
            }

            return result;
        } catch (SecurityException x) {
            return false;
        }
    }

    public static boolean emptyDirectory(String directory) {
        return emptyDirectory(new File(directory));
    }

    /**
     * Uses a plain endsWith: ("notes.md", ".md") comes back unchanged, while ("notes.txt", ".md")
     * becomes "notes.md".
     */
    public static String ensureSuffix(String filename, String suffix) {

        if (filename.endsWith(suffix)) {
            return filename;
        } else {
            return changeSuffix(filename, suffix);
        }
    }

    public static File ensureSuffix(File file, String suffix) {

        if (file.getName().endsWith(suffix)) {
            return file;
        } else {
            return changeSuffix(file, suffix);
        }
    }

    /**
     * Falls back to the Latin-1 charset name when the property is absent.
     */
    public static String getDefaultEncoding() {
        String encoding = System.getProperty("file.encoding");

        if (encoding != null) {
            return encoding;
        } else {
            return "8859_1";
        }
    }

    public static String[] getFiles(String directory, String suffix) {
        return getFiles(new File(directory), suffix);
    }

    public static String[] getFiles(File directory, String suffix) {
        suffix = "." + suffix.toLowerCase();
        TreeSet<String> data = new TreeSet<String>();
        Vector<File> todo = new Vector<File>();

        if (directory.exists() && directory.isDirectory()) {
            todo.addElement(directory);
        } else {
            System.err.println("FileUtils.getFiles(): '" + directory + "' is not a directory");
        }

        while (todo.size() > 0) {
            directory = todo.elementAt(0);
            todo.removeElementAt(0);

            String[] files = directory.list();

            // list() returns null for an unreadable directory; the check skips it.
            for (int i = 0; (files != null) && (i < files.length); i++) {
                File f = new File(directory, files[i]);

                if (f.isDirectory()) {
                    // A linked directory is not entered: a link to a parent (/usr/bin/X11 -> .)
                    // would be walked for ever.
                    if (!Files.isSymbolicLink(f.toPath())) {
                        todo.addElement(f);
                    }
                } else {

                    if (files[i].toLowerCase().endsWith(suffix)) {
                        data.add(f.toString());
                    }
                }
            }
        }

        return data.toArray(new String[0]);
    }

    /**
     * Returns only names of direct subdirectories, sorted. A missing or unreadable dirname gives
     * an empty array.
     */
    public static String[] getSubdirectories(String dirname) {
        File dir = new File(dirname);
        String[] subdirs = dir.list(new FilenameFilter() {

            @Override
            public boolean accept(File d, String f) {

                File test = new File(d, f);
                return test.isDirectory();
            }
        });

        if (subdirs == null) {
            return new String[0];
        }

        Arrays.sort(subdirs);
        return subdirs;
    }

    /**
     * Reads the whole file as a string; errors are thrown.
     */
    public static String readStringFromFile(File file) throws IOException {
        return StringUtils.readStringFromFile(file);
    }

    /**
     * On failure the error is logged and its toString is returned in place of the content.
     */
    public static String toString(File file) {
        try {
            return StringUtils.readStringFromFile(file);
        } catch (IOException ex) {
            Logger.getLogger(FileUtils.class.getName()).log(Level.SEVERE, null, ex);
            return ex.toString();
        }
    }

    public static String toString(String filename) {
        try {
            return StringUtils.readStringFromFile(filename);
        } catch (IOException ex) {
            Logger.getLogger(FileUtils.class.getName()).log(Level.SEVERE, null, ex);
            return ex.toString();
        }
    }

    /**
     * Cuts at the last dot anywhere in the string: "a.tar.gz" gives "a.tar".
     */
    public static String removeSuffix(String filename) {
        int index = filename.lastIndexOf(".");

        if (index == -1) {
            return filename;
        } else {
            return filename.substring(0, index);
        }
    }

    /**
     * Same write as writeToFile, but any error is printed and false is returned.
     */
    public static boolean writeToFileNoException(File file, String text) {

        boolean result = false;

        try {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            out.print(text);
            out.close();

            result = true;
        } catch (Exception x) {
            System.err.println(x);
        }

        return result;
    }

    public static void writeToFile(File file, String text) throws IOException {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            out.print(text);
            out.close();
    }
}
