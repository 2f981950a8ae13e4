/*
 * Copies every method selected in the editor into each class that FindImplementingClasses returns
 * for the first selected method's parent class, but only after the user confirms the list of
 * target classes.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * AbstractAction that copies a method to all implementing classes.
 *
 *
 */
public class CopyMethodToImplementingClasses extends AbstractAction {
    private static final Logger LOGGER = Logger
            .getLogger(CopyMethodToImplementingClasses.class.getName());

    /**
     * Creates a new CopyMethodToImplementingClasses object.
     */
    public CopyMethodToImplementingClasses() {
        super("jedi-copy-method-to-implementing-classes");
        putValue(Action.SHORT_DESCRIPTION,
                 Helper.GRS("CopyMethodToImplementingClasses.Description"));
    }

    /**
     * Copies methods.
     */
    public void actionPerformed(final ActionEvent event) {
        /* find the classes that implement the current class */
        final JediMethod[] selectedMethods = Jedi.getEditor()
                                                 .getSelectedMethods();

        // With nothing selected the action only beeps.
        if (selectedMethods.length == 0) {
            SwingUtils.beep();

            return;
        }

        // The targets are found from the first selected method's parent alone, even when several
        // methods are selected.
        final JediClass[] classes = FindImplementingClasses.getImplementingClasses(selectedMethods[0].getParent());

        if (classes.length == 0) {
            JReqTools.showError(Jedi.getEditor(),
                                Helper.GRS("FindImplementingClasses.ErrorNothingFound"));

            return;
        }

        /* confirm */
        String s = "";
        for (int i = 0; i < classes.length; ++i) {
            // Builds one "- full name" line per target class for the confirmation question.
            s += ("- " + classes[i].getFullName() + "\n");
        }
        if (!JReqTools.showQuestion(Jedi.getEditor(),
                                    Helper.GRS("CopyMethodToImplementingClasses.CopyThem",
                                               s))) {
            return;
        }

        /* copy */
        for (int i = 0; i < classes.length; ++i) {
            for (int j = 0; j < selectedMethods.length; ++j) {
                // Each target gets a new member with the source's name and type, filled from the
                // source through setDataFrom; 3 classes and 2 methods give 6 additions.
                classes[i].add(selectedMethods[j].getName(),
                               selectedMethods[j].getType())
                          .setDataFrom(selectedMethods[j]);
            }
        }
    }
}
