/*
 * Asks the user to confirm deleting the packages selected in the editor, then deletes them one by
 * one from the editor's project and reports each one that fails. Afterwards it clears the compiler
 * errors and passes the same project object back to the editor with setProject. The private
 * handler works the same way but only on the editor's current package.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Delete package.
 */
public class DeletePackage extends AbstractAction {
	/**
	 * logger
	 */
	private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.DeletePackage");
	
	/**
	 * constructor
	 */
	public DeletePackage() {
		super("jedi-delete-package");
		this.putValue(AbstractAction.SHORT_DESCRIPTION,Helper.GRS("DeletePackage.Description"));
	}
	
	/**
	 * The action performed.<br>
	 *  
	 * @param 		evt 		the action event
	 */
	public void actionPerformed(ActionEvent evt) {
		JediPackage[] pcs = Jedi.getEditor().getSelectedPackages();
		
		// An empty selection only beeps; nothing is asked or deleted.
		if(pcs.length == 0) {
			SwingUtils.beep();
			return;
		}
		
		boolean answer = false;
		// With several packages, their full names are joined one per line, each prefixed by "- ".
		// For packages a.b and a.c, the question gets "- a.b\n- a.c\n".
		if(pcs.length > 1) {
			String pnames = "";
			for(int i = 0; i < pcs.length; i++) {
				pnames += "- " + pcs[i].getFullName() + "\n";
			}
			answer = JReqTools.showQuestion(Jedi.getEditor(),
				Helper.GRS("DeletePackage.Question2",pnames));
			
		} else {
			answer = JReqTools.showQuestion(Jedi.getEditor(),
			Helper.GRS("DeletePackage.Question1",pcs[0].getFullName()));
		}
		
		// Declining leaves the project untouched.
		if(!answer)
			return;
		
		JediProject project = Jedi.getEditor().getProject();
		
		// A failed delete shows an error with the package's short name but does not stop the loop,
		// so the remaining packages are still tried.
		for(int i = 0; i < pcs.length; i++) {
			if(!project.delete(pcs[i])) {
				JReqTools.showError(Jedi.getEditor(),
					Helper.GRS("DeletePackage.Error1",pcs[i].getName()));
			}
		}
		
		// Runs after every delete attempt, even when some failed.
		Jedi.getCompilerFrame().clearErrors();
		Jedi.getEditor().setProject(project);
	}

	/**
	 * The action performed.<br>
	 *  
	 * @param 		evt 		the action event
	 */
	private void actionPerformed_20040428(ActionEvent evt) {
		JediPackage pc = Jedi.getEditor().getCurrentPackage();
		
		// Unlike the public handler, this one asks with the short package name instead of the full
		// one.
		if(pc == null) {
			SwingUtils.beep();
			return;
		}
		
		if(!JReqTools.showQuestion(Jedi.getEditor(),
			Helper.GRS("DeletePackage.Question1",pc.getName())))
		return;
		
		if(!Jedi.getEditor().getProject().delete(pc)) {
			JReqTools.showError(Jedi.getEditor(),
				Helper.GRS("DeletePackage.Error1",pc.getName()));
		}
		
		Jedi.getCompilerFrame().clearErrors();
		Jedi.getEditor().setProject(Jedi.getEditor().getProject());
	}
}
