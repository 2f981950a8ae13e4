/*
 * Swing action named "jedi-close-import-dialog" that hides the dialog returned by
 * Jedi.getImportDialog(), with its tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseImportDialog extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseImportDialog");

    public CloseImportDialog() {
        super("jedi-close-import-dialog");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseImportDialog.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // setVisible(false) only hides the dialog, so it can be reopened later.
        Jedi.getImportDialog().setVisible(false);
    }
}
