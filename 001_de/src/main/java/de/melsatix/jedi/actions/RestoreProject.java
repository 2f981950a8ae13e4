/*
 * Lets the user pick one of the current project's backup files and restores the project from it.
 * Pending changes are saved first. The backup directory is then listed for names that begin with
 * the project name and a hyphen. The chosen file is handed to the import dialog, and the name it
 * returns is used to open a fresh project.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * <p>Restores the current project from one of its backup files.</p>
 * 
 */

public class RestoreProject extends AbstractAction {
  
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.RestoreProject");
  
  /**
   * <p>Creates Action.</p>
   */
  
  public RestoreProject() {
    super("jedi-restore-project");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("RestoreProject.Description"));
  }
  
  /**
   * <p>Restores project.</p>
   * 
   * @param ev unused.
   */      
  
  public void actionPerformed(ActionEvent ev) {
    
    final String projectName = Jedi.getEditor().getProject().getName();
    Jedi.getEditor().getProject().saveChanges();
    
    // File.list returns null when the directory cannot be read, so both null and an empty array
    // end the action with a message.
    String[] files = JediProject.backupDir.list(new FilenameFilter() {
        public boolean accept(File dir, String name) {
          return name.startsWith(projectName + "-");
        }
      });
    if (files == null || files.length == 0) {
      JReqTools.showMessage(Jedi.getEditor(), 
                            Helper.GRS("RestoreProject.Error.NoBackupFilesFound"));
      return;
    }  
    // Plain string order sorts the backups of one project by the text after the hyphen.
    Arrays.sort(files);
    
    Object o = JReqTools.requestObject(Jedi.getEditor(), 
                                       Helper.GRS("RestoreProject.Title"),
                                       Helper.GRS("RestoreProject.Message"),
                                       files);
    // A null choice means the requester was closed without a selection.
    if (o == null) return;
    String name = Jedi.getImportDialog().doImport_JPF(new File(JediProject.backupDir, (String)o));
    // The restored files are loaded anew, so the editor shows them instead of the objects it held.
    if (name != null) Jedi.getEditor().setProject(new JediProject(name));
    
  }  
  
}
