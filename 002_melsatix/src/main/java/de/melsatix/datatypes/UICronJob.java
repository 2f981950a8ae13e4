package de.melsatix.datatypes;

import javax.swing.SwingUtilities;

public abstract class UICronJob
    extends CronJob {

  @Override
  protected void execute() {
    // Hands the job to the Swing event thread, so Cron neither waits for it nor sees its
    // exceptions.
    SwingUtilities.invokeLater(this);
  }
}
