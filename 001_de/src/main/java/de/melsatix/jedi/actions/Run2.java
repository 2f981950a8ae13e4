/*
 * Runs the project after choosing which main method to start. With an event, the number of main
 * methods decides the path. None gives an error, and one is set and run at once. Several are
 * offered in a popup menu whose items each set their own method and run it. Without an event, the
 * compiler frame runs with its current run method.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.system.UIPreferences;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * <p>Runs current project.</p>
 * 
 */

public class Run2 extends AbstractAction {
  
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.Run2");
  
  /**
   * <p>Creates Action.</p>
   */
  
  public Run2() {
    super("jedi-run-with-selection");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("Run2.Description")); // NOI18N
  }
  
  /**
   * <p>Runs project.</p>
   * 
   * @param ev source may be JButton
   */      
  
  public void actionPerformed(ActionEvent ev) {
    
    if (ev != null) {
      
      final JediMethod[] mainMethods = Jedi.getEditor().getProject().getMainMethods();
      if (mainMethods.length == 0) {
        JReqTools.showError(Jedi.getEditor(), Helper.GRS("Run.Error.NoMainClass"));
        return;
      }
      else if (mainMethods.length == 1) {
        Jedi.getCompilerFrame().setRunMethod(mainMethods[0]);
        Jedi.getCompilerFrame().run();
      }
      else {
        
        JPopupMenu popup = new JPopupMenu("Run");
        Font mkFont = UIPreferences.getAcceleratorFont();
        for (int i=0; i<mainMethods.length; i++) {
          // Each item captures its own final method, so choosing it runs that method and not the
          // last one in the loop.
          final JediMethod current = mainMethods[i];
          JMenuItem item = popup.add(current.getFullName());
          item.setFont(mkFont);
          item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
              Jedi.getCompilerFrame().setRunMethod(current);
             
              Jedi.getCompilerFrame().run();
            }
          });
        }
        // The event source must be a JComponent, such as the button that fired the event. The
        // popup opens at that component's top left corner.
        popup.show((JComponent)ev.getSource(), 0, 0);
        
        
      }
      
    }
    else Jedi.getCompilerFrame().run();
    
    
    
  }
  
}
