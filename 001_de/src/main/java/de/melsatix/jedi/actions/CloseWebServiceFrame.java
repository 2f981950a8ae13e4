/*
 * Swing action named "jedi-close-web-service-frame" that hides the component returned by
 * Jedi.getWebServiceFrame(), with tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseWebServiceFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseWebServiceFrame");

    public CloseWebServiceFrame() {
        super("jedi-close-web-service-frame");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseWebServiceFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Hiding rather than disposing keeps the frame for reuse.
        Jedi.getWebServiceFrame().setVisible(false);
    }
}
