package de.melsatix.dupfinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.Collator;

/**
 * Instances of this class represent a certain file.
 */
class JDupFinderFile implements Comparable
{
  /**
   * The collator.
   */
  static final Collator collator = Collator.getInstance();

  /**
   * The full filename (path and filename) including the path.
   */
  String filename = null;

  /**
   * The length of this file. This value is compared with the next file in the
   * stack and it allows us to avoid to compare all files with one another
   * by comparing just files with the same length.
   */
  long   length = 0L;

  /**
   * The frame for this file.
   */
  JDupFinderShowFrame frame = null;


  /**
   * Constructs a new instance and stores the given parameter.
   * @param filename the (canonical) path and filename of the file
   */
  public JDupFinderFile(final String filename)
  {
    // Length is read once here. File.length() gives 0 for a missing file, and later changes to the
    // file are not seen.
    this.filename = filename;
    final File file = new File(filename);
    length = file.length();
  }


  /**
   * Returns true if the length of the two files is not identical. If the
   * length is the same the content will be checked.
   */
  public static final boolean areDifferent(final JDupFinderFile duplicateFile,
                                           final JDupFinderFile duplicateFile2)
  {
    if (duplicateFile.length != duplicateFile2.length)
    {
      return(true);
    }

    // Empty files are never reported as duplicates of each other.
    if (duplicateFile.length == 0L)
    {
      return(true);
    }


    // we need to compare the data (byte by byte)...
    final byte[] data = new byte[1024];
    final byte[] data2 = new byte[1024];
    FileInputStream fis = null;
    FileInputStream fis2 = null;
    int read = -1;
    int read2 = -1;

    try
    {
      fis = new FileInputStream(duplicateFile.filename);
      fis2 = new FileInputStream(duplicateFile2.filename);

      // Compares 1024-byte chunks until the first stream reports end of file (-1). Both lengths
      // were already checked to be equal.
      do
      {
        read = fis.read(data);
        read2 = fis2.read(data2);

        // should never happen
        if (read != read2)
        {
          System.err.println("This should not happen: read different amount of data from disk");
        }

        for (int i=0; i<read; ++i)
        {
          if (data[i] != data2[i])
          {
            fis2.close();
            fis.close();
            return(true); // content is different, done!
          }
        }
      } while (!(read == -1));

      fis2.close();
      fis.close();
    }
    catch (final IOException ioe)
    {
      // the file probably no longer existing
      System.err.println("JDupFinderFile.areDifferent(): "+ioe);
      closeQuietly(fis2);
      closeQuietly(fis);
      // A file that cannot be read is never grouped with another.
      return(true); // unreadable files are treated as different
    }

    return(false); // all data is identical
  }


  /**
   * Closes the given stream if it is open, ignoring any error.
   */
  private static void closeQuietly(final FileInputStream stream)
  {
    if (stream != null)
    {
      try
      {
        stream.close();
      }
      catch (final IOException e)
      {
        // nothing more can be done here
      }
    }
  }


  /**
   * Orders by length, then by filename using the collator. In a TreeSet, all files of one length
   * therefore sit next to each other.
   */
  public int compareTo(final Object o)
  {
    final JDupFinderFile that = (JDupFinderFile)o;

    if (this.length < that.length)
    {
      return(-1);
    }

    if (this.length > that.length)
    {
      return(1);
    }

    // check filenames; names the collator takes as equal (e.g. NFC and NFD forms) are still two files
    final int result = collator.compare(this.filename, that.filename);
    return((result != 0) ? result : this.filename.compareTo(that.filename));
  }


  /**
   * Returns only the filename part of this instance, i.e.
   * &quot;C:\TEMP\bla.txt&quot; will be returned as &quot;bla.txt&quot;.
   */
  public String getFilePart()
  {
    final File file = new File(filename);
    return(file.getName());
  }


  /**
   * Returns a human readable display text.
   */
  public String toString()
  {
    // Example output: "/tmp/a.txt [42 byte]".
    return(filename+" ["+length+" byte]");
  }
}
