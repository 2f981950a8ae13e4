/*
 * Swing action that shows the import dialog obtained from Jedi and keeps no state of its own.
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
 * Open import dialog
 *  
 */
public class OpenImportDialog extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenImportDialog.class.getName());

	/**
	 * Create action
	 */
	public OpenImportDialog() {
		super("jedi-open-import-dialog");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenImportDialog.Description"));
	}

	/**
	 * Run action
	 */
	public void actionPerformed(ActionEvent ev) {
	    // The dialog is fetched again on each run rather than kept in a field, so the instance
	    // Jedi returns at that time is shown.
	    Jedi.getImportDialog().setVisible(true);
	}

}
