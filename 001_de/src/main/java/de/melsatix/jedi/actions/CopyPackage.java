package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.SwingUtils;
import de.melsatix.util.StringUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * Action that shows a dialog with which a user can enter the name of a new
 * package and copy the contents of an existing package to this new package.
 *
 */
public class CopyPackage extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger(CopyPackage.class.getName());

    /* fields */
    private StringRequester requester = null;

    /**
     * Creates a new CopyPackage object.
     */
    public CopyPackage() {
        super("jedi-copy-package");
        putValue(Action.SHORT_DESCRIPTION, Helper.GRS("CopyPackage.Description"));
    }

    /**
     * Pops up a dialog and adds a new package with the entered name.
     */
    public void actionPerformed(final ActionEvent event) {
        // Only one package can be copied at a time. With none selected, the null check below
        // beeps.
        if (Jedi.getEditor().getSelectedPackages().length > 1) {
            JReqTools.showError(Jedi.getEditor(),
                                Helper.GRS("Error.MultipleSelection"));

            return;
        }

        final JediPackage sourcePackage = Jedi.getEditor().getCurrentPackage();
        if (sourcePackage == null) {
            SwingUtils.beep();

            return;
        }

        // Created once and reused. Its checker only accepts text shaped like a Java package name.
        if (requester == null) {
            requester = new StringRequester(Helper.GRS("CopyPackage.DialogTitle"),
                                            Helper.GRS("CopyPackage.DialogMessage"),
                                            "");
            requester.setStringChecker(StringCheckers.getJavaPackageChecker());
            requester.enableHelpKey4JavaHelp(Jedi.getHelpBroker(),
                                             getClass().getName(), null);
        }
        // Prefilled each time with the source name, with existing packages offered as choices, so
        // the user edits from a known name.
        requester.setString(sourcePackage.getName());
        requester.setDefaultChoices(Jedi.getEditor().getProject()
                                        .getPackageList());

        // Any result other than 0 copies nothing.
        if (requester.request(Jedi.getEditor()) != 0) {
            return;
        }

        final String sourceName = sourcePackage.getName();
        final String destName = requester.getString();

        /* lots of error-checking */
        /* new package name is the same as the name of the existing package */
        if (destName.equals(sourceName)) {
            JReqTools.showError(Jedi.getEditor(),
                                Helper.GRS("CopyPackage.Error1"));

            return;
        }

        /* new package name is the same as the name of the existing package
         * except for case and we're running Windows
         */
        if (SwingUtils.isWindowsSystem() &&
                destName.equalsIgnoreCase(sourceName)) {
            JReqTools.showError(Jedi.getEditor(),
                                Helper.GRS("CopyPackage.Error2"));

            return;
        }

        /* new package name is an already existing package */
        if (StringUtils.indexOf(JediProject.getPackageList(), destName) != -1) {
            JReqTools.showError(Jedi.getEditor(),
                                Helper.GRS("CopyPackage.Error3"));

            return;
        }

        /* add package */
        Jedi.getEditor().makeNewPackage(destName, sourcePackage);
    }
}
