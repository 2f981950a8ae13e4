/*
 * Swing action that hides the class explorer window obtained from Jedi; it only calls
 * setVisible(false), so the window stays in place to be shown again.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseClassExplorerFrame extends AbstractAction
{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseClassExplorerFrame");
	
	public CloseClassExplorerFrame()
	{
		super("jedi-close-class-explorer");
		
		putValue("ShortDescription",Helper.GRS("CloseClassExplorerFrame.Description"));
	}
		
	public void actionPerformed(ActionEvent e)
		{
		Jedi.getClassExplorer().setVisible(false);
		}
} // CloseClassExplorerFrame
