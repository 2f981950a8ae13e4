/*
 * Swing action named "jedi-close-jarfinder" that hides the component returned by
 * Jedi.getJarFinder(), with tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseJarFinder extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseJarFinder");

    public CloseJarFinder() {
        super("jedi-close-jarfinder");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseJarFinder.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Hiding keeps the component for reuse instead of disposing it.
        Jedi.getJarFinder().setVisible(false);
    }
}
