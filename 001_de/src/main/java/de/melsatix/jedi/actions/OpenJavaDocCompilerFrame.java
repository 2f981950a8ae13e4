/*
 * Swing action that makes the javadoc compiler window obtained from Jedi visible; it neither
 * creates that window nor passes it any input.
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
 * Open javadoc compiler frame
 *  
 */
public class OpenJavaDocCompilerFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenJavaDocCompilerFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenJavaDocCompilerFrame() {
		super("jedi-open-javadoc-compiler-frame");
		// SHORT_DESCRIPTION serves as the tooltip of buttons built from this action, and its text
		// comes from Helper.GRS.
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenJavaDocCompilerFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		Jedi.getJavaDocCompilerFrame().setVisible(true);
	}

}
