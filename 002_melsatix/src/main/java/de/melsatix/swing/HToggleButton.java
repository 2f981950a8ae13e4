/*
 * Each constructor passes its arguments unchanged to the matching JToggleButton constructor, and
 * the one added field is returned and replaced as it is.
 */
package de.melsatix.swing;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * JToggleButton with the capability to set and retrieve user-data objects.
 */
public class HToggleButton extends JToggleButton
{
	/**
	 * Null until setUserData is called; the button never reads it.
	 */
	private Object userData = null;

	public HToggleButton(String text, Icon icon, boolean selected)
	{
		super(text, icon, selected);
	}
	public HToggleButton(String text, Icon icon)
	{
		super(text, icon);
	}
	public HToggleButton(Action a)
	{
		super(a);
	}
	public HToggleButton(String text, boolean selected)
	{
		super(text, selected);
	}
	public HToggleButton(String text)
	{
		super(text);
	}
	public HToggleButton(Icon icon, boolean selected)
	{
		super(icon, selected);
	}
	public HToggleButton(Icon icon)
	{
		super(icon);
	}
	public HToggleButton()
	{
	}
	public Object getUserData()
	{
		return(userData);
	}
	public void setUserData(Object userData)
	{
		this.userData = userData;
	}
}
