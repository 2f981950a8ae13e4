/*
 * Swing action that makes the search window obtained from Jedi visible; it passes no search text
 * or editor selection to that window.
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
 * Show search frame
 *  
 */
public class OpenSearchFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenSearchFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenSearchFrame() {
		// AbstractAction stores this string as Action.NAME.
		super("jedi-open-search-frame");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenSearchFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		Jedi.getSearchFrame().setVisible(true);
	}

}
