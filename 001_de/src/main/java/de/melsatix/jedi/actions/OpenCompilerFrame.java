/*
 * Swing action that makes the compiler window obtained from Jedi visible; it builds no window of
 * its own and keeps no state.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * JEdI INTERNAL API
 * 
 * 
 * Open compiler frame
 *  
 */
public class OpenCompilerFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenCompilerFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenCompilerFrame() {
		super("jedi-open-compiler-window");
		// SHORT_DESCRIPTION, which Swing uses as tooltip text, is taken from Helper.GRS for this
		// key.
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenCompilerFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
	      Jedi.getCompilerFrame().setVisible(true);
	}

}
