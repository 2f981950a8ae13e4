/*
 * Swing action that shows a source wizard window; unlike the other open actions it owns that
 * window and creates it in a field initializer.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.sourcewizard.JediSourceWizardFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * JEdI INTERNAL API
 * 
 * 
 * Open source wizard frame
 *  
 */
public class OpenSourceWizardFrame extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(OpenSourceWizardFrame.class.getName());
	/**
	 * Created once as the action is constructed and reused on every run, so each instance of this
	 * action has its own separate window.
	 */
	private JediSourceWizardFrame frame = new JediSourceWizardFrame();

	/**
	 * Create action
	 */
	public OpenSourceWizardFrame() {
		super("jedi-open-source-wizard-frame");
		putValue(Action.SHORT_DESCRIPTION, Helper.GRS("OpenSourceWizardFrame.Description"));
	}

	/**
	 * run action
	 */
	public void actionPerformed(ActionEvent ev) {
		frame.setVisible(true);
	}

}
