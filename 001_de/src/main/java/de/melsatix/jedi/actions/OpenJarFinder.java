/*
 * Swing action that makes the jar finder window obtained from Jedi visible; it holds no state and
 * builds nothing.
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
 * Open jar finder
 *  
 */
public class OpenJarFinder extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenJarFinder.class.getName());

	/**
	 * Create action
	 */
	public OpenJarFinder() {
		// AbstractAction stores this string as the action's NAME value.
		super("jedi-open-jarfinder");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenJarFinder.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		Jedi.getJarFinder().setVisible(true);
	}

}
