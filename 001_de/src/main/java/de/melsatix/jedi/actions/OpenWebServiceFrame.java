/*
 * Swing action that makes the web service window supplied by Jedi visible; the constructor only
 * sets its name and tooltip text.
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
 * Open web service frame
 * 
 */
public class OpenWebServiceFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger(OpenWebServiceFrame.class.getName());

    /**
     * Create action
     */
    public OpenWebServiceFrame() {
        super("jedi-open-web-service-frame");
        putValue(Action.SHORT_DESCRIPTION,
                Helper.GRS("OpenWebServiceFrame.Description"));
    }

    /**
     * run action
     */
    public void actionPerformed(ActionEvent ev) {
        // The window is looked up on each run rather than stored, so the action never keeps a
        // reference to it.
        Jedi.getWebServiceFrame().setVisible(true);
    }

}
