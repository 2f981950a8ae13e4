/*
 * Supplies the Swing icons for this look and feel: a filled triangular arrow, check box and radio
 * button indicators for plain buttons and menu items, and three small glyphs for internal frames.
 * The check box and radio sizes are a fixed core size plus the insets that
 * ThreeDUtils.getBorderInsets reports for a border type in ThreeDPrefs. Painting draws the border
 * for the current button state with ThreeDUtils.drawBorder, using colors read from ThreeDPrefs.
 * Each icon implements UIResource, which Swing uses to tell look-and-feel defaults apart from
 * icons set by the application.
 */
package de.melsatix.swing.plaf.threeD;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.plaf.UIResource;

/**
 * Holds the direction constants that ArrowIcon reads and groups the icon classes so they share one
 * package-private home.
 */
class ThreeDIcons {
  /**
   * Value to indicate the arrow should point right.
   *
   * @see de.melsatix.swing.plaf.threeD.ThreeDIcons.ArrowIcon
   */
  public static final int RIGHT = 0;

  /**
   * Value to indicate the arrow should point left.
   *
   * @see de.melsatix.swing.plaf.threeD.ThreeDIcons.ArrowIcon
   */
  public static final int LEFT = 1;

  /**
   * Value to indicate the arrow should point up.
   *
   * @see de.melsatix.swing.plaf.threeD.ThreeDIcons.ArrowIcon
   */
  public static final int UP = 2;

  /**
   * Value to indicate the arrow should point down.
   *
   * @see de.melsatix.swing.plaf.threeD.ThreeDIcons.ArrowIcon
   */
  public static final int DOWN = 3;

  /**
   * Draws a filled arrow in one of 4 directions.
   */

  static final class ArrowIcon implements Icon, UIResource {

    /**
     * getIconWidth and getIconHeight treat any value other than LEFT or RIGHT as a vertical arrow,
     * and paintIcon draws any value other than LEFT, RIGHT or UP as pointing down.
     */
    private int orientation = ThreeDIcons.RIGHT;
    /**
     * Distance from tip to base in pixels; the base spans 2*size-1 pixels, so the default of 15
     * gives a 29-pixel base.
     */
    private int size = 15;
    private Color color = Color.black;

    /**
     * Default is to point right
     */
    public ArrowIcon() {
    }

    /**
     * Initialize the orientation (one of LEFT, RIGHT, UP and DOWN) and size
     * (how many pixels for the point of the arrow)
     *
     * @param iconDirection
     * @param iconSize
     */
    public ArrowIcon(int iconDirection, int iconSize) {
      // Neither value is checked, so a size of 0 reports a width of 0 and a height of -1 for a
      // horizontal arrow.
      orientation = iconDirection;
      size = iconSize;
    }

    /**
     * @return Height of the arrow
     * @see #getIconWidth
     */
    public int getIconHeight() {
      // A horizontal arrow is tall along its base: RIGHT with size 15 gives height 29 and width
      // 15.
      if(orientation == LEFT || orientation == RIGHT)
        return 2 * size - 1;
      return size;
    }

    /**
     * @return Width of the arrow
     * @see #getIconHeight
     */
    public int getIconWidth() {
      if(orientation == LEFT || orientation == RIGHT)
        return size;
      return 2 * size - 1;
    }

    /**
     * Paint arrow. Any orientation other than LEFT, RIGHT and UP points down.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
      Point p1 = null, p2 = null, p3 = null;
      // Points are relative to the icon's top-left corner and are moved to (x, y) later by
      // translating the Graphics.
      switch(orientation) {
        case LEFT:
          // Tip at the middle of the left edge, base along column size-1; for size 4 that gives
          // (0,3), (3,0) and (3,6).
          p1 = new Point( 0,       size-1);
          p2 = new Point( size-1,  0);
          p3 = new Point( size-1,  2*size-2);
          break;
        case RIGHT:
          p1 = new Point( 0,       0);
          p2 = new Point( 0,       2*size-2);
          p3 = new Point( size-1,  size-1);
          break;
        case UP:
          p1 = new Point( size-1,  0);
          p2 = new Point( 0,       size-1);
          p3 = new Point( 2*size-2,size-1);
          break;
        // Covers DOWN and every unknown value: the base runs along the top row and the tip sits at
        // the bottom centre.
        default:
          p1 = new Point( 0,       0);
          p2 = new Point(2*size-2, 0);
          p3 = new Point( size-1,  size-1);
          break;
      }
      Polygon p = new Polygon();
      p.addPoint(p1.x, p1.y);
      p.addPoint(p2.x, p2.y);
      p.addPoint(p3.x, p3.y);

      g.setColor(color);

      // Paint
      g.translate(x, y);
      g.fillPolygon(p);
      // Undoes the shift so the caller's Graphics origin is unchanged after painting.
      g.translate(-x, -y);
    }

    /**
     * Change color
     *
     * @param c New color
     */
    public void setColor(Color c) {
      color = c;
    }

