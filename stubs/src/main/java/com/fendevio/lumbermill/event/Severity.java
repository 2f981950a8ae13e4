/*
 * Stand-in for com.fendevio.lumbermill.event.Severity of Lumbermill (the Log4J/JSR47 log viewer,
 * not served by any package registry): the levels of log events, ordered from the least to the
 * most severe.
 */
package com.fendevio.lumbermill.event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Level;

public final class Severity implements Comparable<Severity>
{
  private static final List<Severity> LEVELS = new ArrayList<Severity>();

  static
  {
    Level[] levels = { Level.TRACE, Level.DEBUG, Level.INFO, Level.WARN, Level.ERROR, Level.FATAL };
    for (int i = 0; i < levels.length; i++)
    {
      LEVELS.add(new Severity(levels[i]));
    }
  }

  private final Level level;

  private Severity(Level level)
  {
    this.level = level;
  }

  /** The levels from the least to the most severe. */
  public static Collection<Severity> getLevels()
  {
    return Collections.unmodifiableList(LEVELS);
  }

  /** The severity of a log4j level: the most severe one that the level reaches. */
  static Severity get(Level level)
  {
    Severity result = LEVELS.get(0);
    for (Severity severity : LEVELS)
    {
      if (level.isGreaterOrEqual(severity.level))
      {
        result = severity;
      }
    }
    return result;
  }

  public int compareTo(Severity other)
  {
    return level.toInt() < other.level.toInt() ? -1 : (level.toInt() == other.level.toInt() ? 0 : 1);
  }

  public String toString()
  {
    return level.toString();
  }
}
