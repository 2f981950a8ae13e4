/*
 * Swing action that hides the compiler window obtained from Jedi by making it invisible, leaving
 * the window itself in place so it can be shown again.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseCompilerFrame extends AbstractAction
{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseCompilerFrame");

	public CloseCompilerFrame()
	{
		super("jedi-close-compiler-window");
		
		putValue("ShortDescription",Helper.GRS("CloseCompilerFrame.Description"));
	}
	
	public void actionPerformed(ActionEvent e)
		{
		Jedi.getCompilerFrame().setVisible(false);
		}
} // CloseCompilerFrame
