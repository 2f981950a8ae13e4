/*
 * Swing action that shows the method wizard window from Jedi; unlike the class explorer action, it
 * passes in neither the editor's current method nor its class.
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
 * Open method wizard frame
 *  
 */
public class OpenMethodWizardFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenMethodWizardFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenMethodWizardFrame() {
		super("jedi-open-method-wizard");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenMethodWizardFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		// Calling setVisible(true) again on a window that is already showing keeps it shown and
		// opens no second window.
		Jedi.getMethodWizard().setVisible(true);
	}

}
