package de.melsatix.swing;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * <p>
 * A plain extension of JCheckBox.
 * </p>
 * 
 */
public class HCheckBox extends JCheckBox {

    /**
     * 
     * @see JCheckBox#JCheckBox(Action)
     */
    public HCheckBox(Action a) {
        // Every constructor only forwards to the matching JCheckBox constructor, so text, icon and
        // selection behave exactly as in JCheckBox.
        super(a);
    }

    /**
     * 
     * @see JCheckBox#JCheckBox(Icon)
     */
    public HCheckBox(Icon icon) {
        super(icon);
    }

    /**
     * 
     * @see JCheckBox#JCheckBox(Icon, boolean)
     */
    public HCheckBox(Icon icon, boolean selected) {
        super(icon, selected);
    }

    /**
     * 
     * @see JCheckBox#JCheckBox(String)
     */
    public HCheckBox(String text) {
        super(text);
    }

    /**
     * 
     * @see JCheckBox#JCheckBox(String, boolean)
     */
    public HCheckBox(String text, boolean selected) {
        super(text, selected);
    }

    /**
     * 
     * @see JCheckBox#JCheckBox(String, Icon)
     */
    public HCheckBox(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * 
     * @see JCheckBox#JCheckBox(String, Icon, boolean)
     */
    public HCheckBox(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
    }

    /**
     * 
     * @see JCheckBox#JCheckBox()
     */
    public HCheckBox() {
        // Yields an unselected box without text or icon.
        super();
    }
}
