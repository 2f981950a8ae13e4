/*
 * Swing action named "jedi-compile" that first makes the component from Jedi.getCompilerFrame()
 * visible and then calls compile() on it, so output appears in a shown window.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class Compile extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.Compile");

    public Compile() {
        super("jedi-compile");
        putValue(SHORT_DESCRIPTION, Helper.GRS("Compile.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        Jedi.getCompilerFrame().setVisible(true);
        Jedi.getCompilerFrame().compile();
    }
}
