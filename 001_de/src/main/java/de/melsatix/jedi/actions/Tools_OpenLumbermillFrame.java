package de.melsatix.jedi.actions;

import de.melsatix.jedi.tools.LumbermillFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * This action opens the Lumbermill frame.
 * @see de.melsatix.jedi.tools.LumbermillFrame
 *
 */
public class Tools_OpenLumbermillFrame extends AbstractAction {
	/**
	 * Log4j logger for this class.
	 */
	private static final Logger LOGGER = Logger.getLogger(Tools_OpenLumbermillFrame.class);

	/**
	 * Instance of the lumbermill frame.
	 */
	final LumbermillFrame lmf = new LumbermillFrame();

	/**
	 * Constructs the action object.
	 */
	public Tools_OpenLumbermillFrame() {
		super("jedi-open-lumbermill-frame");
		putValue(SHORT_DESCRIPTION, Helper.GRS("Tools_OpenLumbermillFrame.Description"));
	}

	/**
	 * Executes the requested action.
	 * @param event action event that requested this action
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		// The frame is created once together with the action. Every invocation shows that same
		// instance again instead of building a new one.
		lmf.setVisible(true);
	}
}
