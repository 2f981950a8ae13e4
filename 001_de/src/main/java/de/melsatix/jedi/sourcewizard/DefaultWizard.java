package de.melsatix.jedi.sourcewizard;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediClassType;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Default wizard that provides some common functions for almost all
 * {@link AbstractWizard}s.
 * 
 */
abstract class DefaultWizard extends AbstractWizard {

    private static final Logger LOGGER = Logger.getLogger(DefaultWizard.class.getName());

    /**
     * The combobox used to select the desired package to store the
     * generated class in.
     */
    protected HComboBox packages = new HComboBox();

    /**
     * The text field used to enter the desired class name.
     */
    protected HTextField classname = new HTextField();

    /**
     * If checked the class will be public.
     */
    protected JToggleButton isPublic = new JToggleButton("public", true);
    
    /**
     * If checked the class will be final.
     */
    protected JToggleButton isFinal = new JToggleButton("final", false);

    /**
     * If checked the class will be abstract.
     */
    protected JToggleButton isAbstract = new JToggleButton("abstract", false);

    /**
     * The class that has been created by {@link #generate()}.
     */
    protected JediClass generatedClass = null;

    /**
     * Creates a new {@link DefaultWizard}.
     */
    public DefaultWizard() {
        // Added before any subclass constructor body runs, so the class properties page is always
        // panels[0]. check() relies on this when it sets current to 0.
        addWizardPanel(Helper.GRS("DefaultWizard.Panel_01.Title"), createClassPropertiesPanel());

        // as not all classes will always use all checkboxes  we ensure
        // the custom settings being stored in the preferences file
        Jedi.addPrefs(getWizardName() + ".Classname", classname);
        // Each key is the wizard name plus a suffix, for example ".IsPublic", so the wizards do
        // not share stored values.
        Jedi.addPrefs(getWizardName() + ".IsPublic", isPublic);
        Jedi.addPrefs(getWizardName() + ".IsFinal", isFinal);
        Jedi.addPrefs(getWizardName() + ".IsAbstract", isAbstract);
    }

    /**
     * The checks run in order: class name syntax, then package selection, then uniqueness of the
     * name in that package. The first failure shows an error and returns false.
     */
    @Override
    protected boolean check() {
        // check classname (must be valid)
        if (StringCheckers.getJavaIdentifierChecker().accept(classname.getText()) == false) {
            cardPanel.showCard(Helper.GRS("DefaultWizard.Panel_01.Title"));
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.01"));
            // Must match the card shown above, which is the first page. The button states are then
            // recomputed by the same rule as the navigation buttons.
            current = 0;
            prev.setEnabled(false);
            next.setEnabled(current != panels.size() - 1);
            finish.setEnabled(current == panels.size() - 1);
            return false;
        }

        // check package selection (need a package)
        final JediPackage pack = (JediPackage) packages.getItemAt(packages.getSelectedIndex());
        if (pack == null) {
            // This error does not move the wizard to another page.
            JReqTools.showError(this, Helper.GRS("Errors.NoPackage"));
            return false;
        }

        // check that chosen classname is not already used
        if (pack.get(classname.getText()) != null) {
            cardPanel.showCard(Helper.GRS("DefaultWizard.Panel_01.Title"));
            JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.02"));
            current = 0;
            prev.setEnabled(false);
            next.setEnabled(current != panels.size() - 1);
            finish.setEnabled(current == panels.size() - 1);
            return false;
        }

        return true;
    }

    /**
     * Creates the class properties panel.
     *
     * @return  the panel
     */
    private JPanel createClassPropertiesPanel() {
        final GridBagConstraints c = UIPreferences.getGridBagConstraints();
        final JPanel panel = new JPanel(new GridBagLayout());
        // row 0
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("DefaultWizard.Panel_01.Package"), SwingConstants.LEFT), c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 3;
        c.gridheight = 1;
        c.weightx = 1.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(packages, c);
        // row 1
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("DefaultWizard.Panel_01.Class"), SwingConstants.LEFT), c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 3;
        c.gridheight = 1;
        c.weightx = 1.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(classname, c);
        // row 2
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("DefaultWizard.Panel_01.Modifiers"), SwingConstants.LEFT), c);

        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(isPublic, c);

        c.gridx = 2;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(isFinal, c);

        c.gridx = 3;
        c.gridy = 2;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0d;
        c.weighty = 0.0d;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(isAbstract, c);

        return panel;
    }

    /**
     * Creates the class in the selected package and opens it in the editor.
     */
    @Override
    protected void generate() {
        // The selection is checked again here, so generate() never adds a class without a package.
        final JediPackage pack = (JediPackage) packages.getItemAt(packages.getSelectedIndex());
        if (pack == null) {
            JReqTools.showError(this, Helper.GRS("Errors.NoPackage"));
            return;
        }

        // Kept in generatedClass so subclasses can fill in the new class after calling this.
        generatedClass = pack.add(classname.getText(), JediClassType.CLASS);
        generatedClass.setPublic(isPublic.isSelected());
        generatedClass.setFinal(isFinal.isSelected());
        generatedClass.setAbstract(isAbstract.isSelected());

        // The package is set before the class, so the class opens within its own package.
        Jedi.getEditor().setPackage(pack);
        Jedi.getEditor().setClass(generatedClass);
    }

    /**
     * Resets the wizards gui.
     */
    @Override
    protected void reset() {
        super.reset();
        // Rebuilt on every start so the list reflects the project's current packages. The editor's
        // current package is preselected.
        packages.setModel(new DefaultComboBoxModel(Jedi.getEditor().getProject().getPackages()));
        packages.setSelectedItem(Jedi.getEditor().getCurrentPackage());
    }

}
