/*
 * Asks the user for a Java identifier and creates a top-level interface with that name in the
 * editor's current package, then shows the new interface's properties frame. The requester is
 * built once per action, restricted to Java identifiers and registered with Jedi's preferences. If
 * there is no current package, the action only beeps.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AddInterface extends AbstractAction {

	private static final Logger LOGGER = Logger
			.getLogger("de.melsatix.jedi.actions.AddInterface");

	private final StringRequester req = new StringRequester(Helper
			.GRS("AddInterface.DialogTitle"), Helper
			.GRS("AddInterface.DialogMessage"), "");

	public AddInterface() {
		super("jedi-add-interface");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddInterface.Description"));
		req.setStringChecker(StringCheckers.getJavaIdentifierChecker());
		Jedi.addPrefs("Actions.AddInterface.Requester", req);
	}

	public void actionPerformed(ActionEvent e) {

		final JediPackage jp = Jedi.getEditor().getCurrentPackage();

		if (jp == null) {
			SwingUtils.beep();
			return;
		}

		// names already used in the current package
		req.setDefaultChoices(jp.getCIEAList());

		//
		// Request interface name
		//
		if (req.request(Jedi.getEditor()) != 0) {
			// Any requester result other than 0 cancels, and no interface is created.
			return;
		}

		Jedi.getEditor().makeNewInterface(req.getString(), null)
				.getPropertiesFrame().setVisible(true);
	}
}
