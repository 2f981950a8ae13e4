/*
 * Produces the skeleton of a Swing table model extending AbstractTableModel, with three checkboxes
 * on an extra wizard panel choosing which optional overrides are emitted. The constructor builds
 * that panel and registers each checkbox with Jedi.addPrefs. generate() reads the checkbox states
 * later, so whatever is ticked when generation runs decides the output. A fixed four-name
 * columnNames array is emitted as a field, and the always-present getColumnCount and getColumnName
 * read from it.
 */
package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

class Wizard_Swing_TableModel extends DefaultWizard {
    //~ Static fields/initializers -----------------------------------------------------------------

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.sourcewizard.Wizard_Swing_TableModel");

    //~ Instance fields ----------------------------------------------------------------------------

    protected final JCheckBox addIsCellEditable = new JCheckBox("isCellEditable(int row, int column)", false);
    protected final JCheckBox addGetColumnClass = new JCheckBox("getColumnClass(int c)", false);
    protected final JCheckBox addSetValueAt = new JCheckBox("setValueAt(Object value, int row, int column)", false);

    //~ Constructors -------------------------------------------------------------------------------

    public Wizard_Swing_TableModel() {
        // The checkbox fields are initialized before this constructor body runs, so
        // createPanel_Methods() can lay them out and register them.
        addWizardPanel(Helper.GRS("Wizard_Swing_TableModel.Methods"), createPanel_Methods());
        pack();
    }

    //~ Methods ------------------------------------------------------------------------------------

    private JPanel createPanel_Methods() {
        // One constraints object is reused for all three rows, and every field is reset before
        // each add. GridBagLayout copies the constraints when a component is added, so later
        // changes do not move the earlier boxes. The boxes end up stacked in rows 0, 1 and 2 of a
        // single column.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        JPanel panel = new JPanel(new GridBagLayout());

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(addIsCellEditable, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(addGetColumnClass, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(addSetValueAt, gridBagConstraints);

        // Keys are the wizard name plus the field name, e.g.
        // "Wizard_Swing_TableModel.addIsCellEditable".
        Jedi.addPrefs(getWizardName() + ".addIsCellEditable", addIsCellEditable);
        Jedi.addPrefs(getWizardName() + ".addGetColumnClass", addGetColumnClass);
        Jedi.addPrefs(getWizardName() + ".addSetValueAt", addSetValueAt);

        return panel;
    }

    protected void generate() {
        super.generate();
        generatedClass.setExtends("AbstractTableModel");

        generatedClass.addImport("java.awt.*");
        generatedClass.addImport("java.awt.event.*");
        generatedClass.addImport("java.text.*");
        generatedClass.addImport("java.util.*");
        generatedClass.addImport("javax.swing.*");
        generatedClass.addImport("javax.swing.table.*");

        // generate_Variables() supplies columnNames, which the emitted getColumnCount and
        // getColumnName depend on; without it the generated code would not compile.
        generate_Variables();
        generate_Methods();

        Jedi.getEditor().setClass(generatedClass);
    }

    protected void generate_Methods() {
        JediMethod method;

        // getRowCount, getColumnCount and getValueAt are the methods AbstractTableModel leaves
        // abstract, so they are always emitted, and getColumnName replaces its default letter
        // headers. With the emitted array, getColumnCount returns 4 and getColumnName(0) returns
        // "Column 1".
        method = generatedClass.addMethod("getColumnCount");
        method.setResultType("int");
        method.appendBodyText("return columnNames.length;");

        method = generatedClass.addMethod("getColumnName");
        method.setResultType("String");
        method.addParameter("int column");
        method.appendBodyText("return columnNames[column];");

        method = generatedClass.addMethod("getRowCount");
        method.setResultType("int");
        // A row count of 0 means a table using the generated model shows no rows until this body
        // is edited.
        method.appendBodyText("return 0;");

        method = generatedClass.addMethod("getValueAt");
        method.setResultType("Object");
        method.addParameter("int row");
        method.addParameter("int column");
        method.appendBodyText("return null;");

        // Each optional override is added only if its checkbox is ticked at the moment generate()
        // runs.
        if (addIsCellEditable.isSelected()) {
            method = generatedClass.addMethod("isCellEditable");
            method.setResultType("boolean");
            method.addParameter("int row");
            method.addParameter("int column");
            method.appendBodyText("return false;");
        }

        if (addGetColumnClass.isSelected()) {
            method = generatedClass.addMethod("getColumnClass");
            method.setResultType("Class");
            method.addParameter("int column");
            // Every column is reported as String.class, whatever the column actually holds.
            method.appendBodyText("return String.class;");
        }

        if (addSetValueAt.isSelected()) {
            method = generatedClass.addMethod("setValueAt");
            method.setResultType("void");
            method.addParameter("Object value");
            method.addParameter("int row");
            method.addParameter("int column");
        }
    }

    protected void generate_Variables() {
        generatedClass.appendVariablesText("private final String [] columnNames = { \"Column 1\", \"Column 2\", \"Column 3\", \"Column 4\" };");
    }

    protected String getDisplayName() {
        return Helper.GRS("Wizard_Swing_TableModel.DisplayName");
    }

    protected String getFrameTitle() {
        return Helper.GRS("Wizard_Swing_TableModel.Title");
    }

    protected String getWizardName() {
        return "Wizard_Swing_TableModel";
    }
}
