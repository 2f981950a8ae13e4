package de.melsatix.datatypes;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

public abstract class UICronJob
    extends CronJob {

  @Override
  protected void execute() {
    // Runs the job on the Swing event thread and waits for it, so Cron sees a setFinished of this
    // run before it reschedules. The job's exceptions are only logged.
    try {
      SwingUtilities.invokeAndWait(this);
    } catch (InterruptedException | InvocationTargetException x) {
      Logger.getLogger(Cron.class.getName()).log(Level.WARNING, null, x);
    }
  }
}
