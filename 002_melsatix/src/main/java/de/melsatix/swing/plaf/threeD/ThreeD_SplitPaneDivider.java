/*
 * Paints a split pane divider with a fixed 11-pixel thickness: over the basic divider it draws a
 * two-pixel light and dark groove along its length and a small bordered grip square filled with
 * the focus or highlight color. The split orientation decides whether these run horizontally or
 * vertically, and a 30-pixel offset moves them past the one-touch-expand buttons when those are
 * shown.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

class ThreeD_SplitPaneDivider extends BasicSplitPaneDivider {
	/**
	 * Thickness of the divider and also the edge length of the grip square.
	 */
	private static final int SIZE = 11;
    
    /** Lage der ersten von zwei Linien in der Mitte */
    private static final int POS1 = 4;
    
    /** Lage der zweiten von zwei Linien in der Mitte */
    private static final int POS2 = 5;

    /**
     * Creates a new ThreeD_SplitPaneDivider object.
     */
    public ThreeD_SplitPaneDivider(BasicSplitPaneUI ui) {
        super(ui);
    }

    /**
     * Fixed divider size, usable without an instance.
     */
    final static int _getDividerSize() {
        return SIZE;
    }

    /**
     * Ignores any size set on the divider and always reports SIZE.
     */
    public int getDividerSize() {
        return SIZE;
    }

    public void paint(Graphics g) {
        ThreeDUtils.setRenderingHints(g);
        // Drawn after the basic paint so the groove and grip lie on top of it.
        super.paint(g);

        Dimension size = splitPane.getSize();
        // Example: with one-touch buttons the groove starts at 30, the grip border at 40 and its
        // fill covers 41 to 49; without them it is 0, 10 and 11 to 19.
        int OFFSET = splitPane.isOneTouchExpandable() ? 30 : 0; // circa Breite

        // von drei
        // * SIZE

        if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
            g.setColor(ThreeDPrefs.lightEdgeColor);
            g.drawLine(OFFSET, POS1, size.width, POS1);
            g.setColor(ThreeDPrefs.darkEdgeColor);
            g.drawLine(OFFSET, POS2, size.width, POS2);

            ThreeDUtils.drawBorder(g, OFFSET + 2 * 5, 0, SIZE, SIZE,
                    ThreeDPrefs.lightEdgeColor, ThreeDPrefs.darkEdgeColor);
            g
                    .setColor(splitPane.hasFocus() ? ThreeDPrefs.focusColor
                            : ThreeDPrefs.highlightColor);
            g.fillRect(OFFSET + SIZE, 1, SIZE - 2, SIZE - 2);
        } else {
            g.setColor(ThreeDPrefs.lightEdgeColor);
            g.drawLine(POS1, OFFSET, POS1, size.height);
            g.setColor(ThreeDPrefs.darkEdgeColor);
            g.drawLine(POS2, OFFSET, POS2, size.height);

            ThreeDUtils.drawBorder(g, 0, OFFSET + 2 * 5, SIZE, SIZE,
                    ThreeDPrefs.lightEdgeColor, ThreeDPrefs.darkEdgeColor);
            g
                    .setColor(splitPane.hasFocus() ? ThreeDPrefs.focusColor
                            : ThreeDPrefs.highlightColor);
            g.fillRect(1, OFFSET + SIZE, SIZE - 2, SIZE - 2);
        }
    }
}
