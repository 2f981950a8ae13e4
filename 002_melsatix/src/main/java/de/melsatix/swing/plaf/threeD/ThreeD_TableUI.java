/*
 * Table look: after the basic painting it draws grid-colored lines along the top and left edges
 * when horizontal or vertical grid lines are on, then overlays a disabled look if the table is
 * disabled.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

public class ThreeD_TableUI extends BasicTableUI {
    public static ComponentUI createUI(JComponent c) {
        return new ThreeD_TableUI();
    }

    public void paint(Graphics g, JComponent c) {
        ThreeDUtils.setRenderingHints(g);
        super.paint(g, c);

        Dimension size = c.getSize();
        g.setColor(UIManager.getColor("Table.gridColor"));
        if (((JTable) c).getShowHorizontalLines()) {
            g.drawLine(0, 0, size.width, 0);
        }
        if (((JTable) c).getShowVerticalLines()) {
            // A zero-width rectangle draws as a one-pixel vertical line at x 0.
            g.drawRect(0, 0, 0, size.height);
        }

        if (!c.isEnabled()) ThreeDUtils.drawDisabledState(g, c);
    }
}
