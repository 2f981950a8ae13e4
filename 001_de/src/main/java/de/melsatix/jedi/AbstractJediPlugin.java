package de.melsatix.jedi;

import java.util.Hashtable;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 *  Implements common methods and features available to any plugin
 */
public abstract class AbstractJediPlugin implements JediPlugin
{
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.AbstractJediPlugin");

  /**
   *  Resourcebundle for de.melsatix.jedi package
   */
  static final ResourceBundle resources = ResourceBundle.getBundle("de.melsatix.jedi.resources.jedi");

  /**
   *  Preferences for Plugin
   */
  protected Hashtable prefs = new Hashtable();

  /**
   *  Installationpath for Plugin-dependent datafiles, etc
   */
  protected String installationPath = null;

  /**
   *  Retrieve Preferences for Plugin
   *
   *@return    Object containing the Plugin preferences
   */
  public Object getPrefs()
  {
    // The same table is returned, so changes made by the caller reach this plugin.
    return prefs;
  }

  /**
   *  Sets the installationPath field of the AbstractJediPlugin object
   */
  public void setInstallationPath(String path)
  {
    installationPath = path;
  }

  /**
   *  Sets the Preferences for Plugin.
   *  The Objects in the HashTable <I>prefs</I> must be uniquely named
   *  Strings that are equal to the BeanPropertyName for direct access in the
   *  running Plugin.
   *
   *@param  prefs  The new Preferences
   */
  public void setPrefs(Object prefs)
  {
    // A value that is not a Hashtable throws ClassCastException and leaves prefs unchanged. Null
    // is accepted, and getPrefs then returns null.
    this.prefs = (Hashtable) prefs;
  }
}
