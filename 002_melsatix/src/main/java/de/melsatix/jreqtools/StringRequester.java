package de.melsatix.jreqtools;

import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HTextField;
import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * {@code StringRequester} lets the user enter a string, either in a
 * text field or by selecting one from a list of choices.
 */
public class StringRequester extends OkCancelRequester {

    /**
     * A non-null value switches every part of this requester to the combo box: the panel, the
     * focus target, ok() and validateData().
     */
    private Object[] choices = null;
    private Object selected = null;
    private String string = "";

    private StringChecker checker = null;
    
    // Components
    private final HTextField textfield = new HTextField();
    /**
     * This one-element model only exists until prepareForRequest installs the choices.
     */
    private final HComboBox<Object> combobox =
            new HComboBox<>(new String[]{""});

    /**
     * Creates a new StringRequest with a text field and a message above
     * the text field.
     * @param message the text above the text field
     * @param defaultstring the default string in the text field
     */
    public StringRequester(String message, String defaultstring) {
        this("JReqTools: StringRequester", message, defaultstring);
        combobox.setEditable(true);
    }

    /**
     * Creates a new StringRequest with a text field and a message above
     * the text field.
     * @param title the window title
     * @param message the text above the text field
     * @param defaultstring the default string in the text field
     */
    public StringRequester(String title, String message,
            String defaultstring) {

        super(title, message, UIManager.getIcon("de.melsatix.icon.enterdata"));

        // An editable box lets the user type a value that is not among the choices.
        // getSelectedItem() then returns the typed text.
        combobox.setEditable(true);

        // The value is only stored here; prepareForRequest copies it into the visible component.
        this.setString(defaultstring);

    }

    @Override
    protected JComponent getOkTriggerComponent() {
        return choices != null ? combobox : textfield;
    }

    /**
     * Returns the string which was entered by the user after a 
     * successful request.
     * @return the entered string
     */
    public String getString() {
        return string;
    }

    @Override
    protected JPanel getUserPanel() {

        GridBagConstraints c = UIPreferences.getGridBagConstraints();

        JPanel panel = new JPanel(new GridBagLayout());

        // Row 0

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.HORIZONTAL;

        panel.add(choices != null ? combobox : textfield, c);

        return panel;
    }

    @Override
    protected void ok() {

        // This reads the same source as validateData, so the stored string is the value that
        // passed the checker.
        string = choices != null ? combobox.getSelectedItem().toString() :
            textfield.getText();
    }

    @Override
    protected void prepareForRequest() {
        
        if (choices != null) {

            // A new model is built on every request, so changing the choices between requests
            // takes effect.
            combobox.setModel(new DefaultComboBoxModel<>(choices));

            // An explicit selection wins over the string. Otherwise the string is shown, even if
            // it is not one of the choices.
            if (selected != null) {

                combobox.setSelectedItem(selected);

            } else {

                combobox.setSelectedItem(string);
            }

            combobox.requestFocus();
            // Selecting all the text means typing replaces the preset value instead of appending
            // to it.
            combobox.getEditor().selectAll();

        } else {

            textfield.setText(string);
        }


    }

    /**
     * Sets a choice of objects which will appear in a combo box
     * instead of a text field.
     * @param choices the objects to choose from
     */
    public void setDefaultChoices(Object[] choices) {
        this.choices = choices;
        // Clears any selection from an earlier two-argument call, so it cannot carry over to the
        // new choices.
        this.selected = null;
    }

    /**
     * Sets a choice of objects which will appear in a combo box
     * instead of a text field.
     * @param choices the objects to choose from
     * @param selected the object which will be selected initially, must
     * be one of the choices to be selected
     */
    public void setDefaultChoices(Object[] choices, Object selected) {
        this.choices = choices;
        this.selected = selected;
    }

    /**
     * Sets the String which appears in the text field initially, or the
     * String which is selected from the choices initially.
     * @param newstring the new string
     */
    public void setString(String newstring) {

        string = newstring;
    }
    
    /**
     * Sets the StringChecker for this OkCancelRequester. The content
     * of the content panel of this OkCancelRequester is only acceptable
     * for the user if the StringChecker accepts it.
     * @param newchecker the new StringChecker
     */
    public void setStringChecker(StringChecker newchecker) {
        checker = newchecker;
    }

    /**
     * {@inheritDoc}
     * Checks if the String in the text field or combo box
     * is acceptable by the StringChecker.
     */
    @Override
    public String validateData() {

        String value = choices != null ? combobox.getSelectedItem().toString() :
            textfield.getText();

        // Without a checker, any value is accepted, including an empty one.
        if (checker != null) {

            if (!checker.accept(value)) {

                return checker.getFailMessage();
            }
        }

        // Returning null signals that the data is acceptable.
        return null;
    }
    
}
