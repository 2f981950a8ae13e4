/*
 * Lays out JComponents in one GridBagLayout row, optionally under a full-width HSeparator row
 * carrying a title. The constructor stores the components and calls layoutComponents, which clears
 * and rebuilds every cell; addJComponent inserts into the same list and rebuilds again. Subclasses
 * shape the row through getJPanelPosition, getDefaultFill and getDefaultWeightX.
 */
package de.melsatix.swing;

import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is a simple panel which takes some JComponents provided
 * in the constructor and adds a HSeparator on top of it.
 *
 */

public class HSeparatorPanel extends JPanel
{
  /**
   * Bit flags tested with & against getJPanelPosition, so LEFT | RIGHT would ask for a filler
   * panel on both sides.
   */
  protected final int LEFT  = 1;
  protected final int RIGHT = 2;

  /**
   * Set only by the constructor; HSimplePanel passes false, so its components sit in row 0.
   */
  private boolean addSeparator=true;

  /**
   * Constructor with JComponents to add to this panel.
   * @param components Array of JComponent to add to this panel.
   */

  public HSeparatorPanel(JComponent ... components)
  {
    this(components, true, null);
  }

  /**
   * Constructor with JComponents to add to this panel.
   * @param m Title of the separator.
   * @param components Array of JComponent to add to this panel.
   */

  public HSeparatorPanel(String m, JComponent ... components)
  {
    this(components, true, m);
  }

  /**
   * Internal constructor
   *
   */

  protected HSeparatorPanel(JComponent[] components, boolean addSeparator, String message)
  {
    super(new GridBagLayout());

    this.addSeparator=addSeparator;
    this.message=message;
    // The components and message fields are declared below, but their initializers run before this
    // body, so the list already exists here.
    this.components.addAll(Arrays.asList(components));

    layoutComponents();
  }

  private ArrayList<JComponent> components = new ArrayList<JComponent>();
  private String message = null;

  private void layoutComponents()
  {
    // Clearing first lets addJComponent call this again without the previous cells staying behind.
    removeAll();

    // One constraints object is reused for every add; GridBagLayout keeps its own copy per
    // component, so later changes leave earlier cells alone.
    GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
    int x = 0;
    int y = 0;

    // in case one of the components needs the full space check
    // if we actually need to add JPanel objects for proper layouting

    boolean addJPanel=true;

    // A horizontally filling component already takes the spare width, so no filler is needed; by
    // getDefaultFill that is anything but a JButton, JCheckBox, JComboBox or JLabel.
    for (JComponent c : components)
        if (getDefaultFill(c) == GridBagConstraints.HORIZONTAL)
           addJPanel=false;

    if (addSeparator)
    {
      // The separator spans every column below it. Example: a JLabel and a JButton with LEFT give
      // width 2 + 1 = 3, with the filler in column 0, the label in 1 and the button in 2.
      int width = components.size();

      if (addJPanel)
      {
        if ((getJPanelPosition() & LEFT) != 0)  width++;
        if ((getJPanelPosition() & RIGHT) != 0) width++;
      }

      constraints.insets     = new Insets(8, 0, 8, 0);
      constraints.gridx      = 0;
      constraints.gridy      = y++;
      constraints.gridwidth  = width;
      constraints.gridheight = 1;
      constraints.weightx    = 1;
      constraints.weighty    = 0;
      constraints.fill       = GridBagConstraints.HORIZONTAL;

      add(message == null ? new HSeparator() : new HSeparator(message), constraints);
    }

    constraints.insets     = new Insets(1, 1, 1, 1);


    // The filler has weightx 1 while buttons and labels have 0, so it takes all spare width and
    // pushes them to the right.
    if (addJPanel && ((getJPanelPosition() & LEFT) != 0))
    {
      constraints.gridx      = x++;
      constraints.gridy      = y;
      constraints.gridwidth  = 1;
      constraints.gridheight = 1;
      constraints.weightx    = 1;
      constraints.weighty    = 0;
      constraints.fill       = GridBagConstraints.HORIZONTAL;

      add(new JPanel(), constraints);
    }

    for (int i = 0; i < components.size(); i++)
    {
      // Outer edges get no inset; a single component takes the i == 0 branch and keeps its right
      // inset.
      if (i == 0)
        constraints.insets = new Insets(1, 0, 1, 1);
      else
      if (i == components.size() - 1)
        constraints.insets = new Insets(1, 1, 1, 0);
      else
        constraints.insets = new Insets(1, 1, 1, 1);

      constraints.gridx      = x++;
      constraints.gridy      = y;
      constraints.gridwidth  = 1;
      constraints.gridheight = 1;
      constraints.weightx    = getDefaultWeightX(components.get(i));
      constraints.weighty    = 0;
      constraints.fill       = getDefaultFill(components.get(i));

      add(components.get(i), constraints);
    }

    if (addJPanel && ((getJPanelPosition() & RIGHT) != 0))
    {
      constraints.gridx      = x++;
      constraints.gridy      = y;
      constraints.gridwidth  = 1;
      constraints.gridheight = 1;
      constraints.weightx    = 1;
      constraints.weighty    = 0;
      constraints.fill       = GridBagConstraints.HORIZONTAL;

      add(new JPanel(), constraints);
    }
  }

  protected int getJPanelPosition()
  {
    return LEFT;
  }

  protected int getDefaultFill(JComponent c)
  {
    if (c instanceof JButton)
      return GridBagConstraints.NONE;

    if (c instanceof JCheckBox)
      return GridBagConstraints.NONE;

    if (c instanceof JComboBox)
      return GridBagConstraints.NONE;

    if (c instanceof JLabel)
      return GridBagConstraints.NONE;

    return GridBagConstraints.HORIZONTAL;
  }

  protected int getDefaultWeightX(JComponent c)
  {
    if (c instanceof JButton)
      return 0;

    if (c instanceof JCheckBox)
      return 0;

    if (c instanceof JComboBox)
      return 0;

    if (c instanceof JLabel)
      return 0;

    return 1;
  }

  /**
   * pos follows ArrayList.add, so it must lie between 0 and the current count.
   */
  public void addJComponent(int pos, JComponent comp)
  {
    components.add(pos, comp);

    layoutComponents();
  }
}
