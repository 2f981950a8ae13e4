/*
 * Lets the user pick one of a fixed set of source wizards and runs it. The shared array holds one
 * instance of each wizard, created once when this class is initialized. Both start() and the
 * wizard frame's list hand out these same instances, which is why every run begins with reset().
 * start() does nothing unless the editor has a current package; otherwise it shows a selection
 * requester over the array and starts the chosen wizard.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;

import org.apache.log4j.Logger;

/**
 * Shows the list of available wizards serving to create
 * source artefacts.
 * 
 */
public class JediSourceWizard {    

    private static final Logger LOGGER = Logger.getLogger(JediSourceWizard.class.getName());

    /**
     * Each constructor builds its dialog here, with whatever Jedi.getEditor() returns at this
     * moment as owner.
     */
    static final AbstractWizard[] wizards = new AbstractWizard[] {
        new Wizard_JReqTools_OkCancelFrame(),
        new Wizard_JReqTools_OkCancelRequester(),
        new Wizard_JavaGPE_HDialog(),
        new Wizard_JavaGPE_HFrame(),
        new Wizard_JavaGPE_HIconFactoryIcon(),
        new Wizard_JavaGPE_HMenu(),
        new Wizard_JavaGPE_HMenuItem(),
        new Wizard_Java_Applet(),
        new Wizard_Java_JDBC(),
        new Wizard_Java_Servlet(),
        new Wizard_Java_WebService(),
        new Wizard_Java_WebService_StaticClient(),
        new Wizard_Jedi_Plugin(),
        new Wizard_Swing_JDialog(),
        new Wizard_Swing_JFrame(),
        new Wizard_Swing_ListCellRenderer(),
        new Wizard_Swing_TableCellRenderer(),
        new Wizard_Swing_TableModel(),
    };

    public static final void start() {
        // somehow we need an open package...
        if (Jedi.getEditor().getCurrentPackage() == null) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.03"));
            return;
        }
        final SelectRequester sr = new SelectRequester(Helper.GRS("SelectRequester.Title"),
                                 Helper.GRS("SelectRequester.Message"), wizards);
        // 0 means the user confirmed the selection
        if (sr.request(Jedi.getEditor()) != 0) {
            // Any other result ends without starting a wizard.
            return;
        }
        ((AbstractWizard) sr.getSelectedValue()).start();
    }

}
