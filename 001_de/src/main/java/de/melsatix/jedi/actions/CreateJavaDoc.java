package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * AbstractAction that displays the Javadoc compiler frame. If the frame has
 * not yet been opened, it opens it.
 *
 *
 */
public class CreateJavaDoc extends AbstractAction {
    private static final Logger LOGGER = Logger
            .getLogger(CreateJavaDoc.class.getName());

    /**
     * Creates a new CreateJavaDoc object.
     */
    public CreateJavaDoc() {
        super("jedi-create-javadoc");
        putValue(Action.SHORT_DESCRIPTION, Helper.GRS("CreateJavaDoc.Description"));
    }

    /**
     * Displays the Javadoc compiler frame and starts compiling.
     */
    public void actionPerformed(final ActionEvent event) {
        // The frame is made visible first, and compiling starts on every invocation, even when the
        // frame was already open.
        Jedi.getJavaDocCompilerFrame().setVisible(true);
        Jedi.getJavaDocCompilerFrame().compile();
    }
}
