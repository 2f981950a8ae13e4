/*
 * Opens a zip archive given as a directory plus a file name and extracts every entry below a
 * target directory. extractTo walks the entries in archive order, creating folders for directory
 * entries and copying file entries byte by byte. Each resolved path is passed to checkInside
 * before anything is created there.
 */
package de.melsatix.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ExtractableZipFile extends ZipFile {

    public ExtractableZipFile(File directory, String filename) throws ZipException, IOException {
        super(new File(directory, filename));
    }

    @SuppressWarnings("unchecked")
    public void extractTo(File directory) throws IOException {
        // Creates the target and its missing parents so that entries at the archive root can be
        // written.
        directory.mkdirs();
        
        Enumeration enumeration = this.entries();
        
        while (enumeration.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) enumeration.nextElement();
            entry.getName().replace("/".charAt(0), File.separatorChar);
            
            if (entry.isDirectory()) {
                File dir = new File(directory, entry.getName());
                checkInside(directory, dir);
                dir.mkdirs();
            } else {
                InputStream stream = this.getInputStream(entry);
                try {
                    File f = new File(directory, entry.getName());
                    checkInside(directory, f);
                    
                    // Parents are created here because an archive may list a file without, or
                    // before, its directory entry.
                    new File(f.getParent()).mkdirs();
                    
                    FileOutputStream out = new FileOutputStream(f);
                    try {
                        int b = 0;
                        while ((b = stream.read()) != -1) {
                            out.write(b);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    stream.close();
                }
            }
        }
    }

    // rejects entries whose names lead outside the target directory
    private static void checkInside(File directory, File target) throws IOException {
        String base = directory.getCanonicalPath();
        String path = target.getCanonicalPath();
        // Canonical paths resolve "..", so an entry named ../x resolves outside base and fails.
        // The separator suffix stops a sibling such as /out2 from passing for base /out. The throw
        // aborts extraction and leaves already written entries in place.
        if (!path.equals(base) && !path.startsWith(base + File.separator)) {
            throw new IOException("Zip entry outside of target directory: " + target);
        }
    }
}
