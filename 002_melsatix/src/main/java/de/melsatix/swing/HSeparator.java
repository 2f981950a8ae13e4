package de.melsatix.swing;

import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * This class implements a simple separator.
 * A <code>HSeparator</code> object draws a separator.
 * Its useage is similar to <code>JSeparator</code>.
 * As an extention it's possible to add a label which is present in the 
 * middle of the separator.
 *
 */

public class HSeparator extends JComponent
{
  private static final boolean DEBUG = false;

  /**
   * Separator with horizontal orientation.
   */

  public static final int HORIZONTAL = 1;

  /**
   * Separator with vertical orientation.
   */

  public static final int VERTICAL = 2;

  /**
   * The text to show in the separator.
   */

  private String text;

  /**
   * The orientation of the separator.
   */

  protected int orientation;

  /**
   * Creates a horizontal separator without a text.
   */

  public HSeparator()
  {
    this(null);
  }

  /**
   * Creates a horizontal separator with a text.
   * @param text The text to show in the middle of the separator.
   */

  public HSeparator(String text)
  {
    // The orientation always starts horizontal; the int constructor changes it only afterwards.
    this.text = null;
    this.orientation = HORIZONTAL;

    // The font must be set before setText, because setText sizes the component from this font's
    // metrics.
    setFont(UIPreferences.getAcceleratorFont());
    setText(text);
  }

  /**
   * Creates a separator with a specific orientation.
   * @param orientation The orientation of the separator.
   */

  public HSeparator(int orientation)
  {
    this(null);

    setOrientation(orientation);
  }

  /**
   * Returns the orientation of the separator.
   * @return the orientation of the separator.
   */

  public int getOrientation()
  {
    return orientation;
  }

  /**
   * Returns the text shown in the separator.
   * @return the text shown in the separator.
   */

  public String getText()
  {
    return this.text;
  }

  /**
   * @see java.awt.Component#paint
   */

  public void paint(Graphics g)
  {
    // Any value other than HORIZONTAL, including unknown ones, paints vertically.
    if (orientation == HORIZONTAL)
      paintHorizontal(g);
    else
      paintVertical(g);
  }

  public void paintHorizontal(Graphics g)
  {
    Dimension dim      = getSize();
    // The dark line sits one pixel above the middle so that it and the white line below straddle
    // the centre; a height of 4 gives lines at y 1 and 2.
    int       y        = dim.height / 2 - 1;

    g.setColor(Color.black);
    g.drawLine(0, y, dim.width, y);

    g.setColor(Color.white);
    g.drawLine(0, y + 1, dim.width, y + 1);

    if (text == null)
      return;

    FontMetrics fm    = getFontMetrics(getFont());
    int         width = fm.stringWidth(text);

    g.setColor(getBackground());
    // This blanks a gap 5 pixels wider than the text on each side, centred. For a width of 100 and
    // text 40 wide, it covers 25 to 75 and the text starts at 30.
    g.fillRect((dim.width - width - 10) / 2, 0, width + 10, dim.height);

    g.setFont(getFont());
    g.setColor(Color.black);
    // A baseline at the ascent puts the top of the text at the top edge.
    g.drawString(text, (dim.width - width - 10) / 2 + 5, fm.getAscent());
  }

  public void paintVertical(Graphics g)
  {
    Dimension dim = getSize();
    int       x   = dim.width / 2 - 1;

    g.setColor(Color.black);
    g.drawLine(x, 0, x, dim.height);

    g.setColor(Color.white);
    g.drawLine(x + 1, 0, x + 1, dim.height);
  }

  /**
   * Sets the orientation of the separator.
   * @param arg The orientation of the separator.
   */

  public void setOrientation(int arg)
  {
    this.orientation = arg;
  }

  /**
   * Sets the text to show in the separator.
   * @param arg The text to show in the separator.
   */

  public void setText(String arg)
  {
    this.text = arg;

    FontMetrics fm = getFontMetrics(getFont());
    // Without text the height is 4 pixels; with text it is the font height plus 2. Width may
    // stretch without limit, but is at least 10 and 50 by preference.
    setMaximumSize( new Dimension(Integer.MAX_VALUE, text == null ? 4 : (fm.getHeight() + 2)));
    setMinimumSize( new Dimension(10, text == null ? 4 : (fm.getHeight() + 2)));
    setPreferredSize( new Dimension(50, text == null ? 4 : (fm.getHeight() + 2)));

    repaint();
  }
}
