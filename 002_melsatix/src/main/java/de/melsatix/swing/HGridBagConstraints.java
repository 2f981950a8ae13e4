package de.melsatix.swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints that can be set in one call. Instances come from
 * {@link de.melsatix.system.UIPreferences#getGridBagConstraints()}.
 */
public class HGridBagConstraints extends GridBagConstraints {

    /** No space around the component. */
    public static final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);

    /** Space above and below the component only. */
    public static final Insets DEFAULT_VERTICAL_INSETS = new Insets(4, 0, 4, 0);

    /**
     * Sets position, size, weights and fill; the insets stay as they are.
     */
    public void set(int gridx, int gridy, int gridwidth, int gridheight,
                    double weightx, double weighty, int fill) {
        this.gridx = gridx;
        this.gridy = gridy;
        this.gridwidth = gridwidth;
        this.gridheight = gridheight;
        this.weightx = weightx;
        this.weighty = weighty;
        this.fill = fill;
    }

    /**
     * Sets position, size, weights, fill and insets.
     */
    public void set(int gridx, int gridy, int gridwidth, int gridheight,
                    double weightx, double weighty, int fill, Insets insets) {
        set(gridx, gridy, gridwidth, gridheight, weightx, weighty, fill);
        this.insets = insets;
    }
}
