/*
 * Edits one method or constructor in a dialog. The constructor builds the controls and the
 * listeners that keep contradictory modifiers apart. setVisible(true) copies the method's state
 * into those controls, ok() writes every control back through the method's setters and asks the
 * editor to refresh it, and cancel() only hides the dialog. getUserPanel and getModifiersPanel lay
 * the controls out, and both choose their rows by whether the method is a constructor. The method
 * field and the controls are the only state, and they are shared by loading, layout and saving.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.OkCancelFrame;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Dialog for the modifiers, type parameters, result type, parameters, throws clause and enabled
 * flag of one method or constructor. The method itself changes only in ok(). Every show reloads
 * the fields from the method.
 */
public class MethodPropertiesFrame extends OkCancelFrame {

    /**
     * The single method this dialog edits. setVisible loads every control from it, ok() writes
     * every control back into it, and the layout code reads isConstructor() from it.
     */
    private JediMethod method = null;

    /**
     * Each toggle mirrors exactly one modifier. setVisible reads it through the matching isX()
     * getter, and ok() writes it through the matching setX() setter.
     */
    private JToggleButton tb_public = null;
    private JToggleButton tb_protected = null;
    private JToggleButton tb_private = null;
    private JToggleButton tb_abstract = null;
    private JToggleButton tb_static = null;
    private JToggleButton tb_final = null;
    private JToggleButton tb_synchronized = null;
    private JToggleButton tb_native = null;
    private JToggleButton tb_strict = null;

    /**
     * Index 0 means enabled and index 1 means disabled, in both setVisible and ok().
     */
    private HComboBox enabled = null;
    private HComboBox resultType = null;
    /**
     * Holds the type parameters as plain text, which ok() writes back without any checks.
     */
    private HTextField typeParameters = null;
    /**
     * The whole content of each list is loaded with set() and written back with get().
     */
    private HEditableList lv_parameters = null;
    private HEditableList lv_throws = null;

    public MethodPropertiesFrame(JediMethod method) {
        super("Title", "Message");

        tb_public = new JToggleButton("public", false);
        tb_protected = new JToggleButton("protected", false);
        tb_private = new JToggleButton("private", false);
        tb_abstract = new JToggleButton("abstract", false);
        tb_static = new JToggleButton("static", false);
        tb_final = new JToggleButton("final", false);
        tb_synchronized = new JToggleButton("synchronized", false);
        tb_native = new JToggleButton("native", false);
        tb_strict = new JToggleButton("strictfp", false);

        // The order of the two entries matters: ok() treats index 0 ("Yes") as enabled, and
        // setVisible selects 0 for an enabled method.
        enabled = new HComboBox(new String[] { JReqTools.getResourceString("Yes"), JReqTools.getResourceString("No") });
        // Editable, so result types not offered by the preference list can be typed in.
        resultType = new HComboBox(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.ResultType")));
        resultType.setEditable(true);
        typeParameters = new HTextField();

        lv_parameters = new HEditableList();
        // The entries of each popup menu come from a list stored in the preferences. The second
        // argument is passed on unchanged.
        lv_parameters.createPopupMenuFromStringArray(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Parameters")), "hotlistadd");
        lv_throws = new HEditableList();
        lv_throws.createPopupMenuFromStringArray(StringUtils.parseArrayFromString(JediPrefs.getProperty("ContextMenu.Throws")), "hotlistadd");

        this.method = method;
        // The title and message are chosen once, from the method given here, so a dialog instance
        // belongs to a single method.
        setTitle(method.isConstructor() ? Helper.GRS("MethodPropertiesFrame.Title2") : Helper.GRS("MethodPropertiesFrame.Title1"));
        setMessage(Helper.GRS("MethodPropertiesFrame.Message", method.getFullName()));

        // These listeners keep contradictory modifiers apart: one access modifier at most, and
        // abstract excludes private, static, final, synchronized and native. They react only to
        // clicks, because setSelected() in setVisible() fires no ActionEvent.
        tb_public.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Worked example: private is selected and the user clicks public. Public turns on,
                // then this listener clears protected and private. Clearing a button does nothing
                // when public is turned off.
                if (tb_public.isSelected()) {
                    tb_protected.setSelected(false);
                    tb_private.setSelected(false);
                }
            }

        });

