/*
 * Produces the skeleton of a Swing list cell renderer. After the base wizard step, generate()
 * makes the generated class extend DefaultListCellRenderer and adds wildcard AWT, text, util and
 * Swing imports. It then lets generate_Methods() add the single override, and hands the class to
 * the editor only after that.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;

import org.apache.log4j.Logger;

class Wizard_Swing_ListCellRenderer extends DefaultWizard {
    //~ Static fields/initializers -----------------------------------------------------------------

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_Swing_ListCellRenderer");

    //~ Methods ------------------------------------------------------------------------------------

    protected void generate() {
        super.generate();
        generatedClass.setExtends("DefaultListCellRenderer");

        generatedClass.addImport("java.awt.*");
        generatedClass.addImport("java.awt.event.*");
        generatedClass.addImport("java.text.*");
        generatedClass.addImport("java.util.*");
        generatedClass.addImport("javax.swing.*");

        generate_Methods();

        Jedi.getEditor().setClass(generatedClass);
    }

    protected void generate_Methods() {
        JediMethod method;

        method = generatedClass.addMethod("getListCellRendererComponent");
        method.setResultType("Component");
        method.addParameter("JList list");
        method.addParameter("Object value");
        method.addParameter("int index");
        method.addParameter("boolean isSelected");
        method.addParameter("boolean cellHasFocus");

        // The emitted body relies on DefaultListCellRenderer configuring itself as a JLabel for
        // the given value and selection state. Its return value is dropped and this is returned
        // instead, which is the same object.
        method.appendBodyText("super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);");
        method.appendBodyText("// this is a JLabel, do whatever you want, e.g. setIcon(...)");
        method.appendBodyText("return this;");
    }

    protected String getDisplayName() {
        return Helper.GRS("Wizard_Swing_ListCellRenderer.DisplayName");
    }

    protected String getFrameTitle() {
        return Helper.GRS("Wizard_Swing_ListCellRenderer.Title");
    }

    /**
     * A plain constant; unlike the display name and the title, it is not looked up through
     * Helper.GRS.
     */
    protected String getWizardName() {
        return "Wizard_Swing_ListCellRenderer";
    }
}
