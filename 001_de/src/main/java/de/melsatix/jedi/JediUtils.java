package de.melsatix.jedi;

import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 *  Miscellaneous functions that are difficult to fit elsewhere
 */
public final class JediUtils
{
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.JediUtils");

  private JediUtils() {}

  /**
   *  Converts an Array of Java Class Types (i.e. String.class, etc.) into a corresponding language-specific String notation of the same class
   *
   *@param  ar          The array of java classes
   *@param  argnames    If the argnames should be included
   *@return             Array containing language-specific class definitions
   */
  public static final String[] convertClassArrayToArgumentString(Class[] ar, boolean argnames)
  {
    String[] classarray = new String[ar.length];
    for(int i = 0; i < ar.length; i++)
    {
      String classstring = ar[i].getName();
      // The count of '[' equals the array depth. For example, "[[I" gives 2, and charAt(2) is 'I'.
      int instArraySize = classstring.lastIndexOf('[') + 1;
      if(instArraySize > 0)
      {
        // Primitive names keep a trailing space, so "[[I" becomes "int [][]".
        switch(classstring.charAt(instArraySize))
        {
          case 'Z':
            classarray[i] = "boolean ";
            break;
          case 'B':
            classarray[i] = "byte ";
            break;
          case 'C':
            classarray[i] = "char ";
            break;
          case 'D':
            classarray[i] = "double ";
            break;
          case 'F':
            classarray[i] = "float ";
            break;
          case 'I':
            classarray[i] = "int ";
            break;
          case 'J':
            classarray[i] = "long ";
            break;  // long
          case 'L':
            // The 'L' and ';' are cut away. For example, "[Ljava.lang.String;" gives
            // "java.lang.String", then "String[]" after the prefix step below.
            classarray[i] = classstring.substring(instArraySize + 1, classstring.indexOf(';', instArraySize));
            break;
          case 'S':
            classarray[i] = "short ";
            break;
          default:
            classarray[i] = "UnknownDatatype";
            break;
        }
        for(int j = 0; j < instArraySize; j++)
        {
          classarray[i] += "[]";
        }
      }
      else
      {
        // If we have an ordinar Datatype or a class which is not inside java.lang
        classarray[i] = classstring;
      }
      if(classarray[i].startsWith("java.lang."))
      {
        // Ten characters is the length of "java.lang.". Non-array names such as "java.lang.Object"
        // are shortened as well.
        classarray[i] = classarray[i].substring(10);
      }
      if(argnames)
      {
        // Argument names are numbered by position, e.g. "int arg0", "String[] arg1".
        classarray[i] += " arg" + i;
      }
    }
    return classarray;
  }

  /**
   *  Counts the number of occurences of 'ch' in 'st'
   *
   *@param  ch  Character to be found
   *@param  st  String where '<I>ch</I>' is to be found
   *@return     Integer with number of occurances of 'ch' in 'st'
   */
  public static final int countCharInString(char ch, String st)
  {
    int c = 0, i = 0;
    while(true)
    {
      // The search restarts just past each hit. For example, 'a' in "banana" counts 3.
      i = st.indexOf(ch, i);
      if(i == -1)
      {
        break;
      }
      c++;
      i++;
    }
    return c;
  }

  /**
   *  Creates a URL to a HTMLDocument. The method looks first for a localized HTML-Document whose 
   *  name follows the pattern documentname_languagecode.html. If this file cannot be found, 
   *  the method looks for documentname.html. If this file still does not exist, the method 
   *  returns null an prints an error message.
   *
   *@param  path  A valid path, i.e. /home/user/doc/
   *@param  name  The documentname, i.e. preferences
   *@return       A full qualified URL as String, i.e. file:///home/user/doc/preferences_en.html
   */
  public static String createLocalizedURL(String path, String name)
  {
    // The language code comes from the default locale, e.g. "en" looks for preferences_en.html
    // first.
    String lang = Locale.getDefault().getLanguage();
    File f = new File(path, name + "_" + lang + ".html");
    if(f.exists())
    {
      return "file://" + f.toString();
    }
    // Fall back to the document without language code.
    f = new File(path, name + ".html");
    if(f.exists())
    {
      return "file://" + f.toString();
    }
    else
    {
      LOGGER.error(f + " not found");
      return null;
    }
  }

