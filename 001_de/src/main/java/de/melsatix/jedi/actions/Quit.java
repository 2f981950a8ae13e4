/*
 * Action that ends the application and also serves as a WindowListener, so closing the window runs
 * the same checks. Unless the system property jedi.runfrom is set, quitting is refused with an
 * error while the compiler frame's status is not IDLE, and the user must confirm it; with the
 * property set, the program exits at once.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jreqtools.JReqTools;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class Quit extends AbstractAction implements WindowListener {

  private static final Logger LOGGER =
   Logger.getLogger("de.melsatix.jedi.actions.Quit");

  public Quit() {
    super("jedi-quit");
    putValue(SHORT_DESCRIPTION, Helper.GRS("Quit.Description"));
  }

  public void actionPerformed(ActionEvent evt) {
    if (System.getProperty("jedi.runfrom") == null) {
      if ( Jedi.getCompilerFrame().getStatus() != CompilerFrame.Status.IDLE ) {
        JReqTools.showError( Jedi.getEditor(), Helper.GRS("Quit.Error") );
        return;
      }
      if ( !JReqTools.showQuestion( Jedi.getEditor(), Helper.GRS("Quit.Question") ) ) return;
    }
    // Reached only when both checks pass or jedi.runfrom is set; exits with status 0.
    Jedi.exit(0);
  }
  
  public void windowActivated(WindowEvent e)   { }
  public void windowClosed(WindowEvent e)      { }
  /**
   * A null event is enough because actionPerformed never reads it.
   */
  public void windowClosing(WindowEvent e)     { actionPerformed(null); }
  public void windowDeactivated(WindowEvent e) { }
  public void windowDeiconified(WindowEvent e) { }
  public void windowIconified(WindowEvent e)   { }
  public void windowOpened(WindowEvent e)      { }

}
