/*
 * Swing action named "jedi-close-export-dialog" that hides the dialog returned by
 * Jedi.getExportDialog(), with its tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseExportDialog extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseExportDialog");

    public CloseExportDialog() {
        super("jedi-close-export-dialog");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseExportDialog.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // setVisible(false) only hides the dialog, so it can be reopened later.
        Jedi.getExportDialog().setVisible(false);
    }
}
