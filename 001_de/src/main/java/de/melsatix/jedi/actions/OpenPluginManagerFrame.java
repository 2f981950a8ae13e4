/*
 * Swing action that shows the plugin manager window from Jedi; besides its logger it has no
 * fields.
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
 * Open plugin manager frame
 *  
 */
public class OpenPluginManagerFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenPluginManagerFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenPluginManagerFrame() {
		super("jedi-open-plugin-manager-frame");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenPluginManagerFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		// The window is first requested here, not in the constructor, so building the action does
		// not touch it.
		Jedi.getPluginManagerFrame().setVisible(true);
	}

}
