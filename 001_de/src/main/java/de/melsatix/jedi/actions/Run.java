/*
 * Runs the current project through the compiler frame, using whatever run method that frame
 * already holds. No method is chosen here.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * <p>Runs current project.</p>
 * 
 */

public class Run extends AbstractAction {
  
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.Run");
  
  /**
   * <p>Creates Action.</p>
   */
  
  public Run() {
    super("jedi-run");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("Run.Description")); 
  }
  
  /**
   * <p>Runs project.</p>
   * 
   * @param ev unused.
   */  
  
  public void actionPerformed(ActionEvent ev) {
    // Unlike Run2, no main method is looked up or set before running.
    Jedi.getCompilerFrame().run();
  }
  
}
