/*
 * Lets the user pick which of the project's main methods the compiler frame will run. The choice
 * is remembered in the preferences under methodToRun. A single select requester is built with the
 * action, given a method renderer and registered with Jedi's preferences. It is refilled with the
 * current main methods on each call.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.misc.JediMethodListCellRenderer;
import de.melsatix.jreqtools.SelectRequester;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * <p>Selects main method for running from all main methods in the project.</p>
 * 
 */

public class SelectMainMethod extends AbstractAction {
  
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.SelectMainMethod");
  
  final SelectRequester requester = 
      new SelectRequester(Helper.GRS("SelectMainMethod.Title"),
                              Helper.GRS("SelectMainMethod.Message"),
                              null);
  
  /**
   * <p>Creates Action.</p>
   */
  
  public SelectMainMethod() {
    super("jedi-select-main-method");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("SelectMainMethod.Description"));
    requester.setListCellRenderer( new JediMethodListCellRenderer(2) );
    Jedi.addPrefs("Actions.SelectMainMethod.Requester", requester);
  }
  
  /**
   * <p>Selects main method.</p>
   * 
   * @param ev unused.
   */  
  
  public void actionPerformed(ActionEvent ev) {
    
    JediMethod[] mainMethods = Jedi.getEditor().getProject().getMainMethods();
    
    // The preselected entry is the frame's current run method. Only when the frame has none is the
    // stored methodToRun name compared against each method's full name, and the loop stops at the
    // first match.
    String name = JediPrefs.getProperty("methodToRun");
    JediMethod jm = Jedi.getCompilerFrame().getRunMethod();
    for (int i=0; jm == null && i<mainMethods.length; i++) 
      if (name.equals(mainMethods[i].getFullName())) jm = mainMethods[i];
    
    requester.setValues(mainMethods);
    requester.setSelectedValue(jm);
    // Any result other than 0 leaves both the run method and the stored name unchanged.
    if ( requester.request(Jedi.getEditor()) != 0) return;
    
    Jedi.getCompilerFrame().setRunMethod( (JediMethod)requester.getSelectedValue() );
    JediPrefs.putProperty("methodToRun", ((JediMethod)requester.getSelectedValue()).getFullName());
    
  }
  
}
