/*
 * Pairs a value with a millisecond timestamp, set at creation and refreshed by youth. It has no
 * equals or hashCode, so two wrappers match only by identity.
 */
package de.melsatix.datatypes;

public class TimeStampedElement<T> {

  private T data;
  private long time; // time of creation/last youth in milliseconds


  public TimeStampedElement(T data) {
    this.data = data;
    time = System.currentTimeMillis();
  }


  public T getData() {
    return data;
  }


  public long getTime() {
    return time;
  }


  void youth() {
    time = System.currentTimeMillis();
  }
}
