/*
 * Swing action named "jedi-close-search-frame" that hides the component returned by
 * Jedi.getSearchFrame(), with its tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseSearchFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseSearchFrame");

    public CloseSearchFrame() {
        super("jedi-close-search-frame");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseSearchFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // setVisible(false) only hides the frame, so it can be reopened.
        Jedi.getSearchFrame().setVisible(false);
    }
}
