/*
 * Swing action that shows the help browser; unlike the other open-window actions it gets the
 * window from JediPrefs rather than Jedi.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.JediPrefs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * JEdI INTERNAL API
 * 
 * 
 * Show help browser
 *  
 */
public class OpenHelpBrowser extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenHelpBrowser.class.getName());

	/**
	 * Create action
	 */
	public OpenHelpBrowser() {
		super("jedi-open-help-browser");
		// SHORT_DESCRIPTION, which Swing uses as tooltip text, comes from Helper.GRS for this key.
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenHelpBrowser.Description"));
	}

	/**
	 * Run action
	 */
	public void actionPerformed(ActionEvent ev) {
		JediPrefs.getHelpBrowser().setVisible(true);
	}

}
