/*
 * Swing action named "jedi-close-compiler-prefs-frame" that hides whatever
 * Jedi.getCompilerPrefsFrame() returns, with its tooltip text looked up through Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseCompilerPrefsFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseCompilerPrefsFrame");

    public CloseCompilerPrefsFrame() {
        super("jedi-close-compiler-prefs-frame");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseCompilerPrefsFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Hiding rather than disposing leaves the window available to be shown again.
        Jedi.getCompilerPrefsFrame().setVisible(false);
    }
}
