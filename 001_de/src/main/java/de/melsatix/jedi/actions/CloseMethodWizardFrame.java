/*
 * Swing action named "jedi-close-method-wizard" that hides the component returned by
 * Jedi.getMethodWizard(), with its tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseMethodWizardFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseMethodWizardFrame");

    public CloseMethodWizardFrame() {
        super("jedi-close-method-wizard");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseMethodWizardFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // setVisible(false) only hides the wizard; it is not disposed.
        Jedi.getMethodWizard().setVisible(false);
    }
}
