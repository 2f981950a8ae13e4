package de.melsatix.swing;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Text field to display a sample text in the current font.<BR>
 * <br>
 * Example code:...
 * <PRE>
 * HFontDisplay field=new HFontDisplay();
 * field.setFont(someNewFont);
 * </PRE>
 */

public class HFontDisplay extends JTextField  {

  private final static boolean DEBUG = false;
  Font font = null;

  public HFontDisplay() {
    // Sample text with digits, Latin letters and German umlauts and sharp s, so gaps in a font's
    // glyphs show.
    super("123 AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz \u00e4\u00fc\u00f6\u00df\u00c4\u00d6\u00dc");
    setEditable(false);
    setBorder(BorderFactory.createLoweredBevelBorder());
    setFocusable(false);
  }


  /**
   * Returns the maximum size of this component.
   */
  public Dimension getMaximumSize() {
    // 32767 is the largest short value, so layouts may stretch the field freely.
    return new Dimension(32767, 32767);
  }

  /**
   * Returns the minimum size of this component.
   */
  public Dimension getMinimumSize() {
    return new Dimension(200, 50);
  }

  /**
   * Returns the preferred size of this component.
   */
  public Dimension getPreferredSize() {
    // The size stays 200x50 whatever font is set.
    return new Dimension(200, 50);
  }

  /**
   * Sets a new font for this component.
   * @param f New font
   */
  public void setFont(Font f) {
    super.setFont(f);
    repaint();
  }
}