    /**
     * Change direction of arrow
     *
     * @param newOrientation New orientation - either LEFT, RIGHT, UP or DOWN
     */
    public void setOrientation(int newOrientation) {
      // Switching between a horizontal and a vertical direction swaps the values getIconWidth and
      // getIconHeight return.
      orientation = newOrientation;
    }

    /**
     * Change size of arrow.
     *
     * @param newSize Number of lines from point to baseline
     */
    public void setSize(int newSize) {
      size = newSize;
    }
  }

  /**
   * Check box indicator whose border changes while pressed and which adds a checkmark when
   * selected.
   */
  static final class CheckBoxIcon implements Icon, UIResource {
    /**
     * Side of the content area, measured inside the insets of checkBoxBorderType1.
     */
    private static final int SIZE = 13;

    public int getIconHeight() {
      // ThreeDPrefs.checkBoxBorderType1 is read on every call, so the size follows its current
      // value.
      Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.checkBoxBorderType1);
      return SIZE + i.top + i.bottom;
    }

    public int getIconWidth() {
      Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.checkBoxBorderType1);
      return SIZE + i.left + i.right;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      // The cast throws ClassCastException if the icon is given any component that is not a
      // JCheckBox.
      JCheckBox cb = (JCheckBox) c;
      ButtonModel model = cb.getModel();

      // While pressed, the box is filled with the highlight color one pixel short of the full
      // size, then drawn with the second border type; the size still comes from the first type's
      // insets.
      if (model.isPressed()) {
        g.setColor(ThreeDPrefs.highlightColor);
        g.fillRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        ThreeDUtils.drawBorder(
            ThreeDPrefs.checkBoxBorderType2, g, x, y, getIconWidth(),
            getIconHeight());
      } else {
        ThreeDUtils.drawBorder(
            ThreeDPrefs.checkBoxBorderType1, g, x, y, getIconWidth(),
            getIconHeight());
      }

