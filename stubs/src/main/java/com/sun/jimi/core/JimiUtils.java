// Stand-in for Sun's Jimi image library (com.sun.jimi.core.JimiUtils), which no Maven registry
// serves. It hands on to javax.imageio (through Jimi) and has only the members the project calls.
package com.sun.jimi.core;

import java.awt.Image;

public class JimiUtils {

    private JimiUtils() {
    }

    /**
     * Reads an image file scaled to fit into width x height, keeping its aspect ratio.
     *
     * @param flags Jimi's loading flags; see {@link Jimi#getImage(String, int)}
     */
    public static Image getThumbnail(String filename, int width, int height, int flags) {
        Image image = Jimi.getImage(filename, flags);
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        double scale = Math.min((double)width / w, (double)height / h);
        return image.getScaledInstance(Math.max(1, (int)(w * scale)), Math.max(1, (int)(h * scale)),
                                       Image.SCALE_SMOOTH);
    }
}
