/*
 * Stand-in for com.fendevio.lumbermill.event.Event of Lumbermill (the Log4J/JSR47 log viewer, not
 * served by any package registry): one received log4j event.
 */
package com.fendevio.lumbermill.event;

import org.apache.log4j.spi.LoggingEvent;

public class Event
{
  private final LoggingEvent event;
  private final long elapsed;

  /**
   * @param event     the event as a log4j SocketAppender sent it
   * @param startTime the time from which the elapsed time is counted, e.g. the start of the mill
   */
  public Event(LoggingEvent event, long startTime)
  {
    this.event = event;
    this.elapsed = event.getTimeStamp() - startTime;
  }

  /**
   * The place that logged the event, as "pkg.Cls.method(File.java:123)"; empty when the sender
   * sent no location (a SocketAppender sends it with LocationInfo=true).
   */
  public String getLocation()
  {
    return event.locationInformationExists() ? event.getLocationInformation().fullInfo : "";
  }

  public Severity getSeverity()
  {
    return Severity.get(event.getLevel());
  }

  /** The name of the logger, e.g. "de.foo.Bar". */
  public String getSource()
  {
    return event.getLoggerName();
  }

  public String getMessage()
  {
    return event.getRenderedMessage();
  }

  public String getNDC()
  {
    return event.getNDC();
  }

  long getTimeStamp()
  {
    return event.getTimeStamp();
  }

  long getElapsedTime()
  {
    return elapsed;
  }

  String[] getThrown()
  {
    return event.getThrowableStrRep();
  }
}
