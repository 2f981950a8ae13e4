/*
 * Declares one method through which implementers receive a line of text.
 */
package de.melsatix.system;

public interface StreamRedirectionTarget {
  public void println(String text);
}
