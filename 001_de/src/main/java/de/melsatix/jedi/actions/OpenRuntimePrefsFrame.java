/*
 * Swing action that makes the runtime preferences window supplied by Jedi visible, without
 * creating or filling that window itself.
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
 * Open runtime prefs frame
 *  
 */
public class OpenRuntimePrefsFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenRuntimePrefsFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenRuntimePrefsFrame() {
		super("jedi-open-runtime-prefs-window");
		// The tooltip text (SHORT_DESCRIPTION) is taken from Helper.GRS under this key.
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenRuntimePrefsFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		Jedi.getRuntimePrefsFrame().setVisible(true);
	}

}
