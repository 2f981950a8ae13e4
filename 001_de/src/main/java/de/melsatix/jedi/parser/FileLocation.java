package de.melsatix.jedi.parser;

/**
 * A span of source text: lines and columns count from 1, and the end column is inclusive (like
 * Token.endColumn).
 */
public class FileLocation {
  public int beginLine;
  public int beginColumn;
  public int endLine;
  public int endColumn;

  public String toString() {
    return "(" + beginLine + "," + beginColumn + ")-(" + endLine + "," + endColumn + ")";
  }
}
