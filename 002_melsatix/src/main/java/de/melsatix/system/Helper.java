/*
 * Looks up localized strings for this package by key, reporting a missing key instead of throwing,
 * and can substitute one argument.
 */
package de.melsatix.system;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*******************************************************************************
 * class for everything related to getting resources
 * 
 ******************************************************************************/
class Helper {
  // ---- constructors --------------------------------------------
  private Helper() {
  }
  
  /* package */static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.system.resources.system");
  
  /* package */static String GRS(final String id) {
    String result;
    try {
      // A missing key is printed and replaced by "MISSING RESOURCE: " plus the key, so callers
      // always get text.
      result = resources.getString(id);
    } catch (final MissingResourceException x) {
      System.err.println(x.getLocalizedMessage() + ": '" + id + "'");
      result = "MISSING RESOURCE: " + id;
    }
    return result;
  }
  
  /* package */static String GRS(final String id, final String arg1) {
    String s = GRS(id);
    try {
      // Fills {0} with arg1; if formatting fails, the unformatted string is returned.
      s = MessageFormat.format(s, arg1);
    } catch (final Exception x) {
      System.err.println(x);
    }
    return s;
  }
}
