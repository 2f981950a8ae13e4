/*
 * Lets the user pick one or more image files and hands all of them to the editor's addIcons. The
 * file requester is created on the first trigger with multi-selection and three suffix filters,
 * registered with Jedi's preferences and kept for later triggers, so its state persists between
 * uses.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.FileFilter;
import de.melsatix.jreqtools.FileRequester;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class AddIcon extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.AddIcon");
	FileRequester fileRequester = null;

	// constructors *****************************************************
	public AddIcon()
		{
		super("jedi-add-icon");
		putValue(SHORT_DESCRIPTION, Helper.GRS("AddIcon.Description"));
		}

	// public methods ***************************************************
	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
		{
		if (this.fileRequester == null)
			{
			this.fileRequester = new FileRequester();
			// Multi-selection is why getFiles is used, returning an array rather than a single
			// file.
			this.fileRequester.setMultiSelection(true);

			// Filters are added in this order: .jpg, .gif, then .png; each pairs a suffix with a
			// description from Helper.GRS.
			this.fileRequester.addChoosableFileFilter(new FileFilter.SuffixFileFilter(".jpg", Helper.GRS("AddIcon.FileFilter2")));
			this.fileRequester.addChoosableFileFilter(new FileFilter.SuffixFileFilter(".gif", Helper.GRS("AddIcon.FileFilter1")));
			
			// add PNG suffix filter 
			this.fileRequester.addChoosableFileFilter(new FileFilter.SuffixFileFilter(".png", Helper.GRS("AddIcon.FileFilter.png")));

			Jedi.addPrefs("Actions.AddIcon.FileRequester", this.fileRequester);
			}

		// Any result other than 0 ends the action before addIcons is reached.
		if (this.fileRequester.request(Jedi.getEditor()) != 0) { return; }

		final File [] iconFiles = this.fileRequester.getFiles();

		// The whole array goes to the editor in one call.
		Jedi.getEditor().addIcons(iconFiles);
		}
	}
