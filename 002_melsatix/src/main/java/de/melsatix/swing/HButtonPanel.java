package de.melsatix.swing;

import javax.swing.JComponent;

/**
 * <p>
 * A panel that contain different buttons. As usual buttons are wider than tall,
 * only vertical separators and no title are allowed.
 * </p>
 * 
 */
public class HButtonPanel extends HSeparatorPanel {

    /**
     * <p>
     * Create a panel with a set of components of any type. A
     * {@link javax.swing.JSeparator} creates a separator.
     * </p>
     * 
     * @param components
     *            a varying set of components, for example JButtons.
     */
    public HButtonPanel(JComponent... components) {
        // The fixed false and null arguments keep to the class rule: vertical separators only and
        // no title.
        super(components, false, null);
    }
}
