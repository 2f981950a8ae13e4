package de.melsatix.swing;

import de.melsatix.jreqtools.ColorRequester;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * <p>
 * A JButton which shows a ColorRequester when clicked. 
 * </p>
 */
public final class HColorRequesterButton extends JButton {

    private static final boolean DEBUG = false;

    /**
     * Shown until a color is chosen in the requester or set through setColor.
     */
    private Color color = Color.red;

    /**
     * @see JButton
     */
    public HColorRequesterButton() {
        // Empty text leaves the face free for the painted color swatch.
        super("");
        addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionevent) {
                // The requester opens with the current color preselected.
                ColorRequester req = new ColorRequester(
                        "Please select a color:", color);
                int state = req.request(SwingUtils
                        .getJFrame(HColorRequesterButton.this));
                // Only a result of 0 takes over the chosen color.
                if (state != 0)
                    return;
                setColor(req.getColor());
            }
        });
    }

    /**
     * <p>
     * Return the selected color.
     * </p>
     * 
     * @return the selected color.
     */
    public Color getColor() {
        return color;
    }

    /**
     * @see JButton#getMinimumSize()
     */
    public Dimension getMinimumSize() {
        // Minimum equals the fixed preferred size, so layouts never shrink the swatch below 24 by
        // 24.
        return getPreferredSize();
    }

    /**
     * @see JButton#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        return new Dimension(24, 24);
    }

    /**
     * @see JButton#paint(Graphics)
     */
    public void paint(Graphics graphics) {
        super.paint(graphics);
        Dimension sz = getSize();
        graphics.setColor(color);
        // Leaves a 3 pixel margin on each side over the painted button, e.g. a 24 by 24 button
        // gets an 18 by 18 swatch.
        graphics.fillRect(3, 3, sz.width-6, sz.height-6);
    }

    /**
     * <p>
     * Set a color to the button, that the button will show.
     * </p>
     * 
     * @param newColor the new color.
     */
    public void setColor(Color newColor) {
        color = newColor;
        // Repaints so the swatch shows the new color at once.
        repaint();
    }
}
