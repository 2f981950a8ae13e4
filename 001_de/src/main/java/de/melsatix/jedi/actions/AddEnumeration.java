/*
 * Asks for a Java identifier, creates an enumeration of that name in the editor's current package
 * and opens its properties frame. The requester is built on first use, registered with Jedi's
 * preferences under its own key and reused afterwards, with its default choices reset on each
 * trigger.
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

public class AddEnumeration extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddEnumeration");
	private StringRequester req = null;

	// constructors *****************************************************
	public AddEnumeration()
		{
		super("jedi-add-enumeration");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddEnumeration.Description"));
		}

	// public methods ***************************************************
	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
		{
		final JediPackage p = Jedi.getEditor().getCurrentPackage();

		// With no package to add to, the action only beeps.
		if (p == null)
			{
			SwingUtils.beep();
			return;
			}

		// Lazy creation limits the addPrefs registration to one per action instance.
		if (this.req == null)
			{
			this.req = new StringRequester(Helper.GRS("AddEnumeration.DialogTitle"),
					Helper.GRS("AddEnumeration.DialogMessage"), "");
			this.req.setStringChecker(StringCheckers.getJavaIdentifierChecker());

			Jedi.addPrefs("Actions.AddEnumeration.Dialog", this.req);
			}

		// Reset on every trigger, since the current package may differ from the one used last
		// time.
		this.req.setDefaultChoices(p.getCIEAList());

		// A non-zero result means the dialog was not confirmed, and nothing is created.
		if (this.req.request(Jedi.getEditor()) != 0) { return; }

		Jedi.getEditor().makeNewEnumeration(this.req.getString(), null).getPropertiesFrame().setVisible(true);
		}
	}
