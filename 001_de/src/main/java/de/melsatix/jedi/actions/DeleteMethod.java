/*
 * Removes the methods selected in the editor from the editor's current class after one yes/no
 * question. Failures are reported one by one. If any occurred, the current package is removed from
 * the project by name and added back once, and the project is set on the editor again. In every
 * case the compiler errors are cleared and the current class is shown again with no method
 * selected.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * AbstractAction that removes a method from a class.
 *
 *
 */
public class DeleteMethod extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger(DeleteMethod.class.getName());

    /**
     * Creates a new DeleteMethod object.
     */
    public DeleteMethod() {
        super("jedi-delete-method");
        putValue(Action.SHORT_DESCRIPTION, Helper.GRS("DeleteMethod.Description"));
    }

    /**
     * Removes a method from a class.
     */
    public void actionPerformed(final ActionEvent event) {
        final JediMethod[] selectedMethods = Jedi.getEditor()
                                                 .getSelectedMethods();

        if (selectedMethods.length == 0) {
            SwingUtils.beep();

            return;
        }

        boolean yesno = false;

        // Several methods are listed with one "- full name" line each; a single method is named
        // directly in a different message.
        if (selectedMethods.length > 1) {
            String s = "";
            for (int i = 0; i < selectedMethods.length; ++i) {
                s += ("- " + selectedMethods[i].getFullName() + "\n");
            }
            yesno = JReqTools.showQuestion(Jedi.getEditor(),
                                           Helper.GRS("DeleteMethod.Question2",
                                                      s));
        } else {
            yesno = JReqTools.showQuestion(Jedi.getEditor(),
                                           Helper.GRS("DeleteMethod.Question1",
                                                      selectedMethods[0].getFullName()));
        }

        if (!yesno) {
            return;
        }

        boolean gotErrors = false;
        // Every selected method is removed from this one class, the editor's current class.
        final JediClass parentClass = Jedi.getEditor().getCurrentClass();

        for (int i = 0; i < selectedMethods.length; ++i) {
            // A false result from remove counts as a failure, and the loop still goes on to the
            // remaining methods.
            if (!parentClass.remove(selectedMethods[i])) {
                JReqTools.showError(Jedi.getEditor(),
                                    Helper.GRS("DeleteMethod.Error1",
                                               selectedMethods[i].getFullName()));
                gotErrors = true;
            }
        }

        // The flag makes the package rebuild run once after the loop, however many removals
        // failed; two failures out of five give two error messages but one rebuild.
        if (gotErrors) {
            /* re-add the current package to the project */
            final String currentPackageName = Jedi.getEditor()
                                                  .getCurrentPackage()
                                                  .getName();
            final JediProject project = Jedi.getEditor().getProject();
            // The package is removed and added again by name only, and the same project object is
            // then handed back to the editor with setProject.
            project.remove(currentPackageName);
            project.add(currentPackageName);
            Jedi.getEditor().setProject(project);
        }

        // Cleared after every run, with or without failures.
        Jedi.getCompilerFrame().clearErrors();

        /* update the class explorer and code editor */
        Jedi.getEditor().getCurrentClass().setLastSelectedMethod(null);
        // The last selected method was reset just before, so the class is shown again with no
        // method chosen.
        Jedi.getEditor().setClass(Jedi.getEditor().getCurrentClass());
    }

    /**
     * Removes a method from a class.
     * @param event ActionEvent that triggered this call.
     */
    private void actionPerformed_20040428(final ActionEvent event) {
        // Works on the editor's current method alone; the package rebuild follows directly after
        // its single error message instead of being driven by a flag.
        final JediMethod method = Jedi.getEditor().getCurrentMethod();
        if (method == null) {
            SwingUtils.beep();

            return;
        }

        if (!JReqTools.showQuestion(Jedi.getEditor(),
                                    Helper.GRS("DeleteMethod.Question1",
                                               method.getFullName()))) {
            return;
        }

        if (!Jedi.getEditor().getCurrentClass().remove(method)) {
            JReqTools.showError(Jedi.getEditor(),
                                Helper.GRS("DeleteMethod.Error1",
                                           method.getFullName()));

            /* re-add the current package to the project */
            final String currentPackageName = Jedi.getEditor()
                                                  .getCurrentPackage()
                                                  .getName();
            final JediProject project = Jedi.getEditor().getProject();
            project.remove(currentPackageName);
            project.add(currentPackageName);
            Jedi.getEditor().setProject(project);
        }

        /* update the class explorer and code editor */
        Jedi.getCompilerFrame().clearErrors();
        Jedi.getEditor().getCurrentClass().setLastSelectedMethod(null);
        Jedi.getEditor().setClass(Jedi.getEditor().getCurrentClass());
    }
}
