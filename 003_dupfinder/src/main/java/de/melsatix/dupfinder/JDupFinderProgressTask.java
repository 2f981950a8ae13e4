package de.melsatix.dupfinder;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.ProgressTask;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Scans the directories, then groups files with identical content. Progress is polled through
 * getCurrent, getMaximum and getCurrentText.
 */
class JDupFinderProgressTask extends ProgressTask
{
  private String[] directories = null;

  private boolean hiddenFiles = false;

  private int maximum = 100;

  private int current = 0;

  private String currentText = "...";

  /**
   * Set to false by cancel(). Both the scan loop and the compare loop stop at their next check.
   */
  private volatile boolean running = true;

  /**
   * The duplicate files.
   */
  private Vector<TreeSet<JDupFinderFile>> duplicateFiles = new Vector<TreeSet<JDupFinderFile>>();


  public JDupFinderProgressTask(final String[] directories, final boolean hiddenFiles)
  {
    this.directories = directories;
    this.hiddenFiles = hiddenFiles;
  }


  public void cancel()
  {
    running = false;
  }


  public int getCurrent()
  {
    return(current);
  }


  public String getCurrentText()
  {
    return(currentText);
  }


  public Vector<TreeSet<JDupFinderFile>> getDuplicateFiles()
  {
    return(duplicateFiles);
  }


  public int getMaximum()
  {
    return(maximum);
  }


  public int getMinimum()
  {
    return(0);
  }


  public void run()
  {
    final TreeSet<JDupFinderFile> files = new TreeSet<JDupFinderFile>();
    // Sorted and duplicate-free, so directories are taken in name order and each is queued once.
    final TreeSet<String> dirs = new TreeSet<String>();
    final TreeSet<String> doneDirs = new TreeSet<String>();

    duplicateFiles.clear();

    for (int i=0; i<directories.length; ++i)
    {
      dirs.add(directories[i]);
    }

    while ((dirs.size() > 0) && (running))
    {
      String dir = dirs.first();
      dirs.remove(dir);
      // doneDirs holds canonical paths, so a directory reached again through a link is not scanned
      // twice.
      doneDirs.add(dir);
      // During the scan, current stays 0 and maximum stays 100, so only the text changes.
      current = 0;

      currentText = Helper.GRS("ProgressTracker.Message.ReadingDirectory", dir);

      final File directory = new File(dir);

      if (!directory.exists())
      {
        // Shows the error and moves on to the next queued directory.
        JReqTools.showError((JFrame)null, Helper.GRS("Errors.DirectoryDoesNotExist", directory.toString()));
        continue;
      }

      if (!directory.isDirectory())
      {
        JReqTools.showError((JFrame)null, Helper.GRS("Errors.NotADirectory", directory.toString()));
        continue;
      }

      // ------
      // This FilenameFilter rejects files starting with a '.' dot unless
      // hidden files are included.
      final FilenameFilter filter = new FilenameFilter()
      {
        // Applies to directories as well as files. Dot-named subdirectories are skipped too unless
        // hiddenFiles is set.
        public boolean accept(final File dir, final String name)
        {
          if (hiddenFiles)
          {
            return(true);
          }
          else
          {
            if (name.startsWith("."))
            {
              return(false);
            }
          }

          return(true);
        }
      };

      // list() returns null on an I/O error, so the directory is skipped.
      final String[] list = directory.list(filter);
      if (list == null)
      {
        // directory could not be read
        continue;
      }

      for (int i=0; i<list.length; ++i)
      {
        try
        {
          final File file = new File(dir, list[i]);
          // The canonical path makes the same file reached by two routes a single entry in the
          // set.
          final String canonicalFilename = file.getCanonicalPath();

          if (file.isDirectory())
          {
            if (doneDirs.contains(canonicalFilename))
            {
              System.out.println("Already processed: "+canonicalFilename);
            }
            else
            {
              dirs.add(canonicalFilename);
            }
          }
          else
          {
            files.add(new JDupFinderFile(canonicalFilename));
          }
        }
        catch (final IOException ioe)
        {
          System.err.println("JDupFinderProgressTask.run(): "+ioe);
        }
      }
    }

    // From here on, maximum is the number of files to compare.
    maximum = files.size();

    // now we compare all files against each other
    while ((files.size() > 0) && (running))
    {
      // The smallest remaining file; every file that could match it follows directly in the set.
      final JDupFinderFile masterFile = files.first();
      files.remove(masterFile);
      // Example: with maximum 50 and 49 files left, current is 1.
      current = maximum - files.size();
      currentText = Helper.GRS("ProgressTracker.Message.Processing", ""+(maximum-files.size()), ""+maximum, masterFile.getFilePart());

      // compare this file with the rest
      final Vector<JDupFinderFile> v = new Vector<JDupFinderFile>();
      final Iterator<JDupFinderFile> itr = files.iterator();

      while (itr.hasNext())
      {
        final JDupFinderFile tempFile = itr.next();
        // Sorted by length, so the first differing length means no further candidates.
        if (tempFile.length != masterFile.length)
        {
          // all files with the same length as the first one (and only these!)
          // have been compared, so quit loop cause this means that all files
          // with the length from the masterFile have been found and compared
          // against it

          // in other words: there are no further duplicate files cause all
          // file sare sorted by their size
          break;
        }

        if (JDupFinderFile.areDifferent(masterFile, tempFile))
        {
          // continue search
        }
        else // files are duplicates
        {
          v.addElement(tempFile);
        }
      }

      if (v.size() > 0)
      {
        for (int i=0; i<v.size(); ++i)
        {
          // Grouped files are removed so each appears in at most one group. With A, B and C
          // identical, A finds B and C, and none of them is compared again.
          files.remove(v.elementAt(i));
        }

        v.insertElementAt(masterFile, 0);

        // and copy to a treeset to sort it
        final TreeSet<JDupFinderFile> ts = new TreeSet<JDupFinderFile>();
        // All members share one length, so the group is ordered by filename.
        ts.addAll(v);

        duplicateFiles.addElement(ts);
      }
    }
  }
}
