/*
 * Swing action that shows the window returned by Jedi.getInformationFrame; it refreshes nothing
 * before showing it.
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
 * Open system information frame
 *  
 */
public class OpenSystemInformationFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenSystemInformationFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenSystemInformationFrame() {
		// The AbstractAction constructor stores this as Action.NAME.
		super("jedi-open-information-frame");
		// Tooltip text for this action comes from Helper.GRS under this key.
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenSystemInformationFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		Jedi.getInformationFrame().setVisible(true);
	}

}
