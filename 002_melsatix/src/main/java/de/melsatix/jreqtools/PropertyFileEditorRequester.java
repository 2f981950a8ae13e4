/*
 * Edits selected keys of a Java properties file in a dialog. getUserPanel builds one labelled row
 * per PropertyEditorElement and records each field in components under its key. prepareForRequest
 * fills those fields from the file, and ok writes them back. Both reading and writing load the
 * whole file first, so keys not listed in the elements keep their values. Any I/O or parse failure
 * is shown in the gray path label instead of being thrown.
 */
package de.melsatix.jreqtools;

import de.melsatix.swing.HGridBagConstraints;
import de.melsatix.swing.HLabel;
import de.melsatix.swing.HPanel;
import de.melsatix.swing.HScrollPane;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class PropertyFileEditorRequester extends OkCancelRequester
{
    protected final HLabel label = new HLabel("", HLabel.LEFT);
    /**
     * Maps each key to its field and is filled by createComponents. Loading and saving iterate
     * only over this map, so they touch no fields until getUserPanel has run. With duplicate keys
     * only the last element's field stays here, so the earlier row is neither loaded nor saved.
     */
    protected final Hashtable<String, JTextComponent> components = new Hashtable<String, JTextComponent>();

    protected File file = null;
    protected PropertyEditorElement[] elements;

    /**
     * Creates a PropertiesEditorRequester.
     * 
     * @param file the properties file to edit
     * @param elements description of the fields
     */
    public PropertyFileEditorRequester(File file, PropertyEditorElement[] elements)
    {
        this("JReqTools: PropertiesFileEditorRequester", null, file, elements);
    }

    /**
     * Creates a PropertiesEditorRequester.
     * 
     * @param message text in the requester
     * @param file the properties file to edit
     * @param elements description of the fields
     */
    public PropertyFileEditorRequester(String message, File file, PropertyEditorElement[] elements)
    {
        this("JReqTools: PropertiesFileEditorRequester", message, file, elements);
    }

    /**
     * Creates a PropertiesEditorRequester.
     * 
     * @param title the title of the requester
     * @param message text in the requester
     * @param file the properties file to edit
     * @param elements description of the fields
     */
    public PropertyFileEditorRequester(String title, String message, File file,
            PropertyEditorElement[] elements)
    {
        super(title, message);
        this.elements = elements;
        this.file = file;
        // A null file is reported in the label. A later load or save then fails, and its exception
        // message replaces this text.
        label.setText(file != null ? file.getAbsolutePath() : "ERROR: No file associated.");
        label.setFont(UIPreferences.getAcceleratorFont());
        label.setForeground(Color.gray);
    }

    /**
     * Returns the file which is edited by this requester.
     * 
     * @return properties file
     */
    public File getFile()
    {
        return (file);
    }

    /**
     * Returns a HPanel whith all fields defined by the elements.
     */
    @Override
    protected HPanel getUserPanel()
    {
        HPanel panel = new HPanel(new GridBagLayout());
        HGridBagConstraints c = UIPreferences.getGridBagConstraints();

        c.set(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.BOTH);
        // Row 0 holds the scrolling field grid and takes all extra space; row 1 holds the path
        // label.
        panel.add(new HScrollPane(createComponents()), c);

        c.set(0, 1, 1, 0, 1.0, 0.0, GridBagConstraints.HORIZONTAL);
        panel.add(label, c);

        return (panel);
    }

    @Override
    protected void ok()
    {
        try
        {
            // Loading the current contents first keeps keys that the editor does not show. store
            // then rewrites the whole file with its own header line.
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream(file))
            {
                props.load(in);
            }

            for (String key : components.keySet())
            {

                JTextComponent current = components.get(key);
                // A formatted field contributes the string form of its committed value, and any
                // other field its raw text.
                String text = current instanceof JFormattedTextField ? ((JFormattedTextField) current)
                        .getValue().toString() : current.getText();
                props.setProperty(key, text);
            }

            try (FileOutputStream out = new FileOutputStream(file))
            {
                props.store(out, "Edited with the Venice Service Life-cycle Manager.");
            }

        }
        catch (Exception x)
        {
            // The failure message replaces the file path in the label.
            label.setText(x.getLocalizedMessage());
        }

    }

    @Override
    protected void prepareForRequest()
    {
        try
        {
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream(file))
            {
                props.load(in);
            }

            for (String key : components.keySet())
            {
                JTextComponent current = components.get(key);
                // A key missing from the file gives an empty string, which overwrites the
                // element's default. For example, a default of "8080" with no such key shows an
                // empty field. If loading fails, this loop is skipped and the defaults stay.
                String value = props.getProperty(key, "");

                current.setText(value);
            }

        }
        catch (Exception x)
        {
            label.setText(x.getLocalizedMessage());
        }

    }

    /**
     * Sets the properties file to edit.
     * 
     * @param f properties file
     */
    public void setFile(File f)
    {
        file = f;
        label.setText(file != null ? file.getAbsolutePath() : "ERROR: No file associated.");
    }

    private HPanel createComponents()
    {
        HGridBagConstraints c = UIPreferences.getGridBagConstraints();
        HPanel result = new HPanel(new GridBagLayout());
        result.setBorder(UIPreferences.getInnerTabbedPaneBorder());

        int y = 0;

        for (PropertyEditorElement e : elements)
        {
            // Each field starts with the element's default value, which prepareForRequest replaces
            // once the file loads.
            JTextComponent component = e.getType().getJTextComponent(e.getDefaultValue());
            components.put(e.getKey(), component);

            c.set(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.HORIZONTAL,
                    HGridBagConstraints.DEFAULT_VERTICAL_INSETS);
            result.add(new HLabel(e.getDescription() + ":", HLabel.LEFT), c);

            // weighty comes from the type. It is 1 for TEXT, so multi-line areas take the extra
            // height, and 0 for single-line fields.
            c.set(1, y, 1, 1, 1.0, e.getType().getWeightY(), GridBagConstraints.BOTH,
                    HGridBagConstraints.DEFAULT_VERTICAL_INSETS);
            // TEXT areas are wrapped in a scroll pane. The map still holds the bare component, so
            // loading and saving reach it directly.
            result.add(e.getType().needsScrollPane() ? new JScrollPane(component) : component, c);

            JComponent additional = e.getType().getAdditionalComponent(component);

            // Only the URL and PASSWORD types supply an extra button, which is placed in column 2.
            if (additional != null)
            {
                c.set(2, y, 1, 1, 0.0, 0.0, GridBagConstraints.BOTH,
                        HGridBagConstraints.DEFAULT_VERTICAL_INSETS);
                result.add(additional, c);
            }

            y++;
        }

        return (result);
    }

}
