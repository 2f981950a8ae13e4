package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class About extends AbstractAction
	{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.About");
	
	// constructors *****************************************************
	public About()
		{
		super("jedi-about");
		putValue(SHORT_DESCRIPTION, Helper.GRS("About.Description"));
		}

	// public methods ***************************************************
	// implementation of remaining abstract methods of associated tasks
	// *******************************************************
	public void actionPerformed(final ActionEvent e)
		{
		final StringBuilder sb = new StringBuilder();
		sb.append("Jedi v").append(Jedi.getVersionString()).append('\n');
		sb.append('\n');
		sb.append(Jedi.getCopyright()).append('\n');
		sb.append(Jedi.getAuthor()).append(" <").append(Jedi.getEMail()).append(">").append('\n');
		sb.append('\n');
		sb.append(Helper.GRS("About.ThanksTo")).append('\n');
		sb.append("Alex Example, Sam Sample, Chris Demo,\n");
		sb.append("Pat Placeholder").append('\n');
		sb.append('\n');
		sb.append(Helper.GRS("About.MoreInformation")).append('\n');
		// The editor is passed as the parent component of the message.
		JReqTools.showAboutMessage(Jedi.getEditor(), sb.toString());
		}
	}
