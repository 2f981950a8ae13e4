/*
 * Base for jobs run by Cron, which calls execute and then checks isFinished to decide whether to
 * requeue. A job can also carry string properties. createCronJob builds a job that reflectively
 * calls a no-argument method on a given object on each run.
 */
package de.melsatix.datatypes;

import de.melsatix.swing.HPrivilegedAction;
import de.melsatix.util.ArrayUtils;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CronJob
    implements Runnable {

  /**
   * Volatile because it is set inside the job and read by the Cron thread after execute returns.
   */
  protected volatile boolean finished = false;
  private final Properties props = new Properties();


  protected void setFinished() {
    finished = true;
  }


  protected boolean isFinished() {
    return finished;
  }


  /**
   * Hook that runs the job on the calling thread; subclasses can override it to run the job
   * elsewhere.
   */
  protected void execute() {
    run();
  }


  public synchronized Object setProperty(String key, String value) {
    return props.setProperty(key, value);
  }


  public String getProperty(String key, String defaultValue) {
    return props.getProperty(key, defaultValue);
  }


  public String getProperty(String key) {
    return props.getProperty(key);
  }


  public static CronJob createCronJob(final Object parentClass, final String methodName) {
    try {
      // Only checks that the method exists and logs a warning if it does not. getDeclaredMethod
      // sees only methods declared in the object's own class, not inherited ones. The job is
      // returned either way.
      parentClass.getClass().getDeclaredMethod(methodName);
    } catch (NoSuchMethodException x) {
      Logger.getLogger(Cron.class.getName()).log(Level.WARNING, "No such method: {0}.{1}()", ArrayUtils.toArray(new String[]{parentClass.getClass().getName(), methodName}));
    }
    CronJob result = new CronJob() {

      public void run() {
        try {
          Object method = AccessController.doPrivileged(new HPrivilegedAction(parentClass.getClass(), methodName));
          // Every failure is caught and logged, and the job never calls setFinished, so a
          // repeating job keeps being rescheduled.
          if (method == null)
            throw new NoSuchMethodException(parentClass.getClass().getName() + "." + methodName + "()");
          ((Method)method).invoke(parentClass);
        } catch (Exception x) {
          Logger.getLogger(Cron.class.getName()).log(Level.WARNING, "Can't execute " + methodName, x);
        }
      }
    };
    return result;
  }
}
