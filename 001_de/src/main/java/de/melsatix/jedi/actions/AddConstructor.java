/*
 * Adds a constructor to the editor's current class and opens its properties frame. The action
 * refuses when no class is current, when the class is an interface, or when it is an annotation.
 * The checks run in that order, so an interface gets an error while an annotation gets only an
 * informational message.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AddConstructor extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddConstructor");

	// constructors *****************************************************
	public AddConstructor()
		{
		super("jedi-add-constructor");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddConstructor.Description"));
		}

	// public methods ***************************************************
	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
		{
		final JediClass jc = Jedi.getEditor().getCurrentClass();

		// With no current class the action only beeps; no dialog is shown.
		if (jc == null)
			{
			SwingUtils.beep();
			return;
			}

		if (jc.isInterface())
			{
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("AddConstructor.Error.Interface"));
			return;
			}
		if (jc.isAnnotation())
			{
			JReqTools.showMessage(Jedi.getEditor(), Helper.GRS("Message.LimitedAnnotationSupport"));
			return;
			}

		// jc serves only the checks above and is not passed to makeNewConstructor.
		Jedi.getEditor().makeNewConstructor(null).getPropertiesFrame().setVisible(true);
		}
	}
