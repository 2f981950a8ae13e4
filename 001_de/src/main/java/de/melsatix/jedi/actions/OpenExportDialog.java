/*
 * Swing action that shows the export dialog supplied by Jedi; the dialog is neither created nor
 * configured here.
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
 * Open export dialog
 *
 */
public class OpenExportDialog extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenExportDialog.class.getName());

	/**
	 * Create action
	 */
	public OpenExportDialog() {
		super("jedi-open-export-dialog");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenExportDialog.Description"));
	}

	/**
	 * Run action
	 */
	public void actionPerformed(ActionEvent ev) {
	    // Calls getExportDialog on each run rather than caching it, so the instance Jedi returns
	    // at that moment is shown.
	    Jedi.getExportDialog().setVisible(true);
	}

}
