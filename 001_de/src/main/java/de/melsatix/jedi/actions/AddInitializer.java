/*
 * Adds a static initializer to the editor's current class after the same three checks as
 * AddConstructor: no class beeps, an interface shows an error and an annotation shows a message.
 * Unlike AddConstructor, it opens no properties frame afterwards.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AddInitializer extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddInitializer");

	// constructors *****************************************************
	public AddInitializer()
		{
		super("jedi-add-initializer");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddInitializer.Description"));
		}

	// public methods ***************************************************
	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
		{
		final JediClass jc = Jedi.getEditor().getCurrentClass();

		if (jc == null)
			{
			SwingUtils.beep();
			return;
			}

		if (jc.isInterface())
			{
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddInitializer.Error.Interface"));
			return;
			}
		if (jc.isAnnotation())
			{
			JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Message.LimitedAnnotationSupport"));
			return;
			}

		// jc is not passed, and the value returned by makeNewStaticInitializer is not used.
		Jedi.getEditor().makeNewStaticInitializer(null);
		}
	}
