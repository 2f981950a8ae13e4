/*
 * Swing action that makes the compiler preferences window supplied by Jedi visible, without
 * creating or configuring that window itself.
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
 * Open compiler prefs frame
 *  
 */
public class OpenCompilerPrefsFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenCompilerPrefsFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenCompilerPrefsFrame() {
		// AbstractAction stores this string as Action.NAME, and components configured from the
		// action use it as their text.
		super("jedi-open-compiler-prefs-window");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenCompilerPrefsFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		Jedi.getCompilerPrefsFrame().setVisible(true);
	}

}
