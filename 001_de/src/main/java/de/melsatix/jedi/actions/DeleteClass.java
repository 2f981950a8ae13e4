/*
 * Deletes the classes selected in the editor after one yes/no question, which names a single class
 * or lists all selected ones. Inner classes are removed through their parent class and other
 * classes through the editor's current package, and a failure is reported without stopping the
 * remaining deletions. Afterwards the compiler errors are cleared and the current package is set
 * on the editor again with no class selected.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * AbstractAction that removes a class from a package.
 *
 *
 */
public class DeleteClass extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger(DeleteClass.class.getName());

    /**
     * Creates a new DeleteClass object.
     */
    public DeleteClass() {
        super("jedi-delete-class");
        putValue(Action.SHORT_DESCRIPTION, Helper.GRS("DeleteClass.Description"));
    }

    /**
     * Removes a class from a package.
     */
    public void actionPerformed(final ActionEvent event) {
        final JediClass[] selectedClasses = Jedi.getEditor()
                                                .getSelectedClasses();

        if (selectedClasses.length == 0) {
            SwingUtils.beep();

            return;
        }

        boolean yesno = false;

        // With several classes the question gets one "- full name" line per class; a single class
        // is named directly in a different message.
        if (selectedClasses.length > 1) {
            String s = "";
            for (int i = 0; i < selectedClasses.length; ++i) {
                s += ("- " + selectedClasses[i].getFullName() + "\n");
            }
            yesno = JReqTools.showQuestion(Jedi.getEditor(),
                                           Helper.GRS("DeleteClass.Question2",
                                                      s));
        } else {
            yesno = JReqTools.showQuestion(Jedi.getEditor(),
                                           Helper.GRS("DeleteClass.Question1",
                                                      selectedClasses[0].getFullName()));
        }

        if (!yesno) {
            return;
        }

        final JediPackage parentPackage = Jedi.getEditor().getCurrentPackage();

        for (int i = 0; i < selectedClasses.length; ++i) {
            boolean deleted = true;

            if (selectedClasses[i].isInnerClass()) {
                final JediClass parentClass = selectedClasses[i].getParentClass();
                // An inner class whose parent is also selected is skipped: possible becomes false,
                // deleted stays true and no error appears. For example, selecting Outer and
                // Outer.Inner deletes only Outer, through the package.
                boolean possible = true;
                for (int j = 0; j < selectedClasses.length; ++j) {
                    if (selectedClasses[j] == parentClass) {
                        possible = false;
                    }
                }
                if (possible) {
                    deleted = parentClass.delete(selectedClasses[i]);
                }
            } else {
                // Top-level classes are always deleted from the editor's current package, not from
                // a package looked up for each class.
                deleted = parentPackage.delete(selectedClasses[i]);
            }

            if (!deleted) {
                JReqTools.showError(Jedi.getEditor(),
                                    Helper.GRS("DeleteClass.Error1",
                                               selectedClasses[i].getFullName()));
            }
        }

        // Runs once after the loop, whether or not any deletion failed.
        Jedi.getCompilerFrame().clearErrors();

        /* update the class explorer and code editor */
        parentPackage.setLastSelectedClass(null);
        // The last selected class was cleared just before, so the package is shown again with no
        // class chosen.
        Jedi.getEditor().setPackage(parentPackage);
    }


    /**
     * Removes a class from a package.
     * @param event ActionEvent that triggered this call.
     */
    private void actionPerformed_20040428(final ActionEvent event) {
        // Acts on the editor's current class only; it removes an inner class through its parent
        // without checking other selected classes, and reports at most one failure.
        final JediPackage currentPackage = Jedi.getEditor().getCurrentPackage();
        final JediClass currentClass = Jedi.getEditor().getCurrentClass();
        if (currentClass == null) {
            SwingUtils.beep();

            return;
        }

        if (!JReqTools.showQuestion(Jedi.getEditor(),
                                    Helper.GRS("DeleteClass.Question1",
                                               currentClass.getFullName()))) {
            return;
        }

        boolean deleted = true;

        if (currentClass.isInnerClass()) {
            deleted = currentClass.getParentClass().delete(currentClass);
        } else {
            deleted = currentPackage.delete(currentClass);
        }

        if (!deleted) {
            JReqTools.showError(Jedi.getEditor(),
                                Helper.GRS("DeleteClass.Error1",
                                           currentClass.getFullName()));
        }

        /* update the class explorer and code editor */
        Jedi.getCompilerFrame().clearErrors();
        currentPackage.setLastSelectedClass(null);
        Jedi.getEditor().setPackage(currentPackage);
    }
}
