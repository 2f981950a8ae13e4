/*
 * Swing action named "jedi-close-tip-of-the-day-frame" that hides the component returned by
 * Jedi.getTipOfTheDayFrame(), with tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseTipOfTheDayFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseTipOfTheDayFrame");

    public CloseTipOfTheDayFrame() {
        super("jedi-close-tip-of-the-day-frame");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseTipOfTheDayFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Hiding rather than disposing keeps the frame for reuse.
        Jedi.getTipOfTheDayFrame().setVisible(false);
    }
}
