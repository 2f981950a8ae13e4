/*
 * Creates an inner class inside the editor's single current class and opens the new class's
 * properties frame. It reuses AddClass.Requester under its own title and preference key, then adds
 * whatever stub methods the user ticked. It refuses multiple selected classes, no current class
 * and interfaces.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AddInnerClass extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddInnerClass");
	/**
	 * A separate Requester instance from AddClass's, so the two dialogs keep their own text, check
	 * boxes and stored preferences.
	 */
	private final AddClass.Requester requester = new AddClass.Requester();

	// constructors *****************************************************
	public AddInnerClass()
		{
		super("jedi-add-inner-class");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddInnerClass.Description"));
		this.requester.setTitle(Helper.GRS("AddInnerClass.Title"));

		Jedi.addPrefs("Actions.AddInnerClass.Dialog", this.requester);
		}

	// public methods ***************************************************
	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
		{
		// Checked first, so a multiple selection is refused before the current class is looked at.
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

		if (jc.isInterface())
			{
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddInnerClass.Error.IsInterface"));
			return;
			}

		// The requester's prepareForRequest fills the name list from the editor's current package,
		// not from jc.
		if (this.requester.request(Jedi.getEditor()) != 0) { return; }

		// jc becomes the enclosing class; 0 from the dialog is the only path that reaches this
		// call.
		final JediClass newJC = Jedi.getEditor().makeNewInnerClass(jc, this.requester.getClassName());

		// Example: with equals and toString ticked, the new class gets equals, hashCode and
		// toString.
		if (this.requester.createEquals.isSelected())
			{
			newJC.addMethod("equals");
			newJC.addMethod("hashCode");
			}

		if (this.requester.createFinalize.isSelected())
			{
			newJC.addMethod("finalize");
			}

		if (this.requester.createMain.isSelected())
			{
			newJC.addMethod("main");
			}

		if (this.requester.createToString.isSelected())
			{
			newJC.addMethod("toString");
			}

		newJC.getPropertiesFrame().setVisible(true);
		}
	}
