package de.melsatix.system;

import java.io.PrintStream;

/**
 * Static-only logger. Every line is wrapped in brackets and written to one shared stream.
 */
public final class Logger {
  // ---- private data --------------------------------------------
  private static PrintStream out = System.out;

  // ---- private functions ---------------------------------------
  private Logger() {
  } // no instance

  // ---- public functions ----------------------------------------
  /**
   *
   * Log a message;
   *
   * wraps the message in brackets
   *
   * @param message
   *            the message
   */
  public final static void log(String message) {
    // Example output: "[started]".
    out.println("[" + message + "]");
  }

  /**
   *
   * Log a message;
   *
   * prepends the classname, wrapped in brackets
   *
   * @param source
   *            where the message comes from
   * @param message
   *            the message
   */
  public final static void log(Object source, String message) {
    // source must not be null. Its fully qualified class name is prefixed, e.g.
    // "[java.lang.String: started]".
    log(source.getClass().getName() + ": " + message);
  }

  /**
   *
   * Log a message;
   *
   * prepends classname and methodname, wrapped in brackets
   *
   * @param source
   *            where the message comes from
   * @param method
   *            the method name
   * @param message
   *            the message
   */
  public final static void log(Object source, String method, String message) {
    // Example: method "run" gives "[java.lang.String.run(): started]".
    log(source.getClass().getName() + "." + method + "(): " + message);
  }

  /**
   * Affects all later calls from every class. A null stream makes each log call throw.
   */
  public final static void setOut(PrintStream outStream) {
    out = outStream;
  }
}
