// Stand-in for Sun's Jimi image library (com.sun.jimi.core.Jimi), which no Maven registry
// serves. It hands on to javax.imageio and has only the members the project calls.
package com.sun.jimi.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class Jimi {

    /** Size of the placeholder shown for a file that cannot be read. */
    private static final int PLACEHOLDER_SIZE = 32;

    private Jimi() {
    }

    /**
     * Reads an image file. A file that cannot be read gives a placeholder image (a grey square
     * with a red cross), never null.
     */
    public static Image getImage(String filename) {
        return getImage(filename, 0);
    }

    /**
     * @param flags Jimi's loading flags; they only choose how Jimi keeps the image in memory
     * and do not change the image, so they are not used here.
     */
    public static Image getImage(String filename, int flags) {
        try {
            BufferedImage image = ImageIO.read(new File(filename));
            if (image != null) {
                return image;
            }
        } catch (IOException x) {
            System.err.println(x);
        }
        return createPlaceholder();
    }

    /**
     * Writes an image to a file.
     *
     * @param mimeType e.g. "image/jpg" or "image/png"; the part after '/' names the format
     */
    public static void putImage(String mimeType, Image image, String filename) throws IOException {
        String format = mimeType.substring(mimeType.indexOf('/') + 1);
        // the full image must be loaded before it is drawn
        image = new ImageIcon(image).getImage();
        // JPEG has no alpha channel
        BufferedImage target = new BufferedImage(image.getWidth(null), image.getHeight(null),
                "jpg".equals(format) || "jpeg".equals(format) ? BufferedImage.TYPE_INT_RGB
                                                              : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = target.createGraphics();
        g.drawImage(image, 0, 0, Color.WHITE, null);
        g.dispose();
        if (!ImageIO.write(target, format, new File(filename))) {
            throw new IOException("No writer for " + mimeType);
        }
    }

    private static Image createPlaceholder() {
        BufferedImage image = new BufferedImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
        g.setColor(Color.RED);
        g.drawLine(0, 0, PLACEHOLDER_SIZE - 1, PLACEHOLDER_SIZE - 1);
        g.drawLine(0, PLACEHOLDER_SIZE - 1, PLACEHOLDER_SIZE - 1, 0);
        g.dispose();
        return image;
    }
}
