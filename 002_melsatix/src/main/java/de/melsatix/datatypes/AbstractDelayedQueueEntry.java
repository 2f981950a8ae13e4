/*
 * Base for entries of a java.util.concurrent.DelayQueue. enableDelay sets an absolute deadline,
 * and getDelay reports the time left until it. compareTo orders entries by deadline, then by
 * creation time, so entries with equal deadlines come out oldest first.
 */
package de.melsatix.datatypes;

import java.util.Date;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class AbstractDelayedQueueEntry<T>
    implements Delayed {

  /**
   * Absolute deadline in epoch milliseconds; 0 means none was set, and getDelay then reports 0 so
   * the entry is ready at once.
   */
  protected long endOfDelay = 0;
  protected final Date requestTime = new Date();


  public int compareTo(Delayed d) {
    AbstractDelayedQueueEntry other = (AbstractDelayedQueueEntry)d;
    if (endOfDelay < other.endOfDelay)
      return -1;
    if (endOfDelay > other.endOfDelay)
      return 1;
    return requestTime.compareTo(other.requestTime);
  }


  public void enableDelay(long seconds) {
    endOfDelay = System.currentTimeMillis() + (seconds * 1000);
  }


  public long getDelay(TimeUnit timeUnit) {
    if (endOfDelay == 0)
      return 0;
    return timeUnit.convert(endOfDelay - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
  }
}
