/*
 * Asks the user for a Java identifier, creates an annotation of that name in the editor's current
 * package and opens its properties frame. The string requester is built on first use, registered
 * with Jedi's preferences under a fixed key and reused on later triggers.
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

public class AddAnnotation extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddAnnotation");
	private StringRequester req = null;

	// constructors *****************************************************
	public AddAnnotation()
		{
		super("jedi-add-annotation");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddAnnotation.Description"));
		}

	// public methods ***************************************************
	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
	{
		final JediPackage p = Jedi.getEditor().getCurrentPackage();

		// Without a current package there is nowhere to add the annotation, so the action only
		// beeps.
		if (p == null)
			{
			SwingUtils.beep();
			return;
			}

		// Created once, so addPrefs registers the dialog a single time and the dialog keeps its
		// state between uses.
		if (this.req == null)
			{
			this.req = new StringRequester(Helper.GRS("AddAnnotation.DialogTitle"),
					Helper.GRS("AddAnnotation.DialogMessage"), "");
			this.req.setStringChecker(StringCheckers.getJavaIdentifierChecker());

			Jedi.addPrefs("Actions.AddAnnotation.Dialog", this.req);
			}

		// Refreshed on every trigger because the current package, and so its list of choices, can
		// change between calls.
		this.req.setDefaultChoices(p.getCIEAList());

		// Any result other than 0 ends the action with the package unchanged.
		if (this.req.request(Jedi.getEditor()) != 0) { return; }

		Jedi.getEditor().makeNewAnnotation(this.req.getString(), null).getPropertiesFrame().setVisible(true);
			}
}
