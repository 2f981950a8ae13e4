package de.melsatix.swing;

import javax.swing.JTabbedPane;

/**
 * This is the abstraction of a JTabbedPane.
 *
 */

public class HTabbedPane extends JTabbedPane
{
  /**
   * tabPlacement is passed through as a JTabbedPane placement constant.
   */
  public HTabbedPane(int tabPlacement)
  {
    super(tabPlacement);
  }

  public HTabbedPane()
  {
    super();
  }
}
