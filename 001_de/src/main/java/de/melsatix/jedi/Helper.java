package de.melsatix.jedi;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 *  Help methods for internal use
 */
final class Helper
{
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.Helper");

  /**
   *  Resourcebundle for de.melsatix.jedi package
   */
  static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.resources.jedi");

  /**
   *  Public method toget any resource string from ResourceBundle
   *
   *@param  key  The key of the String in the corresponding property file
   *@return      The correpsonding string from the resource file
   */
  static String GRS(String key)
  {
    try
    {
      // A missing key never throws here. It is logged, and the marker text is returned instead.
      return resources.getString(key);
    }
    catch(MissingResourceException e)
    {
      LOGGER.error(e.getLocalizedMessage() + ": '" + key + "'");
      return "MISSING RESOURCE: " + key;
    }
  }

  /**
   *  Returns a formatted String with one variable parameter.
   *  The key can be retrieved from the property file with {@link #GRS(String)}
   *
   *@param  key    The key for the correponding string in the resource file
   *@param  param  Variable that will be inserted into the string
   *@return        Formatted String from resource file.
   */
  static String GRS(String key, String param)
  {
    String result = GRS(key);
    try
    {
      // The value is inserted as {0}, e.g. "Cannot open {0}" with "a.txt" gives "Cannot open
      // a.txt". Single quotes in the resource text are MessageFormat quote characters.
      result = MessageFormat.format(result, new String[]{param});
    }
    catch(Exception e)
    {
      // If formatting fails, the unformatted text is returned.
      LOGGER.error(e);
    }
    return result;
  }
}