      // The checkmark is drawn in both pressed and unpressed states, offset by the first border
      // type's insets.
      if (model.isSelected()) {
        // Draw checkmark
        Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.checkBoxBorderType1);
        x += i.left;
        y += i.top;
        g.setColor(ThreeDPrefs.textColor);
        // A 2x5 block forms the short stroke, and two parallel lines from (9,3) down to (5,7) form
        // a two-pixel-thick long stroke inside the 13-pixel area.
        g.fillRect(x + 3, y + 5, 2, 5);
        g.drawLine(x + 9, y + 3, x + 5, y + 7);
        g.drawLine(x + 9, y + 4, x + 5, y + 8);
      }
    }
  }

  static final class CheckBoxMenuIcon implements Icon, UIResource {
    /**
     * Menu variant with an 11-pixel content area and a correspondingly smaller checkmark.
     */
    private static final int SIZE = 11;

    public int getIconHeight() {
      Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.checkBoxBorderType1);
      return SIZE + i.top + i.bottom;
    }

    public int getIconWidth() {
      Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.checkBoxBorderType1);
      return SIZE + i.left + i.right;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      JCheckBoxMenuItem cb = (JCheckBoxMenuItem) c;
      ButtonModel model = cb.getModel();

      if (model.isPressed()) {
        g.setColor(ThreeDPrefs.highlightColor);
        g.fillRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        ThreeDUtils.drawBorder(
            ThreeDPrefs.checkBoxBorderType2, g, x, y, getIconWidth(),
            getIconHeight());
      } else {
        ThreeDUtils.drawBorder(
            ThreeDPrefs.checkBoxBorderType1, g, x, y, getIconWidth(),
            getIconHeight());
      }

      if (model.isSelected()) {
        // Draw checkmark
        Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.checkBoxBorderType1);
        x += i.left;
        y += i.top;
        g.setColor(ThreeDPrefs.textColor);
        // Scaled-down checkmark: a 2x4 block and two lines from (7,3) to (5,5) fit the 11-pixel
        // area.
        g.fillRect(x + 3, y + 4, 2, 4);
        g.drawLine(x + 7, y + 3, x + 5, y + 5);
        g.drawLine(x + 7, y + 4, x + 5, y + 6);
      }
    }
  }

  /**
   * Internal frame icon drawing a diagonal cross.
   */
  static final class InternalFrameIcon1 implements Icon, UIResource {
    final int SIZE = 9;

    public int getIconHeight() {
      // 13 is the 9-pixel glyph (coordinates 0 to 8) plus a 2-pixel margin on each side.
      return 13;
    }

    public int getIconWidth() {
      return 13;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      // Shifting by 2 centres the 9x9 glyph in the 13x13 icon; the matching negative translate
      // below restores the origin.
      g.translate(x + 2, y + 2);
      g.setColor(ThreeDPrefs.textColor);
      // drawLine includes both end points, so 0 to 8 covers all nine pixels of the glyph square.
      g.drawLine(0, 0, 8, 8);
      g.drawLine(8, 0, 0, 8);
      g.translate(-x - 2, -y - 2);
    }
  }

  /**
   * Internal frame icon drawing a small plus sign in the center.
   */
  static final class InternalFrameIcon2 implements Icon, UIResource {
    final int SIZE = 9;

    public int getIconHeight() {
      return 13;
    }

    public int getIconWidth() {
      return 13;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      g.translate(x + 2, y + 2);
      g.setColor(ThreeDPrefs.textColor);
      // Two 3-pixel lines cross at (4,4), the centre of the 9x9 glyph square.
      g.drawLine(3, 4, 5, 4);
      g.drawLine(4, 3, 4, 5);
      g.translate(-x - 2, -y - 2);
    }
  }

  /**
   * Internal frame icon drawing a frame with a smaller box in its lower
   * left corner.
   */
  static final class InternalFrameIcon3 implements Icon, UIResource {
    final int SIZE = 9;

    public int getIconHeight() {
      return 13;
    }

    public int getIconWidth() {
      return 13;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      g.translate(x + 2, y + 2);
      g.setColor(ThreeDPrefs.textColor);
      // The outer rectangle covers pixels 0 to 8, and the inner 5x5 box shares its left and bottom
      // edges.
      g.drawRect(0, 0, 8, 8);
      g.drawRect(0, 4, 4, 4);
      g.setColor(ThreeDPrefs.lightEdgeColor);
      // Fills a 2x2 patch inside the small box in the light edge color.
      g.fillRect(1, 5, 2, 2);
      g.translate(-x - 2, -y - 2);
    }
  }

  /**
   * Radio button indicator that draws no dot; a selected button is shown the same way as a pressed
   * one.
   */
  static final class RadioButtonIcon implements Icon, UIResource {
    static final int SIZE = 13;

    public int getIconHeight() {
      Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.radioButtonBorderType1);
      return SIZE + i.top + i.bottom;
    }

    public int getIconWidth() {
      Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.radioButtonBorderType1);
      return SIZE + i.left + i.right;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      JRadioButton rb = (JRadioButton) c;
      ButtonModel model = rb.getModel();

      // Pressed and selected both get the highlight fill and the second border type, so those two
      // states look identical.
      if (model.isPressed() || model.isSelected()) {
        g.setColor(ThreeDPrefs.highlightColor);
        g.fillRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        ThreeDUtils.drawBorder(
            ThreeDPrefs.radioButtonBorderType2, g, x, y, getIconWidth(),
            getIconHeight());
      } else {
        ThreeDUtils.drawBorder(
            ThreeDPrefs.radioButtonBorderType1, g, x, y, getIconWidth(),
            getIconHeight());
      }
    }
  }

  /**
   * Menu variant with an 11-pixel content area; it sizes itself from the same radio border insets.
   */
  static final class RadioButtonMenuIcon implements Icon, UIResource {
    static final int SIZE = 11;

    public int getIconHeight() {
      Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.radioButtonBorderType1);
      return SIZE + i.top + i.bottom;
    }

    public int getIconWidth() {
      Insets i = ThreeDUtils.getBorderInsets(ThreeDPrefs.radioButtonBorderType1);
      return SIZE + i.left + i.right;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      // The cast throws ClassCastException for any component that is not a JRadioButtonMenuItem.
      JRadioButtonMenuItem rb = (JRadioButtonMenuItem) c;
      ButtonModel model = rb.getModel();

      if (model.isPressed() || model.isSelected()) {
        g.setColor(ThreeDPrefs.highlightColor);
        g.fillRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        ThreeDUtils.drawBorder(
            ThreeDPrefs.radioButtonBorderType2, g, x, y, getIconWidth(),
            getIconHeight());
      } else {
        ThreeDUtils.drawBorder(
            ThreeDPrefs.radioButtonBorderType1, g, x, y, getIconWidth(),
            getIconHeight());
      }
    }
  }
}
