package de.melsatix.jedi.actions;

import de.melsatix.jedi.ws.WSDDManagerFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * This action opens the WSDD manager. The WSDD manager is used
 * for publishing java classes to Apache Axis.
 * @see de.melsatix.jedi.ws.WSDDManagerFrame
 *
 */
public class Tools_OpenWSDDManagerFrame extends AbstractAction {
	/**
	 * Log4j logger for this class.
	 */
	private static final Logger LOGGER = Logger.getLogger(Tools_OpenWSDDManagerFrame.class);

	/**
	 * Instance of the wsdd manager frame.
	 */
	final WSDDManagerFrame frame = new WSDDManagerFrame();

	/**
	 * Constructs the action object.
	 */
	public Tools_OpenWSDDManagerFrame() {
		super("jedi-open-wsdd-manager-frame");
		putValue(SHORT_DESCRIPTION, Helper.GRS("Tools_OpenWSDDManagerFrame.Description"));
	}

	/**
	 * Executes the requested action.
	 * @param event action event that requested this action
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		// The frame comes from a field initialized when the action is constructed. Each invocation
		// shows that single instance again rather than creating another.
		frame.setVisible(true);
	}
}
