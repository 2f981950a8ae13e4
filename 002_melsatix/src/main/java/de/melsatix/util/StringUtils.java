package de.melsatix.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.StringTokenizer;

/*******************************************************************************
 * static String util functions <BR>
 *<BR>
 ******************************************************************************/
public class StringUtils {

  StringUtils() {
    // package private constructor
  }

  /***************************************************************************
   * concatenate a given array of strings separated by \000 <BR>
   *
   * @param array an array of strings which shall be concatenated <BR>
   *
   * @return the new string combined of 'strings' parts <BR>
   ***************************************************************************/

  public static synchronized String convertToString(String[] array) {
    // A null array gives an empty string.
    if (array==null)
    	return("");

    int counter = array.length;
    String completeString = "";
    for (int i=0; i<counter; i++) {
      // generate concatenation
      completeString += array[i];
      if (i<counter-1) {
        // The NUL character goes only between elements, so {"a","b","c"} gives "a\000b\000c".
        completeString += "\000";
      }
    }

    // return the token string
    return(completeString);
  }

  /***************************************************************************
   * count the number of tabulations in a string <BR>
   *
   * @param text the text which shall be inspected <BR>
   * @return the number of tabulator positions <BR>
   ***************************************************************************/

  public static final int countTabs(String text) {
    int occ = 0;
    int index = 0;
    do {
      // Each search starts after the previous tab, so "\t\t" counts 2.
      index = text.indexOf("\t", index);
      if (index!=-1) {
        occ++;
        // increase the index to overread this character
        index++;
      }
    } while (index!=-1);
    return(occ);
  }

  /***************************************************************************
   * retrieve the string found inarray as index <BR>
   *
   * @param array array which shall be searched for a string equal to find <BR>
   * @param find string shall exist within array <BR>
   *
   * @return the index of the found value <BR>
   ***************************************************************************/

  public static synchronized int indexOf(String[] array, String find) {
    // Every element must be non-null because equals is called on it. A null find never matches.
    if (array==null) return(-1);

    int counter = array.length;
    for (int i=0; i<counter; i++)
      if (array[i].equals(find))
        return(i);

    // not found
    return(-1);
  }

  /***************************************************************************
   * retrieve an array from a string using delimiter <BR>
   *
   * @param string the string which shall be transferred to the array <BR>
   *
   * @return a string array of string separated by \000 <BR>
   ***************************************************************************/

  public static synchronized String[] parseArrayFromString(String string) {
    return( parseArrayFromString(string, "\000") );
  }

  /***************************************************************************
   * retrieve an array from a string searching by delimiter <BR>
   *
   * @param string the string which shall be transferred to the array <BR>
   * @param delimiter the separator to identify individual entries <BR>
   *
   * @return the generated array <BR>
   ***************************************************************************/

  public static synchronized String[] parseArrayFromString(String string, String delimiter) {
    if (string==null)
      return( new String[0] );

    // create a tokenizer using the delimiter
    StringTokenizer tokenizer = new StringTokenizer(string, delimiter);
    // StringTokenizer drops empty tokens. {"a","","b"} joined by convertToString comes back as
    // {"a","b"}. The delimiter is a set of single characters, not a sequence.
    String[] array = new String[tokenizer.countTokens()];
    int index = 0;
    while (tokenizer.hasMoreElements()) {
      array[index++] = tokenizer.nextToken();
    }

    return(array);
  }

  /***************************************************************************
   * remove the first occurrence of a string from a string array <BR>
   *
   * @param list the list of strings which shall have 'string' inside <BR>
   * @param string the string which shall be removed from 'list' <BR>
   *
   * @return a string array without 'string' entilre <BR>
   ***************************************************************************/

  public static String[] removeFromArray(String[] list, String string) {
    // For these inputs, and when string is not found, the given array itself is returned rather
    // than a copy.
    if (list==null || list.length==0 || string==null || string.length()==0)	
      return (list);

    // elicitate the string to be removed
    int index = indexOf(list, string);

    // not found
    if (index==-1)	
      return (list);

    // create a temporary space to store the revised list of strings
    String[] indexList = new String[list.length-1];
    // Only the first occurrence is removed. Later equal entries stay.
    int indexCounter = 0;
    for (int i=0; i<list.length; i++) {
      // use the entry
      if (index!=i) {
        indexList[indexCounter] = list[i];
        indexCounter++;
      }
    }

    return(indexList);
  }

  /***************************************************************************
   * replace every occurrence of a string within a string <BR>
   *
   * @param sSource string with lines and perhaps TABulators <BR>
   * @param sSearched string which shall searched within the String <BR>
   * @param sReplacement string, which shall be inserted instead of 'sSearched' <BR>
   ***************************************************************************/
  public static final String replace(String sSource, String sSearched, String sReplacement) {
    int index;
    while (true) {
      // Each pass searches from the start again, so replacements can form new matches:
      // ("aab","ab","b") gives "b". sSearched must not be empty and sReplacement must not contain
      // it, or the loop never ends.
      index = sSource.indexOf(sSearched);
      if (index==-1) 
        break;
      
      //generate new return object
      sSource = sSource.substring(0,index) + sReplacement + sSource.substring(index+sSearched.length());
    }
    return(sSource);
  }

  /***************************************************************************
   * insert a newline into every line that is longer than a given width <BR>
   *
   * @param text the text to wrap <BR>
   * @param width the maximum number of chars of a line <BR>
   *
   * @return the text with a newline after every 'width' chars of a line <BR>
   ***************************************************************************/
  public static String insertNewline(String text, int width) {
    StringBuilder result = new StringBuilder(text.length() + text.length() / width);
    int column = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n') {
        column = 0;
      }
      else if (column == width) {
        result.append('\n');
        column = 1;
      }
      else {
        column++;
      }
      result.append(c);
    }
    return result.toString();
  }

  /***************************************************************************
   * read a whole text file (platform default encoding, like FileWriter) <BR>
   *
   * @param file the file to read <BR>
   *
   * @return the contents of the file <BR>
   ***************************************************************************/
  public static String readStringFromFile(File file) throws IOException {
    StringBuilder result = new StringBuilder((int)file.length());
    Reader in = new FileReader(file);
    try {
      char[] buffer = new char[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        result.append(buffer, 0, read);
      }
    }
    finally {
      in.close();
    }
    return result.toString();
  }

  /***************************************************************************
   * read a whole text file <BR>
   *
   * @param filename the name of the file to read <BR>
   *
   * @return the contents of the file <BR>
   ***************************************************************************/
  public static String readStringFromFile(String filename) throws IOException {
    return readStringFromFile(new File(filename));
  }
}
