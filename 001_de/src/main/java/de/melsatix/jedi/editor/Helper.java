/*
 * Looks up localized editor texts by key in a resource bundle, optionally filling one to three
 * MessageFormat arguments into the found pattern.
 */
package de.melsatix.jedi.editor;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

final class Helper {
  private static final Logger LOGGER = Logger.getLogger(Helper.class.getName());
  static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.editor.resources.editor");

  static String GRS (String key) {
    try {
      return resources.getString(key);
    }
    catch (MissingResourceException e) {
      LOGGER.error(e.getLocalizedMessage() + ": '" + key + "'");
      // A missing key is logged and returns a visible marker containing the key, so callers never
      // get an exception or null.
      return "MISSING RESOURCE: " + key;
    }
  }

  /**
   * Fills {0} in the pattern, e.g. "Jump to {0}" with "Foo" becomes "Jump to Foo"; if formatting
   * fails, the raw pattern is returned.
   */
  static String GRS (String key, String a1) {
    String s = GRS(key);
    try {
      return MessageFormat.format(s, a1);
    }
    catch (Exception e) {
      LOGGER.error(e);
      return s;
    }
  }

  static String GRS (String key, String a1, String a2) {
    String s = GRS(key);
    try {
      return MessageFormat.format(s, a1, a2);
    }
    catch (Exception e) {
      LOGGER.error(e);
      return s;
    }
  }

  static String GRS (String key, String a1, String a2, String a3) {
    String s = GRS(key);
    try {
      return MessageFormat.format(s, a1, a2, a3);
    }
    catch (Exception e) {
      LOGGER.error(e);
      return s;
    }
  }
}
