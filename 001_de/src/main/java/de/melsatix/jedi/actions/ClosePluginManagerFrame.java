/*
 * Swing action named "jedi-close-plugin-manager-frame" that hides the component returned by
 * Jedi.getPluginManagerFrame(), with its tooltip looked up through Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class ClosePluginManagerFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.ClosePluginManagerFrame");

    public ClosePluginManagerFrame() {
        super("jedi-close-plugin-manager-frame");
        putValue(SHORT_DESCRIPTION, Helper.GRS("ClosePluginManagerFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Hiding keeps the window available to be shown again.
        Jedi.getPluginManagerFrame().setVisible(false);
    }
}
