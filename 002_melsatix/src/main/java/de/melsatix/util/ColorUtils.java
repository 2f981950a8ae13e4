package de.melsatix.util;

import java.awt.Color;

/**
 * Some utilities to handle colors.
 */
public class ColorUtils {

    /**
     * Subtracts amount from each of red, green and blue (not below 0).
     */
    public static Color makeDarker(Color color, int amount) {
        return new Color(Math.max(color.getRed() - amount, 0),
                         Math.max(color.getGreen() - amount, 0),
                         Math.max(color.getBlue() - amount, 0),
                         color.getAlpha());
    }
}
