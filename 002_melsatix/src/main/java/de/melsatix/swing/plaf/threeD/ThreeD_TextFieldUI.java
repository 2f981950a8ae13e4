/*
 * Text field look that sets rendering hints before the basic painting and overlays a disabled look
 * when the field is disabled.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

public class ThreeD_TextFieldUI extends BasicTextFieldUI {
    /**
     * Kept since paintSafely gets no component, so createUI makes one UI per text field.
     */
    private JComponent component = null;

    /**
     * Creates a new ThreeD_TextFieldUI object.
     */
    public ThreeD_TextFieldUI(JComponent c) {
        component = c;
    }

    public static ComponentUI createUI(JComponent c) {
        return new ThreeD_TextFieldUI(c);
    }

    public void paintSafely(Graphics g) {
        ThreeDUtils.setRenderingHints(g);
        super.paintSafely(g);
        if (!component.isEnabled()) ThreeDUtils.drawDisabledState(g, component);
    }
}
