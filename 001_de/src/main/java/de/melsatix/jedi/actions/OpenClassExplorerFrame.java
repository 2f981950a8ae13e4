/*
 * Swing action that shows the class explorer window and loads into it the class the editor has
 * open; it gets both objects from static accessors on Jedi.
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
 * Open class explorer frame
 *  
 */
public class OpenClassExplorerFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenClassExplorerFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenClassExplorerFrame() {
		super("jedi-open-class-explorer");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenClassExplorerFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		Jedi.getClassExplorer().setVisible(true);
		// Runs on every trigger, so an explorer that is already visible is switched to the
		// editor's current class.
		Jedi.getClassExplorer().set(Jedi.getEditor().getCurrentClass());
	}

}
