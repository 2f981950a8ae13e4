package de.melsatix.swing;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
* JButton showing an icon with a small margin.
*/
public class HIconButton extends JButton
{
	private static final boolean DEBUG = false;

	public HIconButton(Icon icon)
	{
		super(icon);
		// A two-pixel margin on every side keeps the button close to its icon size.
		setMargin(new Insets(2, 2, 2, 2));
	}

	public HIconButton(Icon icon, String toolTipText)
	{
		this(icon);
		setToolTipText(toolTipText);
	}
}
