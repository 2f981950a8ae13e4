/*
 * Renders JediPackage values in a JTable cell by name, or '-' for null, without an icon or
 * disabled colouring.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.ds.JediPackage;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * The {@link JediPackageTableCellRenderer} renders {@link JediPackage} objects
 * within a {@link JTable}.
 */
public class JediPackageTableCellRenderer extends DefaultTableCellRenderer {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.misc.JediPackageTableCellRenderer");

    /* -----------------------------------------------< Overridden methods >--- */

    /** 
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

        // The raw value goes to the superclass first, which sets the text from its toString; the
        // cast holds because DefaultTableCellRenderer is a JLabel that returns itself, and the
        // text is replaced below.
        final JLabel result = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A non-null value that is not a JediPackage throws ClassCastException at this cast.
        if (value != null) {
            result.setText(((JediPackage) value).getName());
        } else {
            result.setText("-");
        }
        return result;
    }
} // JediPackageTableCellRenderer
