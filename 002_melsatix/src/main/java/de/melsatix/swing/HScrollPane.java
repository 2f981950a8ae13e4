/*
 * A JScrollPane subclass whose four constructors hand the view and scrollbar policies straight to
 * the matching superclass constructors.
 */
package de.melsatix.swing;

import java.awt.Component;

import javax.swing.JScrollPane;

public class HScrollPane extends JScrollPane
{
  public HScrollPane()
  {
    super();
  }

  public HScrollPane(int vsbPolicy, int hsbPolicy)
  {
    super(vsbPolicy, hsbPolicy);
  }

  public HScrollPane(Component view)
  {
    super(view);
  }

  public HScrollPane(Component view, int vsbPolicy, int hsbPolicy)
  {
    super(view, vsbPolicy, hsbPolicy);
  }
}
