package de.melsatix.jreqtools;

import de.melsatix.system.UIPreferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * <p>
 * A simple requester for icons.<br><br>
 */
public class IconRequester extends OkCancelRequester
{

private static final boolean DEBUG = false;

private Icon[]  icons        = null;
private JToggleButton[] buttons      = null;
private Icon           icon         = null;
private boolean        addAsScrollPane = false;

/**
 * Creates a IconRequester.
 */
public IconRequester(String message, Icon[] icons, Icon selected)
	{
	this("JReqTools: IconRequester", message, icons, selected);
	}
/**
 * Creates a IconRequester with the specified title.
 */
public IconRequester(String title, String message, Icon[] icons, Icon selected)
	{
	super(title, message);
	this.icons = icons;
	this.icon  = selected;
	}

/**
 * Gets the selected icon
 */
public Icon getIcon()
	{
	return icon;
	}

protected Dimension getPreferredRequesterSize()
	{
	// Fixed size of 405 by 400 pixels, whatever the number of icons.
	return new Dimension(405,400);
	}

/**
 * Creates a scrollable panel with one toggle button per icon.
 * A double click on a button confirms the selection.
 */
protected JPanel getUserPanel()
	{
	ButtonGroup group = new ButtonGroup();
	JPanel panel = new JPanel(new FlowLayout2D());

	// The buttons are rebuilt on each call, one per icon at the same index. ok() and
	// prepareForRequest() rely on buttons and icons having matching positions.
	buttons = new JToggleButton[icons.length];
	for (int i=0;i<icons.length;i++)
	   {
	   // Preselection compares by identity (==), so an equal but distinct Icon instance is not
	   // preselected.
	   buttons[i] = new JToggleButton(icons[i], icons[i]==icon);
	   buttons[i].setMargin(new Insets(1,1,1,1));
	   buttons[i].setFocusPainted(false);
	   buttons[i].setPreferredSize(new Dimension(50,50));
	   buttons[i].setMaximumSize(new Dimension(50,50));
	   buttons[i].setMinimumSize(new Dimension(50,50));
	   buttons[i].addMouseListener(new MouseAdapter() {
					       	public void mouseClicked(MouseEvent e)
									{
									// A double click stores the clicked button's icon and hides
									// the requester directly, without going through the Ok
									// button's handler, so validateData() is not consulted on this
									// path.
									if (e.getClickCount() > 1) { ok(); setVisible(false); }
									}
				       	});
	   panel.add(buttons[i]);
	   group.add(buttons[i]);
	   }

	JPanel result = new JPanel(new GridBagLayout());
	GridBagConstraints c = UIPreferences.getGridBagConstraints();

	c.gridx      = 0;
	c.gridy      = 0;
	c.gridwidth  = 1;
	c.gridheight = 1;
	c.weightx    = 1.0;
	c.weighty    = 1.0;
	c.fill       = GridBagConstraints.BOTH;

	JScrollPane sp = new JScrollPane(panel);
	result.add(sp, c);

	return result;
	}

/**
 * Stores the icon of the selected button.
 */
protected void ok()
	{
	// Reset first, so that getIcon() returns null when no button is selected. The ButtonGroup
	// allows at most one selected button.
	icon = null ;
	for (int i=0; i < buttons.length; i++)
	   if (buttons[i].isSelected()) icon = icons[i];
	}

/**
 * before requesting do some preparation.
 */
protected void prepareForRequest()
	{
	// Matching is by identity. An icon not contained in icons selects nothing and leaves the
	// current selection unchanged.
	for (int i=0; i< icons.length; i++)
	   if (icon == icons[i]) buttons[i].setSelected(true);
	}

/**
 * Sets the icon to be returned at OK.
 * @param icon Icon the selected icon.
 */
public void setIcon(Icon icon)
	{
	this.icon = icon;
	}
}
