/*
 * Builds buttons from an Action and an optional icon. Each button gets a one-pixel margin, is not
 * focused on mouse click, and shows the action's short description as its tooltip. The action is
 * only registered as a listener, so later changes to the action's name, icon or enabled state do
 * not reach the button.
 */
package de.melsatix.swing;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * HToolBar is a drop-in replacement of JToolBar which places
 * all JButtons in this toolbar automatically with a small margin.
 */
public class HToolBar extends JToolBar
{
	public JButton add(final Action action, final Icon icon)
	{
		return(add(action, icon, -1));
	}
	/**
	 * The margin is applied only when the component is a JButton; any other component is added
	 * unchanged.
	 */
	public void add(final JComponent component, final Action action)
	{
		super.add(component, action);
		if (component instanceof JButton)
		       ((JButton)component).setMargin(new Insets(1,1,1,1));
	}
	public JButton add(final Action action, final Icon icon, final int position)
	{
		JButton button = new JButton();
		button.addActionListener(action);
		button.setRequestFocusEnabled(false);
		// An icon of zero width counts as absent, so the button shows the action's NAME text
		// instead.
		if (icon != null && icon.getIconWidth() > 0)
			button.setIcon(icon);
		else
			button.setText((String)action.getValue(Action.NAME));
        button.setMargin(new Insets(1,1,1,1));
        String tip = (String)action.getValue(Action.SHORT_DESCRIPTION);
        if (tip != null)
        	button.setToolTipText(tip);
        // A negative position appends the button at the end, which is how add(Action, Icon) uses
        // -1.
        if (position < 0)
			super.add(button);
		else    
        	super.add(button, position);
        return(button);
	}
}
