package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.tools.ChainsawFrame;
import de.melsatix.jreqtools.IntegerRequester;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * This is an action for opening the Chainsaw log viewer frame.
 *
 */
public class Tools_OpenChainsawFrame extends AbstractAction {

	/**
	 * Log4j logger of this class.
	 */
	private static final Logger LOGGER = Logger.getLogger(Tools_OpenChainsawFrame.class);

	/**
	 * Construct the action.
	 */
	public Tools_OpenChainsawFrame() {
		super("jedi-open-chainsaw-frame");
		putValue(SHORT_DESCRIPTION, Helper.GRS("Tools_OpenChainsawFrame.Description"));
	}

	/**
	 * Execute the action. Requests a port number and opens
	 * a Chainsaw frame listening on it.
	 * @param event action event that requested this action
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		LOGGER.debug("requesting port number");
		// A new requester is built on each run, always starting at 4445. The previously entered
		// port is not remembered.
		final IntegerRequester ir = new IntegerRequester(
			Helper.GRS("Tools_OpenChainsawFrame.RequestPort.Title"),
			Helper.GRS("Tools_OpenChainsawFrame.RequestPort.Message"), 4445);
		// Any result other than 0 counts as a cancel, and no frame is opened.
		if (ir.request(Jedi.getEditor()) != 0) {
			return;
		}

		LOGGER.debug("opening frame with port number " + ir.getInteger());
		final ChainsawFrame cf;
		// Each confirmed run creates another frame, so repeated use opens several frames.
		cf = new ChainsawFrame(ir.getInteger());
		cf.setVisible(true);
	}
}
