/*
 * Asks the compiler frame to delete all compiled classes each time it is triggered; it holds no
 * state and asks no question first.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * AbstractAction that deletes all compiled classes.
 *
 *
 */
public class DeleteAllCompiledClasses extends AbstractAction {
    private static final Logger LOGGER = Logger
            .getLogger(DeleteAllCompiledClasses.class.getName());

    /**
     * Creates a new DeleteAllCompiledClasses object.
     */
    public DeleteAllCompiledClasses() {
        // The string passed to super is the action name; the tooltip comes from a resource key
        // through Helper.GRS.
        super("jedi-delete-all-compiled-classes");
        putValue(Action.SHORT_DESCRIPTION,
                 Helper.GRS("DeleteAllCompiledClasses.Description"));
    }

    /**
     * Deletes all compiled classes.
     */
    public void actionPerformed(final ActionEvent event) {
        Jedi.getCompilerFrame().deleteAllCompiledClasses();
    }
}
