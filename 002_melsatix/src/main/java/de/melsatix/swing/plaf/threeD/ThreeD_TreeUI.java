/*
 * Tree look that sets rendering hints on the graphics before the basic tree painting and adds no
 * disabled-state overlay.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;

public class ThreeD_TreeUI extends BasicTreeUI {
    public static ComponentUI createUI(JComponent c) {
        return new ThreeD_TreeUI();
    }

    public void paint(Graphics g, JComponent c) {
        ThreeDUtils.setRenderingHints(g);
        super.paint(g, c);
    }
}
