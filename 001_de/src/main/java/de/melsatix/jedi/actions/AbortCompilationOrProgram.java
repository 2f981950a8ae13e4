/*
 * Swing action that calls abort on the compiler frame Jedi supplies; it keeps no state, and its
 * action name and short description are fixed in the constructor.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AbortCompilationOrProgram extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AbortCompilationOrProgram");
	
	// constructors *****************************************************
	public AbortCompilationOrProgram()
		{
		super("jedi-abort");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AbortCompilationOrProgram.Description"));
		}

	// public methods ***************************************************
	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
		{
		// The frame is fetched on every trigger rather than stored, so the action always acts on
		// whichever frame Jedi returns at that moment.
		Jedi.getCompilerFrame().abort();
		}
	}
