package de.melsatix.jedi.dialogs;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Looks up the dialog strings in the package's resource bundle, optionally filling in {0}, {1} and
 * {2} placeholders.
 */
final class Helper {

  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.dialogs.Helper");
  final static ResourceBundle resources =
      ResourceBundle.getBundle("de.melsatix.jedi.dialogs.resources.dialogs");

  /**
   * Get a string from the resources
   * 
   * @param aKey
   *          key name
   * @return the value for the key
   */
  static String GRS(final String aKey) {
    try {
      return resources.getString(aKey);
    }
    catch (final MissingResourceException mre) {
      LOGGER.error(mre + ": '" + aKey);
      // Returns a visible marker instead of throwing, so a missing key never stops a dialog from
      // being built. The formatting overloads then format the marker text.
      return "MISSING RESOURCE: " + aKey;
    }
  }

  /**
   * Get a string from the resources, formatted with the given argument
   * 
   * @param aKey
   *          key
   * @param aArg0
   *          value
   * @return the formatted value for the key
   */
  static String GRS(final String aKey, final String aArg0) {
    String s = GRS(aKey);
    try {
      // MessageFormat treats apostrophes in the resource as quotes. If the pattern is malformed,
      // the unformatted resource text is returned.
      s = MessageFormat.format(s, aArg0);
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
      LOGGER.error(e);
    }
    return s;
  }

  /**
   * Get a string from the resources, formatted with the given arguments
   * 
   * @param aKey
   *          key
   * @param aArg0
   *          value
   * @param aArg1
   *          value
   * @return the formatted value for the key
   */
  static String GRS(final String aKey, final String aArg0, final String aArg1) {
    String s = GRS(aKey);
    try {
      s = MessageFormat.format(s, aArg0, aArg1);
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
      LOGGER.error(e);
    }
    return s;
  }

  /**
   * Get a string from the resources, formatted with the given arguments
   * 
   * @param aKey
   *          key
   * @param aArg0
   *          value
   * @param aArg1
   *          value
   * @param aArg2
   *          value
   * @return the formatted value for the key
   */
  static String GRS(final String aKey, final String aArg0, final String aArg1,
      final String aArg2) {
    String s = GRS(aKey);
    try {
      s = MessageFormat.format(s, aArg0, aArg1, aArg2);
    }
    catch (Exception e) {
      e.printStackTrace(System.err);
      LOGGER.error(e);
    }
    return s;
  }

  Helper() {
  }
}
