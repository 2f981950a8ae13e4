/*
 * Renders JediClass values in a JTable cell as the class name with the icon from
 * JediClassListCellRenderer.getDescriptionIcon, showing '-' and no icon for null; unlike the list
 * renderer it applies neither the grey disabled colour nor the accelerator font.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.ds.JediClass;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * The {@link JediClassTableCellRenderer} renders {@link JediClass} objects
 * within a {@link JTable}.
 */
public class JediClassTableCellRenderer extends DefaultTableCellRenderer {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.misc.JediClassTableCellRenderer");

    /* -----------------------------------------------< Overridden methods >--- */

    /** 
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

        final JediClass jc = (JediClass) value;
        super.getTableCellRendererComponent(table, (jc != null) ? jc.getName() : "-", isSelected, hasFocus, row, column);

        // Set on every call, null included, so an icon from an earlier row never lingers on this
        // reused component.
        setIcon(JediClassListCellRenderer.getDescriptionIcon(jc));

        return this;
    }
} // JediClassTableCellRenderer
