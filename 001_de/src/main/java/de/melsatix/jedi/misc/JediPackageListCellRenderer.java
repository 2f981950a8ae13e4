/*
 * Renders JediPackage entries in a JList as the package name, or '-' for null, greys out disabled
 * packages and uses the accelerator font; no icon is shown because the superclass receives a
 * String.
 */
package de.melsatix.jedi.misc;

import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.system.UIPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.apache.log4j.Logger;

/**
 * The {@link JediPackageListCellRenderer} renders {@link JediPackage} objects in a
 * {@link JList}.
 */
public class JediPackageListCellRenderer extends DefaultListCellRenderer {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.misc.JediPackageListCellRenderer");

    final Font font = UIPreferences.getAcceleratorFont();

    /* -----------------------------------------------< Overridden methods >--- */

    /** 
     * {@inheritDoc}
     */
    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        final JediPackage jp = (JediPackage) value;
        super.getListCellRendererComponent(list, (jp != null) ? jp.getName() : "-", index, isSelected, cellHasFocus);

        // Must run after the superclass call, which resets the foreground from the selection state
        // for each cell; the grey therefore also overrides the selection colour.
        if (jp != null && !jp.isEnabled()) {
            setForeground(new Color(100, 100, 100));
        }
        setFont(font);

        return this;
    }
} // JediPackageListCellRenderer
