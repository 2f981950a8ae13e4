/*
 * Creates an enumeration nested in the editor's single current class from a user-entered Java
 * identifier, then opens its properties frame. It refuses multiple selected classes, no current
 * class, and a current class that is itself an enumeration. The string requester is created on
 * first use, registered with Jedi's preferences and reused afterwards.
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

public class AddInnerEnumeration extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddInnerEnumeration");
	private StringRequester req = null;

	// constructors *****************************************************
	public AddInnerEnumeration()
		{
		super("jedi-add-inner-enumeration");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddInnerEnumeration.Description"));
		}

	// public methods ***************************************************
	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
		{
		// The selection count is checked before the current class, so two selected classes give an
		// error instead of acting on one of them.
		if (Jedi.getEditor().getSelectedClasses().length > 1)
			{
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.MultipleSelection"));
			return;
			}

		final JediClass jc = Jedi.getEditor().getCurrentClass();

		if (jc == null)
			{
			SwingUtils.beep();
			return;
			}

		// Only enumerations are refused here; interfaces and annotations pass this check.
		if (jc.isEnumeration())
			{
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddInnerEnumeration.Error1"));
			return;
			}

		if (this.req == null)
			{
			this.req = new StringRequester(Helper.GRS("AddInnerEnumeration.DialogTitle"),
					Helper.GRS("AddInnerEnumeration.DialogMessage"), "");
			this.req.setStringChecker(StringCheckers.getJavaIdentifierChecker());

			Jedi.addPrefs("Actions.AddInnerEnumeration.Dialog", this.req);
			}

		// Choices come from getCIEAList on jc's parent and are refreshed on every trigger, since
		// the current class can change between uses.
		this.req.setDefaultChoices(jc.getParent().getCIEAList());

		// A non-zero result means nothing is created.
		if (this.req.request(Jedi.getEditor()) != 0) { return; }

		// jc is passed as the enclosing type for the new enumeration.
		Jedi.getEditor().makeNewInnerEnumeration(jc, this.req.getString()).getPropertiesFrame().setVisible(true);
		}
	}
