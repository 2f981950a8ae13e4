package de.melsatix.jreqtools;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.BevelBorder;

/**
 * <p>
 * The (big) border used around JReqTools-dialogs.
 */
class JReqToolsBigBorder extends BevelBorder
{
private static final boolean DEBUG = false;

/**
 * Creates a lowered JReqToolsBorder whose bevel colors are derived from
 * the background color of the component.
 */
public JReqToolsBigBorder()
	{
	super(BevelBorder.LOWERED);
	}
	
/**
   * Returns fixed insets of 20 pixels at top and bottom
   * and 30 pixels at left and right.
   * @param c The Component for which this Border insets value applies.
   */
public Insets getBorderInsets(Component c)		 
	{
	// Insets take the order top, left, bottom, right, so this gives 20 pixels vertically and 30
	// horizontally, for any component.
	return new Insets(20,30,20,30);
	}
}
