/*
 * Tooltip look that sets rendering hints on the graphics before the basic tooltip painting and
 * adds no disabled-state overlay.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

public class ThreeD_ToolTipUI extends BasicToolTipUI {
    public static ComponentUI createUI(JComponent c) {
        return new ThreeD_ToolTipUI();
    }

    public void paint(Graphics g, JComponent c) {
        ThreeDUtils.setRenderingHints(g);
        super.paint(g, c);
    }
}
