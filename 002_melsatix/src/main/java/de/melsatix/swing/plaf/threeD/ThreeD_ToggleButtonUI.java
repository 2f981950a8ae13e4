/*
 * Toggle button look that sets rendering hints, fills the pressed state with the highlight color
 * and outlines the focused content in the focus color; a disabled button gets a disabled-state
 * overlay.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToggleButtonUI;

public class ThreeD_ToggleButtonUI extends BasicToggleButtonUI {
    public static ComponentUI createUI(JComponent c) {
        return new ThreeD_ToggleButtonUI();
    }

    public void paint(Graphics g, JComponent c) {
        ThreeDUtils.setRenderingHints(g);
        super.paint(g, c);
        if (!c.isEnabled()) ThreeDUtils.drawDisabledState(g, c);
    }

    /**
     * {@inheritDoc}
     */
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        Dimension size = b.getSize();
        g.setColor(ThreeDPrefs.highlightColor);
        // Leaves a one-pixel margin on each side.
        g.fillRect(1, 1, size.width - 2, size.height - 2);
        super.paintButtonPressed(g, b);
    }

    protected void paintFocus(Graphics g, AbstractButton b,
            Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
        Rectangle focusRect = new Rectangle();
        String text = b.getText();
        // Outline target: the icon alone, the text alone, or the union of both; with neither,
        // focusRect keeps its empty bounds.
        if (text == null || text.equals("")) {
            if (b.getIcon() != null) focusRect.setBounds(iconRect);
        } else {
            if (b.getIcon() == null) {
                focusRect.setBounds(textRect);
            } else {
                focusRect.setBounds(iconRect.union(textRect));
            }
        }
        g.setColor(ThreeDPrefs.focusColor);
        // The outline lies one pixel outside the target: text at (10, 5, 30, 12) gives drawRect(9,
        // 4, 31, 13), covering x 9 to 40.
        g.drawRect(focusRect.x - 1, focusRect.y - 1, focusRect.width + 1,
                focusRect.height + 1);
    }
}
