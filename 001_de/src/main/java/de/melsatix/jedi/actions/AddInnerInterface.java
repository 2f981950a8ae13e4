/*
 * Asks the user for a Java identifier and creates an inner interface with that name inside the
 * editor's current class, then opens the new interface's properties frame. One requester is built
 * per action instance, given an identifier checker and registered with Jedi's preferences, and
 * every invocation reuses it. Before asking for a name, actionPerformed refuses a multiple
 * selection, beeps when there is no current class, and shows an error when the current class is
 * itself an interface.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AddInnerInterface extends AbstractAction {

	private static final Logger LOGGER = Logger
			.getLogger("de.melsatix.jedi.actions.AddInnerInterface");

	private final StringRequester req = new StringRequester(Helper
			.GRS("AddInnerInterface.DialogTitle"), Helper
			.GRS("AddInnerInterface.DialogMessage"), "");

	public AddInnerInterface() {
		super("jedi-add-inner-interface");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddInnerInterface.Description"));
		req.setStringChecker(StringCheckers.getJavaIdentifierChecker());
		Jedi.addPrefs("Actions.AddInnerInterface.Dialog", req);
	}

	public void actionPerformed(ActionEvent e) {
		// The selection count is checked before the current class is read, so with two or more
		// classes selected no requester appears.
		if (Jedi.getEditor().getSelectedClasses().length > 1) {
			// there should be only one selected class
			JReqTools.showError(Jedi.getEditor(), Helper
					.GRS("Error.MultipleSelection"));
			return;
		}
		final JediClass jc = Jedi.getEditor().getCurrentClass();

		if (jc == null) {
			SwingUtils.beep();
			return;
		}
		
		// Only a non-interface class may host the new inner interface here; otherwise an error is
		// shown and nothing is created.
		if (jc.isInterface()) {
			JReqTools.showError(Jedi.getEditor(), Helper
					.GRS("AddInnerInterface.Error1"));
			return;
		}

		// names already used in the package of the selected class
		req.setDefaultChoices(jc.getParent().getCIEAList());

		//
		// Request interface name
		//
		if (req.request(Jedi.getEditor()) != 0) {
			// Any requester result other than 0 ends the action without creating anything.
			return;
		}

		Jedi.getEditor().makeNewInnerInterface(jc, req.getString())
				.getPropertiesFrame().setVisible(true);
	}
}
