/*
 * Saves the pending changes of the project currently open in the editor.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * <p>Saves the changes of the current project.</p>
 * 
 */

public class SaveProject extends AbstractAction {
  
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.SaveProject");
  
  /**
   * <p>Creates Action.</p>
   */
  
  public SaveProject() {
    super("jedi-save-project");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("SaveProject.Description"));
  }
  
  /**
   * <p>Saves project.</p>
   * 
   * @param ev unused.
   */      
  
  public void actionPerformed(ActionEvent ev) {
    // Only the current project is saved. RestoreProject calls the same saveChanges before it lists
    // the backups.
    Jedi.getEditor().getProject().saveChanges();
  }
  
}
