/*
 * Text area look that sets rendering hints before the basic painting and overlays a disabled look
 * when the area is disabled.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

public class ThreeD_TextAreaUI extends BasicTextAreaUI {
    /**
     * Kept since paintSafely gets no component, so createUI makes one UI per text area.
     */
    private JComponent component = null;

    /**
     * Creates a new ThreeD_TextAreaUI object.
     */
    public ThreeD_TextAreaUI(JComponent c) {
        component = c;
    }

    public static ComponentUI createUI(JComponent c) {
        return new ThreeD_TextAreaUI(c);
    }

    public void paintSafely(Graphics g) {
        ThreeDUtils.setRenderingHints(g);
        super.paintSafely(g);
        if (!component.isEnabled()) ThreeDUtils.drawDisabledState(g, component);
    }
}
