/*
 * A JFrame that hands centering to SwingUtils and raises itself to the front whenever it is shown.
 */
package de.melsatix.swing;

import javax.swing.JFrame;

public class HFrame extends JFrame
{
	public HFrame(String title)
	{
		super(title);
	}
	
	public void centerOnPrimaryDisplay()
	{
		SwingUtils.centerOnPrimaryDisplay(this);
	}
	
	/**
	 * The same as {@link #centerOnPrimaryDisplay()}.
	 */
	public void centerOnScreen()
	{
		centerOnPrimaryDisplay();
	}
	
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		
		// Only showing raises the frame, after the superclass has made it visible; hiding never
		// calls toFront.
		if (visible)
		{
			toFront();
		}
	}
}
