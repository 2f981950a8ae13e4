/*
 * Toolbar look that sets rendering hints on the graphics before the basic toolbar painting and
 * then overlays a disabled-state look when the toolbar is disabled.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

public class ThreeD_ToolBarUI extends BasicToolBarUI {
    public static ComponentUI createUI(JComponent c) {
        return new ThreeD_ToolBarUI();
    }

    public void paint(Graphics g, JComponent c) {
        ThreeDUtils.setRenderingHints(g);
        super.paint(g, c);
        if (!c.isEnabled()) ThreeDUtils.drawDisabledState(g, c);
    }
}