  /**
   *  Creates the JavaDoc part of a code template for a method.<br>
   *  The generated <tt>String</tt> look like this:<br>
   *  <code>@param arg0</code> <br>
   *  <code>@param arg1</code> <br>
   *  ...<br>
   *  <code>@param argn</code><br>
   *
   *@param  method  The method whose parameters are documented
   *@return         String consisting the generated Javadoc tags
   */
  public static String generateJavaDocParams(JediMethod method)
  {
    if(method == null)
    {
      return "";
    }
    StringBuffer pa = new StringBuffer();

    try
    {
      String[] sa = method.getParameters();
      for(int i = 0; i < sa.length; i++)
      {
        // Only the text after the last space is kept, e.g. "int arg0" gives "arg0".
        String s = sa[i].substring(sa[i].lastIndexOf(" ") + 1);
        pa.append("@param\t");
        pa.append(s);
        pa.append(" \n");
      }
    }
    catch(Exception e)
    {
      // On failure, the tags built so far are still returned.
      LOGGER.error(e);
    }

    return pa.toString();
  }

  /**
   *  Jumps to the sourcecode position in the editor.
   *  <P>
   *  The string has to have the following format (as retrieved vie the
   *  Throwable.printStackTrace() method)<BR>
   *  classname(filename:linenumber)
   *  <P>
   *  Example:<BR>
   *  de.melsatix.jedi.compiler.Compiler.compileClass(Compiler.java:333)<BR>
   *  It is useful to have this method in this class, as the error itself
   *  can easily be located with the line resolver of the {@link
   *  JediClass} in question
   *
   *@param  command  the command in question in the aforementioned format
   *@return          <CODE>true</CODE> if the jump was possible, otherwise <CODE>false</CODE>
   */
  public static boolean jumpToSourceCodePosition(String command)
  {
    LOGGER.debug("processing string " + command);
    boolean result = false;
    try
    {
      // Worked example for "de.x.Compiler.compileClass(Compiler.java:333)": fullclassname is
      // "de.x.Compiler.compileClass", and the rest is "Compiler.java:333)".
      String fullclassname = command.substring(0, command.indexOf('('));
      String methodname = command.substring(fullclassname.length() + 1);
      LOGGER.debug("full classname is" + fullclassname);
      String filename = methodname.substring(0, methodname.indexOf(':'));
      String linenumber = methodname.substring(filename.length() + 1);
      LOGGER.debug("filename is " + filename);
      // The last character, the closing ')', is dropped, so "333)" gives 333. A malformed string
      // throws and ends up as false below.
      int internallynumbered_line = Integer.parseInt(linenumber.substring(0, linenumber.length() - 1));
      LOGGER.debug("line number is " + internallynumbered_line);
      String fqclassname = fullclassname;
      String method = fqclassname.substring(fqclassname.lastIndexOf('.') + 1);
      // Method and class are peeled off from the right. For the example this gives method
      // "compileClass", class "Compiler" and package "de.x".
      fqclassname = fqclassname.substring(0, fqclassname.length() - 1 - method.length());
      LOGGER.debug("method is " + method);
      String classname = fqclassname.substring(fqclassname.lastIndexOf('.') + 1);
      fqclassname = fqclassname.substring(0, fqclassname.length() - 1 - classname.length());
      LOGGER.debug("class is " + classname);
      String packagename = fqclassname;
      LOGGER.debug("package is " + packagename);

      JediPackage[] packages = Jedi.getEditor().getProject().getPackages();
      JediClass jc;
      JediMethod jm;
      for(int i = 0; i < packages.length; i++)
      {
        if(packages[i].getName().equals(packagename))
        {
          LOGGER.debug("package found");
          Enumeration e = packages[i].getClasses().elements();
          while(e.hasMoreElements())
          {
            jc = (JediClass) e.nextElement();
            if(classname.indexOf('$') != -1)
            {
              // An inner class such as "Outer$Inner" is matched by its outer class "Outer".
              classname = classname.substring(0, classname.indexOf('$'));
            }
            if(jc.getName().equals(classname))
            {
              LOGGER.debug("class found");
              if(jc.getLineResolver().isEmpty())
              {
                // An empty resolver is handled by calling saveSourceAnyway before the line lookup,
                // which reads this same resolver.
                jc.saveSourceAnyway();
              }
              Object o = jc.getLineResolver().getObject(internallynumbered_line);
              if(o == null)
              {
                LOGGER.error("method could not be found");
                return false;
              }
              if(o instanceof JediMethod)
              {
                jm = (JediMethod) o;
              }
              else
              {
                // A line that belongs to something other than a method still jumps, with no method
                // set.
                jm = null;
              }
              LOGGER.debug("method found");
              LOGGER.debug("jumping to source code position");
              Jedi.getEditor().setCompileError(new CompileError( packages[i], jc, jm, null, null, jc.getLineResolver().getObjectLine(internallynumbered_line), -1, jc.getLineResolver().getType(internallynumbered_line), null));
              Jedi.getEditor().toFront();
              // The loop keeps going after a match. The result is true if any class matched.
              result = true;
            }
          }
        }
      }
    }
    catch(Exception e)
    {
      LOGGER.error("cannot jump to source code position due to " + e.getClass().getName());
    }
    return result;
  }

