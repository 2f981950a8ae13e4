/*
 * Swing action named "jedi-close-runtime-prefs-frame" that hides the component returned by
 * Jedi.getRuntimePrefsFrame(), with its tooltip looked up through Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseRuntimePrefsFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseRuntimePrefsFrame");

    public CloseRuntimePrefsFrame() {
        super("jedi-close-runtime-prefs-frame");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseRuntimePrefsFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Hiding keeps the window available to be shown again.
        Jedi.getRuntimePrefsFrame().setVisible(false);
    }
}
