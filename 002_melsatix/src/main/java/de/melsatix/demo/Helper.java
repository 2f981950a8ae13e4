/*
 * Looks up texts for the demo package in the demo resource bundle, which is loaded once when the
 * class initializes. Lookups return readable placeholders instead of throwing.
 */
package de.melsatix.demo;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Helper {

  final static ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.demo.resources.demo");


  private Helper() {
  }


  static String GRS(String id) {
    try {
      return resources.getString(id);
    } catch (MissingResourceException x) {
      System.err.println(x.getLocalizedMessage() + ": '" + id + "'");
      // A missing key is reported on stderr and yields this marker text.
      return "MISSING RESOURCE: " + id;
    }
  }


  static String GRS(String id, String arg1) {
    String res = GRS(id);
    try {
      // Fills the {0} placeholder. If formatting fails, the unformatted text is returned.
      res = MessageFormat.format(res, new Object[]{arg1});
    } catch (Exception x) {
      System.err.println(x);
    }
    return res;
  }
}
