package de.melsatix.jedi;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 *  Interface for any Plugin available in jedi. See 'AbstractJediPlugin' for a base class.
 */
public interface JediPlugin
{
  /**
   *  Retrieve the current Preferences for Plugin
   *
   *@return    Object containing the Plugin preferences
   */
  public Object getPrefs();

  /**
   *  Sets the installationPath field of the JediPlugin object
   */
  public void setInstallationPath(String path);

  /**
   *  Set the Preferences for Plugin.
   *  The Objects in the 'prefs' HashTable must be uniquely named
   *  Strings that are the same as the BeanPropertyNames for direct access
   *  in the running Plugin.
   *
   *@param  p  The new Preferences
   */
  public void setPrefs(Object p);

  /**
   *  Retrieve the current version of the Plugin
   *
   *@return    The version value
   */
  public int getVersion();

  /**
   *  Retrieve the current revision of the Plugin
   *
   *@return    The revision value
   */
  public int getRevision();

  /**
   *  Retrieve the description of the Plugin
   *
   *@return    The description value
   */
  public String getDescription();

  /**
   *  Retrieve the author of the Plugin
   *
   *@return    The author value
   */
  public String getAuthor();

  /**
   *  Retrieve the current documentation of the Plugin
   *
   *@return    The documentation value
   */
  public String getDocumentation();

  /**
   *  Determine if the Plugin hast a Preferences Frame
   *
   *@return    boolean, true if has Preferences Frame
   */
  public boolean hasPreferencesFrame();

  /**
   *  Retrieve the Icon of the Plugin. Only factory-returned Icons should be used.
   *
   *@return    The Icon of the Plugin
   */
  public Icon getIcon();

  /**
   *  Retrieve the GUI-Component of the Plugin.
   *
   *@return    The GUI-Component of the Plugin
   */
  public JComponent getComponent();

  /**
   *  Open the PreferencesFrame of the Plugin
   */
  public void editPrefs();

  /**
   *  Main method to execute the Plugin. This is invoked either by pressing the
   *  Plugin-Button in Jedi or by invoking Unit Tests
   */
  public void execute();
}
