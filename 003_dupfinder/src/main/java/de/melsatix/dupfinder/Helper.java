/*
 * Looks up user-facing text by key in the "de.melsatix.dupfinder.resources.dupfinder" resource
 * bundle, which is loaded once when the class is initialised. The overloads with extra arguments
 * fill the looked-up pattern with MessageFormat. On failure, each overload prints the error and
 * still returns text rather than throwing.
 */
package de.melsatix.dupfinder;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Helper
{
  /**
   * Language-specific messages.
   */
  static final ResourceBundle resources;

  static
  {
    // ResourceBundle.getBundle throws MissingResourceException if the bundle cannot be found, so
    // this class then fails to initialise.
    resources = ResourceBundle.getBundle("de.melsatix.dupfinder.resources.dupfinder");
  }

  /**
   * Forbid calling the constructor.
   */
  private Helper() {}

  /**
   * Return resource string with the given name from the resource file.
   * @param name the name of the resource
   * @return the resource string
   */
  static String GRS(final String name)
  {
    // Fallback returned when the key is absent, e.g. "MISSING RESOURCE: Frame.Title" for key
    // "Frame.Title".
    String nameText = "MISSING RESOURCE: ";
    nameText += name;

    try
    {
      nameText = resources.getString(name);
    }
    catch(final MissingResourceException mre)
    {
      final String errorText = mre.getLocalizedMessage()+": '"+name+"'";
      System.err.println(errorText);
    }

    return(nameText);
  }

  static String GRS(final String name, final String replace0)
  {
    String nameText = GRS(name);

    try
    {
      // If the pattern is malformed, the error is printed and the unformatted text is returned.
      nameText = MessageFormat.format(nameText, replace0);
    }
    catch(final Exception e)
    {
      System.err.println(e);
    }

    return(nameText);
  }

  static String GRS(final String name, final String replace0, final String replace1, final String replace2)
  {
    String nameText = GRS(name);

    try
    {
      nameText = MessageFormat.format(nameText, replace0, replace1, replace2);
    }
    catch(final Exception e)
    {
      System.err.println(e);
    }

    return(nameText);
  }
}
