/*
 * Swing action named "jedi-close-notepad-frame" that hides the component returned by
 * Jedi.getNotepad(), with tooltip text from Helper.GRS.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class CloseNotepadFrame extends AbstractAction {
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.CloseNotepadFrame");

    public CloseNotepadFrame() {
        super("jedi-close-notepad-frame");
        putValue(SHORT_DESCRIPTION, Helper.GRS("CloseNotepadFrame.Description"));
    }

    public void actionPerformed(ActionEvent e) {
        // Hiding rather than disposing keeps the notepad for reuse.
        Jedi.getNotepad().setVisible(false);
    }
}
