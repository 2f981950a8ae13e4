/*
 * Converts image files to JPEG with the Jimi library, optionally scaling them down to a maximum
 * width and height. The string overloads build source and destination Files in one directory and
 * end in convertToJPG(File, File, int, int). That method does the work only when the source exists
 * and is at least as new as the destination.
 */
package de.melsatix.util;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiUtils;

import java.awt.Image;
import java.io.File;

public class ImageUtils {
    
    private static final boolean DEBUG = false;
    
    
    public static final void convertToJPG(String dirname, String filename) {
        convertToJPG(dirname, filename, 0);
    }
    
    
    /**
     * Replaces everything after the last dot with .jpg, so photo.png becomes photo.jpg. A name
     * without a dot makes substring throw.
     */
    public static final void convertToJPG(String dirname, String filename, int maxWidth) {
        int index = filename.lastIndexOf(".");
        convertToJPG(dirname, filename, filename.substring(0, index) + ".jpg", maxWidth);
    }
    
    public static final void convertToJPG(File source, File destination, int maxWidth, int maxHeight) {
        
        Image img = null;
        
        // A missing destination has lastModified 0, so it is always created; an older one is
        // regenerated.
        if ((source.exists())
                && (source.lastModified() >= destination.lastModified())) {
            
            // A maxHeight below 1 takes the same 9999 used by the four-argument overload. A
            // maxWidth of 0 or less skips scaling and converts the image at full size. Errors are
            // printed with their stack trace.
            if (maxHeight < 1) {
                maxHeight = 9999;
            }
            
            try {
                if (maxWidth > 0) {
                    img = JimiUtils.getThumbnail(source.toString(), maxWidth, maxHeight, 10);
                } else {
                    img = Jimi.getImage(source.toString());
                }

                Jimi.putImage("image/jpg", img, destination.toString());

            } catch (Exception x) {
                x.printStackTrace();
            }
        }
    }
    
    public static final void convertToJPG(String dirname, String filename,
            String newFilename, int maxWidth) {
        convertToJPG(dirname, filename, newFilename, maxWidth, 9999);
    }
    
    public static final void convertToJPG(String dirname, String filename,
            String newFilename, int maxWidth, int maxHeight) {
        
        java.io.File source = new java.io.File(dirname, filename);
        java.io.File destination = new java.io.File(dirname, newFilename);
        
        convertToJPG(source, destination, maxWidth, maxHeight);
    }
}
