package de.melsatix.jreqtools;

import de.melsatix.swing.HDesktop;
import de.melsatix.swing.HIconButton;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * An enum to define the different types of the property editor.
 */
public enum PropertyEditorElementType
{
    STRING, URL, PASSWORD, INTEGER, TEXT;

    /**
     * Returns the JTextComponent for this type with a default value.
     * 
     * @param value default value
     * @return component
     */
    public JTextComponent getJTextComponent(String value)
    {
        // STRING and PASSWORD get the same kind of field here.
        if ((this == STRING) || (this == PASSWORD))
        {
            return new HTextField(value)
            {
                @Override
                public Dimension getPreferredSize()
                {
                    // Fixed width of 400 px; the height comes from the field itself, so
                    // single-line fields line up at one width.
                    return (new Dimension(400, super.getPreferredSize().height));
                }
            };
        }
        else if (this == URL)
        {
            return new HTextField(value)
            {
                @Override
                public Dimension getPreferredSize()
                {
                    return (new Dimension(400, super.getPreferredSize().height));
                }
            };
        }
        else if (this == INTEGER)
        {
            return new HTextField(value)
            {
                @Override
                public Dimension getPreferredSize()
                {
                    return (new Dimension(400, super.getPreferredSize().height));
                }
            };
        }
        else if (this == TEXT)
        {
            return new HTextArea(value)
            {
                @Override
                public Dimension getPreferredSize()
                {
                    // A fixed 400 x 50 size. TEXT is wrapped in a JScrollPane and gets y-weight 1,
                    // so extra vertical space goes to it.
                    return (new Dimension(400, 50));
                }
            };
        }
        else
        {
            // Reached only if a constant is added without a branch above.
            throw new IllegalArgumentException("Unknown element type: " + this);
        }

    }

    /**
     * Returns the y-weight used within a GridBagLayout for an element of this type. Simple fields
     * (string, URL, integer, password) require a weight of 0. Multiline text needs a weight of 1.
     * 
     * @return y weight
     */
    public int getWeightY()
    {
        if (this == TEXT)
        {
            return (1);
        }
        else
        {
            return (0);
        }

    }

    /**
     * Indicates whether the data field needs to be placed in a JScrollPane. Only multiline text
     * fields need a scroll pane.
     * 
     * @return true if the field needs to be put into a JScrollPane
     */
    public boolean needsScrollPane()
    {
        if (this == TEXT)
        {
            return (true);
        }
        else
        {
            return (false);
        }

    }

    /**
     * Some elements types have an additional component placed to the right side on the data field:
     * URLs have a Browse button and passwords an Autogenerate button.
     * 
     * @param parent JTextComponent of this element
     * @return JComponent, may be null
     */
    public JComponent getAdditionalComponent(final JTextComponent parent)
    {
        // A non-null result is placed in a third column next to the field.
        if (this == URL)
        {
            HIconButton button = new HIconButton(
                    UIManager.getIcon("de.melsatix.icon.button.www"), "Browse this URL.");
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Opens the text currently in the field, not the default value.
                    HDesktop.browse(parent, parent.getText());
                }
            });
            return (button);
        }
        else if (this == PASSWORD)
        {
            HIconButton button = new HIconButton(
                    UIManager.getIcon("de.melsatix.icon.button.execute"),
                    "Generate a password.");
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Example: "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567xe". The
                    // ninth character is always 'x', because a UUID string has '-' at index 8.
                    parent.setText(UUID.randomUUID().toString().replace('-', 'x').substring(0, 10));
                }
            });
            return (button);
        }
        else
        {
            return (null);
        }

    }

}
