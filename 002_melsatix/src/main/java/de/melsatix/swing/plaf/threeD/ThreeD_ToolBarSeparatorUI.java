/*
 * Toolbar separator look that sets rendering hints on the graphics before the basic separator
 * painting and then overlays a disabled-state look when the separator is disabled.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class ThreeD_ToolBarSeparatorUI extends BasicToolBarSeparatorUI {
    public static ComponentUI createUI(JComponent c) {
        return new ThreeD_ToolBarSeparatorUI();
    }

    public void paint(Graphics g, JComponent c) {
        ThreeDUtils.setRenderingHints(g);
        super.paint(g, c);
        if (!c.isEnabled()) ThreeDUtils.drawDisabledState(g, c);
    }
}
