/*
 * Swing action named "jedi-close-javadoc-compiler-frame" that hides the component returned by
 * Jedi.getJavaDocCompilerFrame(), with its tooltip looked up through Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseJavaDocCompilerFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseJavaDocCompilerFrame");

    public CloseJavaDocCompilerFrame() {
        super("jedi-close-javadoc-compiler-frame");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseJavaDocCompilerFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Hiding keeps the window available to be shown again.
        Jedi.getJavaDocCompilerFrame().setVisible(false);
    }
}
