/*
 * Builds a font with the same name and style and its size shifted by delta, floored at 6.
 */
package de.melsatix.util;

import java.awt.Font;

public final class FontUtils {
    
    public static Font resize(Font font, int delta){
        return new Font(font.getName(), font.getStyle(), Math.max(6, font.getSize() + delta));
    }
}
