/*
 * Swing action that shows the tip-of-the-day window obtained from Jedi; it holds no state of its
 * own.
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
 * Show tip of the day
 *  
 */
public class OpenTipOfTheDayFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenTipOfTheDayFrame.class.getName());

	/**
	 * Create action
	 */
	public OpenTipOfTheDayFrame() {
		super("jedi-show-tip-of-the-day");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenTipOfTheDayFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		// No tip is chosen here; only the window's visibility changes.
		Jedi.getTipOfTheDayFrame().setVisible(true);
	}

}
