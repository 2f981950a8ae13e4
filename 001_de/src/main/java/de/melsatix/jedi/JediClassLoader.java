package de.melsatix.jedi;

import de.melsatix.jedi.ds.JediProject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/**
 *  Special ClassLoader for Jedi to allow a controlled execution of
 *  user-defined classes.
 */
public class JediClassLoader extends ClassLoader
{
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.JediClassLoader");

  /**
   *  Find either a class in its local directory or in the current Classpath
   *
   *@param  classname  The name of the class to be loaded, i.e. de.melsatix.test.Hello
   *@return            The corresponding class object
   */
  protected Class findClass(String classname) throws ClassNotFoundException
  {
    try
    {
      // For example, de.x.Hello becomes de/x/Hello.class, using the platform separator, under the
      // compile directory.
      String classFile = classname.replace('.', File.separatorChar) + ".class";
      File f = new File(JediProject.compileDir, classFile);
      if(!f.exists())
      {
        // Classes not in the compile directory are looked up in the classpath archives.
        return findClass2(classname);
      }
      int size = (int) f.length();
      byte buff[] = new byte[size];
      DataInputStream dis = new DataInputStream(new FileInputStream(f));
      dis.readFully(buff);
      dis.close();
      return defineClass(classname, buff, 0, size);
    }
    catch(Exception e)
    {
      // Every failure, including one from findClass2, is reported only as ClassNotFoundException
      // with the name.
      throw new ClassNotFoundException(classname);
    }
  }

  /**
   *  Find a class in one of the jar archives of the current Classpath
   *
   *@param  classname        The name of the class to be loaded, i.e. de.melsatix.test.Hello
   *@return                  The corresponding class object
   *@exception  java.lang.ClassNotFoundException
   */
  protected Class findClass2(String classname) throws ClassNotFoundException
  {
    try
    {
      // Zip entry names always use '/', whatever the platform separator is.
      String entryName = classname.replace('.', '/') + ".class";
      String classpath = Jedi.getCompiler().getClasspath(File.pathSeparator);
      StringTokenizer stringtoken = new StringTokenizer(classpath, File.pathSeparator);
      while(stringtoken.hasMoreTokens())
      {
        // Each classpath element is opened as an archive. A directory or unreadable element
        // throws, which is logged and the search goes on with the next element.
        ZipFile zipfile;
        try
        {
          zipfile = new ZipFile(stringtoken.nextToken());
        }
        catch(Exception e)
        {
          LOGGER.warn(e);
          continue;
        }
        try
        {
          ZipEntry entry = zipfile.getEntry(entryName);
          if(entry == null)
          {
            continue;
          }
          int size = (int) entry.getSize();
          byte buff[] = new byte[size];
          DataInputStream dis = new DataInputStream(zipfile.getInputStream(entry));
          dis.readFully(buff);
          dis.close();
          return defineClass(classname, buff, 0, size);
        }
        finally
        {
          zipfile.close();
        }
      }
    }
    catch(Exception e)
    {
      LOGGER.warn(e);
    }
    throw new ClassNotFoundException(classname);
  }
}
