/*
 * Swing action named "jedi-close-information-frame" that hides the component returned by
 * Jedi.getInformationFrame(), with tooltip text looked up through Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseSystemInformationFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseSystemInformationFrame");

    public CloseSystemInformationFrame() {
        super("jedi-close-information-frame");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseSystemInformationFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // The action name differs from the class name; this hides the information frame.
        Jedi.getInformationFrame().setVisible(false);
    }
}
