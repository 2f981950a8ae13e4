/*
 * Action that opens a print frame for the editor's current method in its current class and beeps
 * if either is missing. The frame is created on first use and reused, with class and method reset
 * before each show.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.frames.PrintFrame;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class Print extends AbstractAction {
  
  private static final Logger LOGGER =
   Logger.getLogger("de.melsatix.jedi.actions.Print");

  private PrintFrame frame = null;
  
  public Print() {
    super("jedi-print");
    putValue(SHORT_DESCRIPTION, Helper.GRS("Print.Description"));
  }
  public void actionPerformed(ActionEvent evt) {
    final JediClass c = Jedi.getEditor().getCurrentClass();
    final JediMethod m = Jedi.getEditor().getCurrentMethod();
    // Both are needed because the frame is given the class and the method.
    if (m == null || c == null) {
      SwingUtils.beep();
      return;
    }
    if (frame == null) frame = new PrintFrame();
    frame.setClass(c);
    frame.setMethod(m);
    frame.setVisible(true);
  }
  
}
