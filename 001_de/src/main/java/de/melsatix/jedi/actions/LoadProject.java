/*
 * Loads the project chosen in the project manager and makes it the editor's project. The loader
 * runs under a ProgressTracker started on the editor. After that the compiler errors are cleared
 * and the loader's project is set.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProjectLoader;
import de.melsatix.jreqtools.ProgressTracker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Load project.
 */
public class LoadProject extends AbstractAction {
	/**
	 * logger
	 */
	private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.LoadProject");
	
	/**
	 * constructor
	 */
	public LoadProject() {
		super("jedi-load-project");
		this.putValue(AbstractAction.SHORT_DESCRIPTION,Helper.GRS("LoadProject.Description"));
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
		Jedi.getCompilerFrame().clearErrors();
		// The project is read from the loader only after the tracker has been started.
		Jedi.getEditor().setProject(jpl.getProject());
	}
}
