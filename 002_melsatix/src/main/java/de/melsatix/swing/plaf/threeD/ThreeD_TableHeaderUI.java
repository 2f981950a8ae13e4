/*
 * Table header look that sets rendering hints on the graphics before the basic header painting and
 * then overlays a disabled-state look when the header is disabled.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;

public class ThreeD_TableHeaderUI extends BasicTableHeaderUI {
    public static ComponentUI createUI(JComponent c) {
        return new ThreeD_TableHeaderUI();
    }

    public void paint(Graphics g, JComponent c) {
        ThreeDUtils.setRenderingHints(g);
        super.paint(g, c);
        if (!c.isEnabled()) ThreeDUtils.drawDisabledState(g, c);
    }
}
