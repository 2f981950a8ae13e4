/*
 * Checks that HGridBagConstraints.set copies cell position, span, weights and fill into the
 * GridBagConstraints fields. It keeps the current insets when none are passed and replaces them
 * when they are.
 */
package de.melsatix.swing;

import static org.junit.Assert.assertEquals;

import de.melsatix.system.UIPreferences;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import org.junit.Test;

public class HGridBagConstraintsTest {

    @Test
    public void setPlacesTheCellAndKeepsOrSetsTheInsets() {
        // The constraints handed out by UIPreferences carry insets of 4 on every side, and the
        // seven-argument set leaves them in place.
        HGridBagConstraints c = UIPreferences.getGridBagConstraints();
        c.set(1, 2, 3, 4, 0.5, 1.0, GridBagConstraints.HORIZONTAL);
        assertEquals(1, c.gridx);
        assertEquals(2, c.gridy);
        assertEquals(3, c.gridwidth);
        assertEquals(4, c.gridheight);
        assertEquals(0.5, c.weightx, 0.0);
        assertEquals(1.0, c.weighty, 0.0);
        assertEquals(GridBagConstraints.HORIZONTAL, c.fill);
        assertEquals(new Insets(4, 4, 4, 4), c.insets);

        // The eight-argument form overwrites the insets, here with ZERO_INSETS.
        c.set(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NONE, HGridBagConstraints.ZERO_INSETS);
        assertEquals(new Insets(0, 0, 0, 0), c.insets);
        assertEquals(GridBagConstraints.NONE, c.fill);
    }
}
