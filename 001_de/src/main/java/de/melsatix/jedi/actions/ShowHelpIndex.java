/*
 * Opens the start page of Jedi's help in the help browser, using a localized URL built from the
 * help directory and the base name index.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * <p>Shows start page of Jedi help.</p>
 * 
 */

public class ShowHelpIndex extends AbstractAction {
  
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.ShowHelpIndex");
  
  /**
   * <p>Creates Action.</p>
   */
  
  public ShowHelpIndex() {
    super("jedi-help-index");
    // Swing uses SHORT_DESCRIPTION as the tooltip text of buttons built from this action. The
    // string given to super becomes the action's NAME.
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("ShowHelpIndex.Description"));
  }
  
  /**
   * <p>Shows the help index page.</p>
   * 
   * @param ev unused.
   */      
  
  public void actionPerformed(ActionEvent ev) {
    JediPrefs.getHelpBrowser().setURL(JediUtils.createLocalizedURL(JediPrefs.getHelpDirectory(), "index"));
  }
  
}
