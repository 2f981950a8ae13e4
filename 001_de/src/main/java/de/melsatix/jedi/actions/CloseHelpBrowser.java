/*
 * Swing action named "jedi-close-help-browser" that hides the help browser held by JediPrefs
 * rather than Jedi, with its tooltip from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.JediPrefs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseHelpBrowser extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseHelpBrowser");

    public CloseHelpBrowser() {
        super("jedi-close-help-browser");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseHelpBrowser.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Only hides the browser; it is not disposed.
        JediPrefs.getHelpBrowser().setVisible(false);
    }
}
