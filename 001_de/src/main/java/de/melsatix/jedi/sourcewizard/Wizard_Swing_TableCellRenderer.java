/*
 * Produces the skeleton of a Swing table cell renderer in the same steps as the list renderer
 * wizard. It runs the base generation, makes the class extend DefaultTableCellRenderer with AWT,
 * text, util, Swing and javax.swing.table wildcard imports, adds one overriding method, and
 * finally hands the class to the editor.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;

import org.apache.log4j.Logger;

class Wizard_Swing_TableCellRenderer extends DefaultWizard {
    //~ Static fields/initializers -----------------------------------------------------------------

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_Swing_TableCellRenderer");

    //~ Methods ------------------------------------------------------------------------------------

    protected void generate() {
        super.generate();
        generatedClass.setExtends("DefaultTableCellRenderer");

        generatedClass.addImport("java.awt.*");
        generatedClass.addImport("java.awt.event.*");
        generatedClass.addImport("java.text.*");
        generatedClass.addImport("java.util.*");
        generatedClass.addImport("javax.swing.*");
        // javax.swing.table.* is needed here because DefaultTableCellRenderer lives in that
        // package, not in javax.swing.
        generatedClass.addImport("javax.swing.table.*");

        generate_Methods();

        Jedi.getEditor().setClass(generatedClass);
    }

    protected void generate_Methods() {
        JediMethod method;

        method = generatedClass.addMethod("getTableCellRendererComponent");
        method.setResultType("Component");
        // Parameters are added in the order of the TableCellRenderer interface (table, value,
        // isSelected, hasFocus, row, column); a different order would no longer override it.
        method.addParameter("JTable table");
        method.addParameter("Object value");
        method.addParameter("boolean isSelected");
        method.addParameter("boolean hasFocus");
        method.addParameter("int row");
        method.addParameter("int column");

        // The superclass returns this renderer itself, so returning this yields the label it has
        // just configured.
        method.appendBodyText("super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);");
        method.appendBodyText("// this is a JLabel, do whatever you want, e.g. setIcon(...)");
        method.appendBodyText("return this;");
    }

    protected String getDisplayName() {
        return Helper.GRS("Wizard_Swing_TableCellRenderer.DisplayName");
    }

    protected String getFrameTitle() {
        return Helper.GRS("Wizard_Swing_TableCellRenderer.Title");
    }

    protected String getWizardName() {
        return "Wizard_Swing_TableCellRenderer";
    }
}
