/*
 * Starts Jedi's source wizard through the static JediSourceWizard.start. The action holds no state
 * of its own.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.sourcewizard.JediSourceWizard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * <p>Starts Jedi's source wizard.</p>
 * 
 */

public class StartSourceWizard extends AbstractAction {
  
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.StartSourceWizard");
  
  /**
   * <p>Creates Action.</p>
   */
  
  public StartSourceWizard() {
    super("jedi-start-source-wizard");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("StartSourceWizard.Description"));
  }
  
  /**
   * <p>Shows SourceWizard.</p>
   * 
   * @param ev unused.
   */  
  
  public void actionPerformed(ActionEvent ev) { 
    // Every invocation calls start again, and the event is ignored, so it may be null.
    JediSourceWizard.start(); 
  }
  
}
