/*
 * Runs CronJobs on one shared background thread, created and started by the first call to
 * getInstance. add wraps a job and its period in a Data entry, with a deadline that many seconds
 * ahead, and puts it in a DelayQueue. run takes each entry once its deadline passes, executes the
 * job, and requeues it with a fresh deadline unless it was added as once or the job reports itself
 * finished.
 */
package de.melsatix.datatypes;

import java.util.concurrent.DelayQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Cron
    extends Thread {

  public static final int ONE_SECOND = 1;
  public static final int ONE_MINUTE = 60 * ONE_SECOND;
  public static final int ONE_HOUR = 60 * ONE_MINUTE;
  public static final int ONE_DAY = 24 * ONE_HOUR;
  public static final int ONE_WEEK = 7 * ONE_DAY;

  /**
   * Queue entry holding the job and its period in seconds. The period is reused on every requeue.
   */
  private class Data
      extends AbstractDelayedQueueEntry<CronJob> {

    CronJob cronJob;
    int seconds;
    boolean once = false;


    public Data(CronJob cronJob, int seconds, boolean once) {
      this.cronJob = cronJob;
      this.seconds = seconds;
      this.once = once;
    }
  }
  private final DelayQueue<Data> queue = new DelayQueue<Data>();
  private static Cron instance = null;
  private boolean running = true;


  protected Cron() {
    setName("JavaGPE-Cron");
    setPriority(NORM_PRIORITY);
  }


  public synchronized static Cron getInstance() {
    if (instance == null) {
      instance = new Cron();
      instance.start();
    }
    return instance;
  }


  public synchronized void add(CronJob cronJob, int seconds) {
    add(cronJob, seconds, false);
  }


  public synchronized void add(CronJob cronJob, int seconds, boolean once) {
    Data data = new Data(cronJob, seconds, once);
    data.enableDelay(seconds);
    queue.add(data);
  }


  @Override
  public void run() {
    while (running) {
      try {
        // Blocks until the entry with the earliest deadline is due.
        Data data = queue.take();
        try {
          data.cronJob.execute();
        } catch (Exception x) {
          Logger.getLogger(Cron.class.getName()).log(Level.SEVERE, null, x);
        } finally {
          // Requeueing sits in finally, so a job that throws is still rescheduled. The new
          // deadline counts from the end of the run, so a 5-second job that takes 2 s starts about
          // every 7 s.
          if ((!data.once) && (!data.cronJob.isFinished())) {
            data.enableDelay(data.seconds);
            queue.add(data);
          }
        }
      } catch (InterruptedException ex) {
        Logger.getLogger(Cron.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }


  public static void main(String[] args) {
    CronJob r1 = new CronJob() {

      public void run() {
        System.out.println(getClass().getName());
      }
    };
    CronJob r2 = new CronJob() {

      public void run() {
        System.out.println(getClass().getName());
      }
    };
    CronJob r3 = new CronJob() {

      public void run() {
        System.out.println(getClass().getName());
      }
    };
    CronJob r4 = new CronJob() {

      public void run() {
        System.out.println(getClass().getName());
      }
    };
    // r1 repeats every second, r2 runs once after 5 s, and r3 and r4 repeat every 10 s and 15 s.
    getInstance().add(r1, ONE_SECOND);
    getInstance().add(r2, 5 * ONE_SECOND, true);
    getInstance().add(r3, 10 * ONE_SECOND);
    getInstance().add(r4, 15 * ONE_SECOND);
  }
}