        tb_protected.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (tb_protected.isSelected()) {
                    tb_public.setSelected(false);
                    tb_private.setSelected(false);
                }
            }

        });

        tb_private.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Private also clears abstract, and the abstract listener clears private in the
                // same way, so the two can never both be on after a click.
                if (tb_private.isSelected()) {
                    tb_public.setSelected(false);
                    tb_protected.setSelected(false);
                    tb_abstract.setSelected(false);
                }
            }

        });

        tb_abstract.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Public, protected and strictfp stay as they are. Example: abstract plus public
                // plus strictfp is kept as it is.
                if (tb_abstract.isSelected()) {
                    tb_private.setSelected(false);
                    tb_static.setSelected(false);
                    tb_final.setSelected(false);
                    tb_synchronized.setSelected(false);
                    tb_native.setSelected(false);
                }
            }

        });

        // A single shared listener serves the four toggles that exclude abstract. The cast is
        // sound because it is only added to JToggleButtons.
        ActionListener notAbstract = new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (((JToggleButton) event.getSource()).isSelected()) {
                    tb_abstract.setSelected(false);
                }
            }

        };
        tb_static.addActionListener(notAbstract);
        tb_final.addActionListener(notAbstract);
        tb_synchronized.addActionListener(notAbstract);
        tb_native.addActionListener(notAbstract);

        // The key differs for constructors and methods, so the two kinds of dialog are registered
        // separately.
        Jedi.addPrefs("MethodPropertiesFrame" + (method.isConstructor() ? ".Constructor" : ".Method"), this);

        // Binds the help key of this dialog to a help ID that is the class's fully qualified name.
        Jedi.getHelpBroker().enableHelpKey(getRootPane(), this.getClass().getName(), null);
    }

    /**
     * Only hides the dialog. Nothing is written to the method, and the next show reloads every
     * field, so edits are dropped.
     */
    protected void cancel() {
        setVisible(false);
    }

    /**
     * Exposes the result type combo box so other code can reach it directly.
     */
    public HComboBox getComponent_ResultType() {
        return resultType;
    }

    /**
     * Exposes the parameter list. What it contains reaches the method only in ok().
     */
    public HEditableList getComponent_Parameters() {
        return lv_parameters;
    }

    /**
     * Exposes the throws list. What it contains reaches the method only in ok().
     */
    public HEditableList getComponent_ThrowsList() {
        return lv_throws;
    }

    /**
     * Constructors get the three access modifiers, methods all nine toggles in two rows. Toggles
     * not shown still hold the loaded state, and ok() writes all of them back.
     */
    private JPanel getModifiersPanel() {
        JPanel reg = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

        // Example: a constructor gets one row of three toggles in columns 0 to 2. A method gets
        // row 0 with four toggles and row 1 with five.
        JToggleButton[][] rows = method.isConstructor() ? new JToggleButton[][] { { tb_public, tb_protected, tb_private } }
                : new JToggleButton[][] { { tb_public, tb_protected, tb_private, tb_abstract }, { tb_static, tb_final, tb_synchronized, tb_native, tb_strict } };

        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length; x++) {
                gbc.gridx = x;
                gbc.gridy = y;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                gbc.weightx = 0.0;
                gbc.weighty = 0.0;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                reg.add(rows[y][x], gbc);
            }

            // filler
            gbc.gridx = rows[y].length;
            // The filler sits one column after the last toggle, for example column 5 in the
            // method's second row. Its weightx of 1.0 takes up all extra width, so the toggles
            // stay packed to the left.
            gbc.gridy = y;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JPanel(), gbc);
        }

        return reg;
    }

    /**
     * The label and field of one row share the current value of grid, which increments after the
     * field. The result type row is left out for constructors.
     */
    protected JPanel getUserPanel() {

        // The next free row. For a method, the type parameters row is 0, modifiers 1, result type
        // 2, parameters 3, throws 4 and enabled 5. For a constructor, every row from parameters on
        // moves up by one.
        int grid = 0;

        JPanel reg = new JPanel(new GridBagLayout());
        GridBagConstraints cs = UIPreferences.getGridBagConstraints();

        // type parameters
        cs.gridx = 0;
        cs.gridy = grid;
        cs.gridwidth = 1;
        cs.gridheight = 1;
        cs.weightx = 0.0;
        cs.weighty = 0.0;
        cs.fill = GridBagConstraints.HORIZONTAL;
        reg.add(new JLabel(Helper.GRS("MethodPropertiesFrame.Label.TypeParameters"), JLabel.LEFT), cs);
        cs.gridx = 1;
        cs.gridy = grid++;
        cs.gridwidth = 1;
        cs.gridheight = 1;
        cs.weightx = 1.0;
        cs.weighty = 0.0;
        cs.fill = GridBagConstraints.HORIZONTAL;
        reg.add(typeParameters, cs);

        // modifiers
        cs.gridx = 0;
        cs.gridy = grid;
        cs.gridwidth = 1;
        cs.gridheight = 1;
        cs.weightx = 0.0;
        cs.weighty = 0.0;
        cs.fill = GridBagConstraints.HORIZONTAL;
        reg.add(new JLabel(Helper.GRS("MethodPropertiesFrame.Label.Modifiers"), JLabel.LEFT), cs);
        // Zero insets apply only to the nested modifier panel. cs is not used after this point.
        cs.insets = new Insets(0, 0, 0, 0);
        cs.gridx = 1;
        cs.gridy = grid++;
        cs.gridwidth = 1;
        cs.gridheight = 1;
        cs.weightx = 1.0;
        cs.weighty = 0.0;
        cs.fill = GridBagConstraints.HORIZONTAL;
        reg.add(getModifiersPanel(), cs);

        // Fresh constraints, so the zeroed insets set on cs do not carry over to the rows below.
        GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
        if (!method.isConstructor()) {
            // result type
            gbc.gridx = 0;
            gbc.gridy = grid;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(new JLabel(Helper.GRS("MethodPropertiesFrame.Label.ResultType"), JLabel.LEFT), gbc);
            gbc.gridx = 1;
            gbc.gridy = grid++;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.weightx = 1.0;
            gbc.weighty = 0.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            reg.add(resultType, gbc);
        }

        // parameters
        gbc.gridx = 0;
        gbc.gridy = grid;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        reg.add(new JLabel(Helper.GRS("MethodPropertiesFrame.Label.Parameters"), JLabel.LEFT), gbc);
        gbc.gridx = 1;
        gbc.gridy = grid++;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        // The two lists share any extra height.
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        reg.add(lv_parameters, gbc);

        // throws
        gbc.gridx = 0;
        gbc.gridy = grid;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        reg.add(new JLabel(Helper.GRS("MethodPropertiesFrame.Label.Throws"), JLabel.LEFT), gbc);
        gbc.gridx = 1;
        gbc.gridy = grid++;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        reg.add(lv_throws, gbc);

        // enabled
        gbc.gridx = 0;
        gbc.gridy = grid;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        reg.add(new JLabel(Helper.GRS("MethodPropertiesFrame.Label.Enabled"), JLabel.LEFT), gbc);
        gbc.gridx = 1;
        gbc.gridy = grid++;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        reg.add(enabled, gbc);

        return reg;
    }

    /**
     * Writes every field into the method. refreshMethod reloads the editors if it is the current
     * method and hides this dialog.
     */
    protected void ok() {
        // The values are written one after another without any check. Whatever combination the
        // toggles show is stored as it is.
        method.setTypeParameters(typeParameters.getText());
        // Maps the combo box index back to a boolean: index 0 means enabled.
        method.setEnabled(enabled.getSelectedIndex() == 0);
        method.setPublic(tb_public.isSelected());
        method.setProtected(tb_protected.isSelected());
        method.setPrivate(tb_private.isSelected());
        method.setAbstract(tb_abstract.isSelected());
        method.setStatic(tb_static.isSelected());
        method.setFinal(tb_final.isSelected());
        method.setSynchronized(tb_synchronized.isSelected());
        method.setNative(tb_native.isSelected());
        method.setStrict(tb_strict.isSelected());
        // Constructors skip this, so their result type stays as it was even though the hidden
        // combo box was loaded in setVisible.
        if (!method.isConstructor()) {
            // The editor holds the typed text even before it has been committed as selection.
            method.setResultType(resultType.getEditor().getItem().toString().trim());
        }
        // Both lists replace what the method held before, entirely, in the order shown in the
        // list.
        method.setParameters(lv_parameters.get());
        method.setThrows(lv_throws.get());

        // Runs after every setter, so the refresh sees the complete new state of the method.
        Jedi.getEditor().refreshMethod(method);
    }

    /**
     * Showing copies the method state into every control. Hiding, whether through ok() or
     * cancel(), takes a snapshot of the application preferences.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            typeParameters.setText(method.getTypeParameters());
            // The reverse mapping of ok(): enabled selects index 0, disabled selects index 1.
            enabled.setSelectedIndex(method.isEnabled() ? 0 : 1);
            // These setSelected calls fire no ActionEvent, so the modifier listeners do not run. A
            // stored combination is shown exactly as it is, even when it is contradictory.
            tb_public.setSelected(method.isPublic());
            tb_protected.setSelected(method.isProtected());
            tb_private.setSelected(method.isPrivate());
            tb_abstract.setSelected(method.isAbstract());
            tb_static.setSelected(method.isStatic());
            tb_final.setSelected(method.isFinal());
            tb_synchronized.setSelected(method.isSynchronized());
            tb_native.setSelected(method.isNative());
            tb_strict.setSelected(method.isStrict());
            // Runs for constructors as well, even though their layout has no result type row.
            resultType.setSelectedItem(method.getResultType());
            lv_parameters.set(method.getParameters());
            lv_throws.set(method.getThrows());
        } else {
            // Runs on every hide, whether ok() or cancel() led to it and whether or not anything
            // changed.
            Jedi.getApplicationPreferences().snapshot();
        }
        // Called last, so the controls already hold the method's values when the dialog becomes
        // visible.
        super.setVisible(visible);
    }

}