  public static void printComponentTree(Component c, String indent)
  {
    System.out.println(indent + c.getClass().getName());

    if(c instanceof Container)
    {
      Component[] ca = ((Container) c).getComponents();
      for(int i = 0; i < ca.length; i++)
      {
        // Depth-first output to standard out, indented three spaces more per level.
        printComponentTree(ca[i], indent + "   ");
      }
    }
  }

  /**
   *  Replaces every occurence of 'searched' in "source" with 'replacement'
   *
   *@param  source  String where substitution should be performed
   *@param  searched    String that should be replaced
   *@param  replacement    String that is inserted instead of 'searched'
   *@return         'source' with all occurences of 'searched' replaced with 'replacement'
   */
  public static final String replaceInString(String source, String searched, String replacement)
  {
    String result = "";
    int i = 0;
    while(true)
    {
      // Matches are replaced left to right without overlap. For example, ("aaa", "aa", "b") gives
      // "ba", and ("a.b.c", ".", "/") gives "a/b/c".
      int j = source.indexOf(searched, i);
      if(j == -1)
      {
        result += source.substring(i);
        return result;
      }
      else
      {
        result += source.substring(i, j) + replacement;
      }
      i = j + searched.length();
    }
  }

  /**
   *  Converts a commandline-String into an Array
   *
   *@param  command  The commandline String, i.e. "javac -d test -f JediCompiler.java"
   *@return          The tokens of the commandline
   */
  public static final String[] toCommandArray(String command)
  {
    Vector v = new Vector(10, 10);
    String current = "";
    boolean inQuote = false;
    char lastChar = 0;
    char currentChar;

    for(int i = 0; i < command.length(); i++)
    {
      currentChar = command.charAt(i);
      if(currentChar == '"')
      {
        // Quote characters are dropped, and spaces between them stay inside the token. For
        // example, javac -d "my dir" X.java gives javac, -d, my dir, X.java.
        inQuote = !inQuote;
      }
      else if(!inQuote)
      {
        // Only the first space of a run ends a token, so repeated spaces add no empty tokens. A
        // leading space does add an empty first token, because current is still empty when it
        // ends.
        if(currentChar == ' ' && lastChar != currentChar)
        {
          // Ok, we have the next token
          v.addElement(current);
          current = "";
        }
        else if(currentChar != ' ')
        {
          current += currentChar;
        }
      }
      else
      {
        current += currentChar;
      }

      // Safe last char for next run
      lastChar = currentChar;
    }
    // Do we still have some data ?
    if(!current.equals(""))
    {
      // A trailing empty token is never added, e.g. after a final space or a closing "".
      v.addElement(current);
    }

    String[] sa = new String[v.size()];
    v.copyInto(sa);
    return sa;
  }

  /**
   *  Converts a commandline-StringBuffer into an Array
   *
   *@param  command  The commandline String, i.e. "javac -d test -f JediCompiler.java"
   *@return          The tokens of the commandline
   */
  public static final String[] toCommandArray(StringBuffer command)
  {
    return toCommandArray(command.toString());
  }
}
