/*
 * Swing action that makes the notepad window obtained from Jedi visible; it passes no content and
 * keeps no state.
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
 * Open notepad frame
 *  
 */
public class OpenNotepadFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenNotepadFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenNotepadFrame() {
		// AbstractAction keeps this string as the action's NAME value.
		super("jedi-open-notepad-frame");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenNotepadFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		Jedi.getNotepad().setVisible(true);
	}

}
