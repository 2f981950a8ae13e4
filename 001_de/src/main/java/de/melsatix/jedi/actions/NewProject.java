/*
 * Builds a project from the name picked in the project manager, running a JediProjectLoader under
 * a ProgressTracker, and makes it the editor's project. Unlike the load action, it leaves the
 * compiler errors as they are.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProjectLoader;
import de.melsatix.jreqtools.ProgressTracker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Create new project.
 */
public class NewProject extends AbstractAction {
	/**
	 * logger
	 */
	private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.NewProject");
	
	/**
	 * constructor
	 */
	public NewProject() {
		super("jedi-new-project");
		this.putValue(AbstractAction.SHORT_DESCRIPTION,Helper.GRS("NewProject.Description"));
	}
	
	/**
	 * The action performed.<br>
	 *  
	 * @param 		evt 		the action event
	 */
	public void actionPerformed(ActionEvent evt) {
		// Any result other than 1 cancels.
		if(Jedi.getProjectManager().request() != 1)
			return;
		
		JediProjectLoader jpl = new JediProjectLoader(Jedi.getProjectManager().getProjectName());
		ProgressTracker pt = new ProgressTracker(
			jpl.getDescriptionForTitle(),
			jpl.getDescriptionMessage(),
			jpl);
		pt.start(Jedi.getEditor());

		// The project is read from the loader only after the tracker has been started.
		Jedi.getEditor().setProject(jpl.getProject());
	}
}
