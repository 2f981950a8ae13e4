package de.melsatix.swing;

import javax.swing.JComponent;

/**
 * This is a simple panel which takes some JComponents provided
 * in the constructor and adds them in a line with some JPanel
 * filling up space (to make it look more professional).
 *
 */

public class HSimplePanel extends HSeparatorPanel
{
  /**
   * Constructor with JComponents to add to this panel.
   * @param components Array of JComponent to add to this panel.
   */

  public HSimplePanel(JComponent ... components)
  {
    super(components, false, null);
  }

  /**
   * The filler goes on the right, so the components stay packed to the left; no separator row is
   * added.
   */
  protected int getJPanelPosition()
  {
    return RIGHT;
  }
}
