/*
 * Swing action whose only effect is to make the compilations window from Jedi.getCompilationsFrame
 * visible; the window is not created or configured here.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * JEdI INTERNAL API
 * 
 * 
 * Open compiler log frame
 *  
 */
public class OpenCompilationsFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenCompilationsFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenCompilationsFrame() {
		// AbstractAction stores this string as the action's NAME value.
		super("jedi-open-compilations-frame");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenCompilationsFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		Jedi.getCompilationsFrame().setVisible(true);
	}

}
