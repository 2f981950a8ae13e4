package de.melsatix.swing;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * <p>
 * A small extension to a JButton, that allows to set a tooltip.
 * </p>
 * 
 */
public class HButton extends JButton {

    /**
     * 
     * @see JButton#JButton(Action)
     */
    public HButton(Action a) {
        // This and the other constructors below forward unchanged to the matching JButton
        // constructor and set no tooltip.
        super(a);
    }

    /**
     * 
     * @see JButton#JButton(Icon)
     */
    public HButton(Icon icon) {
        super(icon);
    }

    /**
     * 
     * @see JButton#JButton(String, Icon)
     */
    public HButton(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * 
     * @see JButton#JButton(String)
     */
    public HButton(String text) {
        super(text);
    }

    /**
     * 
     * @see JButton#JButton()
     */
    public HButton() {
        super();
    }

    /**
     * 
     * @see JButton#JButton(String, Icon)
     */
    public HButton(String text, Icon icon, String toolTipText) {
        super(text, icon);
        // A null toolTipText leaves the button without a tooltip.
        this.setToolTipText(toolTipText);
    }
}
