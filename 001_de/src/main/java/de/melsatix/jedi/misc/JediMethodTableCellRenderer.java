/*
 * Renders JediMethod values in a JTable cell as the simple method name, ignoring the display modes
 * of JediMethodListCellRenderer, with the icon that renderer's getDescriptionIcon picks from
 * visibility and static flag.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.ds.JediMethod;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * The {@link JediMethodTableCellRenderer} renders {@link JediMethod} objects
 * within a {@link JTable}.
 */
public class JediMethodTableCellRenderer extends DefaultTableCellRenderer {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.misc.JediMethodTableCellRenderer");

    /* -----------------------------------------------< Overridden methods >--- */

    /** 
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

        final JediMethod jm = (JediMethod) value;
        super.getTableCellRendererComponent(table, (null != jm) ? jm.getName() : "-", isSelected, hasFocus, row, column);

        // A null method gets '-' and a null icon; setting the icon on every call keeps earlier
        // rows' icons off this reused component.
        setIcon(JediMethodListCellRenderer.getDescriptionIcon(jm));

        return this;
    }
} // JediMethodTableCellRenderer
