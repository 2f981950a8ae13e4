/*
 * Opens the tutorial in the help browser, building a localized URL from the tutorial folder below
 * Jedi's root directory and the base name JediTutorial.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * <p>Shows Jedi tutorial.</p>
 * 
 */

public class ShowTutorial extends AbstractAction {
  
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.ShowTutorial");

  /**
   * <p>Creates Action.</p>
   */
  
  public ShowTutorial() {
    super("jedi-help-tutorial");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("ShowTutorial.Description")); 
  }
  
  /**
   * <p>Shows tutorial.</p>
   * 
   * @param ev unused.
   */      
  
  public void actionPerformed(ActionEvent ev) {
    // The folder path is joined with File.separator, so it follows the local system's separator
    // before it is passed to createLocalizedURL.
    JediPrefs.getHelpBrowser().
       setURL(JediUtils.createLocalizedURL(JediPrefs.getRootDirectory() + File.separator + "tutorial", "JediTutorial"));
  }
  
}
