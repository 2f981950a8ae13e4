/*
 * Split pane look that installs the 11-pixel grooved divider, sets rendering hints before the
 * basic painting and overlays a disabled-state look when the pane is disabled.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ThreeD_SplitPaneUI extends BasicSplitPaneUI {
    /**
     * The basic split pane UI calls this to build its divider.
     */
    public BasicSplitPaneDivider createDefaultDivider() {
        return new ThreeD_SplitPaneDivider(this);
    }

    public static ComponentUI createUI(JComponent c) {
        return new ThreeD_SplitPaneUI();
    }

    public void paint(Graphics g, JComponent c) {
        ThreeDUtils.setRenderingHints(g);
        super.paint(g, c);
        if (!c.isEnabled()) ThreeDUtils.drawDisabledState(g, c);
    }
}
