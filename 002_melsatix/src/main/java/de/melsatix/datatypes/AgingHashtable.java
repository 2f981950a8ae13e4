/*
 * A Dictionary whose entries expire once they have not been written for longer than maxAge
 * seconds. Each key is wrapped in a TimeStampedElement that records its last put. One low-priority
 * background thread, started when the class loads, wakes every second and sweeps every live table
 * through removeAgedElements. All access locks on data, and the sweep holds the instances lock
 * around each table's sweep. Only put refreshes an entry's age; get does not.
 */
package de.melsatix.datatypes;

import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgingHashtable<K, V>
    extends Dictionary<K, V> {

  // Weak keys, so a table that its user drops can be collected.
  private static final Set<AgingHashtable> instances = Collections.newSetFromMap(new WeakHashMap<AgingHashtable, Boolean>());
  /**
   * Keys are TimeStampedElement wrappers without their own equals or hashCode, so they match by
   * identity. get, put and remove therefore scan all keys and compare the wrapped data, which
   * costs linear time.
   */
  private final Hashtable<TimeStampedElement<K>, V> data = new Hashtable<TimeStampedElement<K>, V>();
  private final long maxAge; // in seconds

  static {
    Thread thread = new Thread() {

      @Override
      public void run() {
        setName("JavaGPE-AgingHashtableElementRemovalThread");
        setPriority(MIN_PRIORITY);
        while (true) {
          try {
            sleep(1000);
            synchronized (instances) {
              for (AgingHashtable h : instances) {
                h.removeAgedElements();
                yield();
              }
            }
          } catch (InterruptedException ex) {
            Logger.getLogger(AgingHashtable.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
      }
    };
    thread.start();
  }


  public AgingHashtable(long maxAgeInSeconds) {
    // A zero or negative age is raised to 1 second.
    maxAge = Math.max(1, maxAgeInSeconds);
    synchronized (instances) {
      instances.add(this); // for the removal thread
    }
  }


  @Override
  protected void finalize()
      throws Throwable {
    synchronized (instances) {
      instances.remove(this);
    }
    super.finalize();
  }


  @Override
  public int size() {
    synchronized (data) {
      return data.size();
    }
  }


  public void clear() {
    synchronized (data) {
      data.clear();
    }
  }


  @Override
  public boolean isEmpty() {
    synchronized (data) {
      return data.isEmpty();
    }
  }


  @Override
  public Enumeration<K> keys() {
    synchronized (data) {
      Vector<K> result = new Vector<K>();
      for (TimeStampedElement<K> e : data.keySet()) {
        result.add(e.getData());
      }
      return result.elements();
    }
  }


  @Override
  public Enumeration<V> elements() {
    synchronized (data) {
      return data.elements();
    }
  }


  @Override
  public V get(Object key) {
    synchronized (data) {
      for (TimeStampedElement<K> e : data.keySet()) {
        if (e.getData().equals(key)) {
          return data.get(e);
        }
      }
      return null;
    }
  }


  @Override
  public V put(K key, V value) {
    synchronized (data) {
      for (TimeStampedElement<K> e : data.keySet()) {
        if (e.getData().equals(key)) {
          // An existing key keeps its wrapper: its timestamp is refreshed and its value replaced,
          // and the old value is returned. A new key gets a new wrapper, and put returns null.
          e.youth();
          return data.put(e, value);
        }
      }
      // no old time stamped element available, create a new one
      TimeStampedElement<K> tsKey = new TimeStampedElement<K>(key);
      return data.put(tsKey, value);
    }
  }


  @Override
  public V remove(Object key) {
    synchronized (data) {
      for (TimeStampedElement<K> e : data.keySet()) {
        if (e.getData().equals(key)) {
          return data.remove(e);
        }
      }
      return null;
    }
  }


  protected void removeAgedElements() {
    synchronized (data) {
      // Expired keys are collected first and removed afterwards, because removing while iterating
      // keySet would break the iteration. With maxAge 5, a key last put at t=0 goes on the first
      // sweep after t=5000 ms, since the test is strictly greater.
      long currentTime = System.currentTimeMillis();
      Vector<TimeStampedElement<K>> toRemove = new Vector<TimeStampedElement<K>>();
      for (TimeStampedElement<K> e : data.keySet()) {
        if (((currentTime - e.getTime()) > (maxAge * 1000))) {
          toRemove.add(e);
        }
      }
      if (toRemove.size() > 0) {
        for (TimeStampedElement<K> e : toRemove) {
          data.remove(e);
        }
      }
    }
  }


  public static void main(String[] args) {
    Random random = new Random();
    // With a 5000-second age and at most about 200 seconds of sleeping in the loop, nothing
    // expires here, so the printed size climbs from 1 to 1000.
    AgingHashtable<String, String> data = new AgingHashtable<String, String>(5000);
    for (int i = 0; i < 1000; i++) {
      data.put("String " + i, "Value " + i);
      try {
        System.out.println(data.size());
        Thread.sleep(random.nextInt(200));
      } catch (InterruptedException ex) {
        Logger.getLogger(AgingHashtable.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }
}
