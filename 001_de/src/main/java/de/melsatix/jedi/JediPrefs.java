package de.melsatix.jedi;

import de.melsatix.jedi.misc.ExternalHelpBrowser;
import de.melsatix.jedi.misc.HelpBrowser;
import de.melsatix.jedi.misc.InternalHelpBrowser;
import de.melsatix.jreqtools.JReqTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 *  Container class for many Jedi Settings
 */
public final class JediPrefs
{
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.JediPrefs");

  /**
   *  The Jedi preferences (stored in the jedi.properties file)
   */
  private final static Properties properties = loadProperties();

  /**
   *  The helpBrowser used by Jedi to display help
   */
  private static HelpBrowser helpBrowser = null;

  /**
   *  The directory where Jedi is installed
   */
  private static String rootDirectory = null;

  /**
   *  Gets the dataDirectory attribute of the JediPrefs class
   *
   *@return    The dataDirectory value
   */
  public static File getDataDirectory()
  {
    return new File(getRootDirectory(), "data");
  }

  /**
   *  Retrieve the helpBrowser used by Jedi to display online help
   *
   *@return    The helpBrowser value
   */
  public static HelpBrowser getHelpBrowser()
  {
    if(getProperty("HelpBrowser.External").equals("1"))
      return new ExternalHelpBrowser(getProperty("HelpBrowser.Command"),
          getProperty("HelpBrowser.Arguments"));
    else
    {
      if(helpBrowser == null)
        helpBrowser = new InternalHelpBrowser();
      return helpBrowser;
    }
  }

  /**
   *  Returns the directory where the help is located for Jedi without pathseperator at the end
   *
   *@return    The helpDirectory value
   */
  public static String getHelpDirectory()
  {
    return getRootDirectory() + File.separator + "help";
  }

  /**
   *  Returns the home directory used by Jedi, i.e. for save- and configurationfiles
   *
   *@return    The homeDirectory value
   */
  public static String getHomeDirectory()
  {
    String s = System.getProperty("user.home") + File.separator;
    s = s + (System.getProperty("jedi.runfrom") != null ? "newjedi" : "jedi");
    //check if directory exists, else create it
    File file = new File(s);
    file.mkdirs();
    return s;
  }

  /**
   *  Returns the plugin Directory used by Jedi
   *
   *@return    The pluginDirectory value
   */
  public static String getPluginDirectory()
  {
    return getRootDirectory() + File.separator + "plugins";
  }

  /**
   *  Key-based property getter. If the key does not exist,
   *  an empty string will be returned.
   *
   *@param  key  The key of the property.
   *@return      The corresponding value
   */
  public static String getProperty(String key)
  {
    return getProperty(key, "");
  }

  /**
   *  Key-based property getter. If the key does not exist, 
   *  the default string will be returned.
   *
   *@param  key  The key of the property.
   *@param  def  The default value it the key does not exist
   *@return      The corresponding value
   */
  public static String getProperty(String key, String def)
  {
    String value = properties.getProperty(key);
    if(value == null)
      value = def;
    return value;
  }

  /**
   *  Reads and returnes the absolute path of the directory 
   *  where Jedi is installed locally.
   *
   *@return    The rootDirectory value
   */
  public static String getRootDirectory()
  {
    // Ok, we were already here...
    if(rootDirectory != null)
      return rootDirectory;

    // Get the installdirectory 
    rootDirectory = getProperty("jedi.install.dir", null);

    // Check if thedirectory has been set
    if(rootDirectory == null)
    {
      JReqTools.showError((JFrame) null, "Can't find Jedi installation directory.\n"
          + "Please set it using the 'JediSetup' program.");

      // Exit Jedi, because we can't load the necessary files anyway !
      Jedi.jediSecurityManager.setExit(true);
      System.exit(10);
    }
    // Check if it is valid
    if(!new File(rootDirectory, "data").exists())
    {
      JReqTools.showError((JFrame) null, "Can't find Jedi installation directory.\n"
          + "Please set it using the 'JediSetup' program.");

      // Exit Jedi, because we can't load the necessary files anyway !
      Jedi.jediSecurityManager.setExit(true);
      System.exit(10);
    }
    // Return the root directory
    return rootDirectory;
  }

  /**
   *  Returns the directory Jedi saves projects in by default.
   *  If the requested directory does not exist, it is created first.
   *
   *@return    The saveDirectory value
   */
  public static String getSaveDirectory()
  {
    File f = new File(getHomeDirectory(), "data");
    f.mkdirs();
    return f.toString();
  }

  /**
   *  Returns the temporary directory of Jedi.
   *  If the requested temp directory does not exist, it is created first.
   *
   *@return    The tmpDirectory value
   */
  public static String getTmpDirectory()
  {
    File f = new File(getHomeDirectory(), "tmp");
    f.mkdirs();
    return f.toString();
  }

  /**
   *  Loads all properties stored for Jedi by reading them from the
   *  jedi.properties file.
   *
   *@return    The properties previously stored for Jedi via 'putProperty(String String)'
   */
  final static Properties loadProperties()
  {
    Properties p = new Properties();
    try
    {
      FileInputStream fin = new FileInputStream(new File(getHomeDirectory(), "jedi.properties"));
      p.load(fin);
      fin.close();
    }
    catch(FileNotFoundException fnfe)
    {
      // Ignore this exception here !
    }
    catch(IOException e)
    {
      JReqTools.showException(Jedi.getEditor(), e);
    }
    return p;
  }

  /**
   *  Stores a property in Jedi's configuration file, but does not
   *  overwrite the value if the property is already existing.
   *
   *@param  key    The key of the property
   *@param  value  The value of the property
   */
  public static void putDefaultProperty(String key, String value)
  {
    if(properties.get(key) == null)
      properties.put(key, value);
  }

  /**
   *  Stores a property in Jedi's configuration file. The file
   *  is saved immediately.
   *
   *@param  key    The key of the property
   *@param  value  The value of the property
   */
  public static void putProperty(String key, String value)
  {
    properties.put(key, value);
    try
    {
      FileOutputStream fos = new FileOutputStream(new File(getHomeDirectory(), "jedi.properties"));
      properties.store(fos, "Automatically written, please do not edit manually !!!");
      fos.close();
    }
    catch(Exception e)
    {
      JReqTools.showException(Jedi.getEditor(), e);
    }
  }
}
