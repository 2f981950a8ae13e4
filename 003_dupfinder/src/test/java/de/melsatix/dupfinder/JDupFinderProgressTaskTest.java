/*
 * Runs JDupFinderProgressTask on a generated tree of files and checks the groups of equal files it
 * reports. It also tests JDupFinderFile's comparison and ordering directly. makeData writes a
 * fixed set of duplicates and near-duplicates. groups turns a result into paths relative to the
 * root so whole results can be compared with assertEquals. Each task is built from start folders
 * and a flag for hidden files, run on the calling thread with run, then read through
 * getDuplicateFiles.
 */
package de.melsatix.dupfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The search (job "find duplicates") without a display, and the rules it rests on.
 */
public class JDupFinderProgressTaskTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Parent folders are created first because the names passed in, such as "c/sub/one_again.txt",
   * are nested.
   */
  static void write(final File root, final String name, final byte[] data) throws IOException
  {
    final File f = new File(root, name);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), data);
  }

  /**
   * Three groups (one.txt three times, img.png twice, two.bin twice plus a hidden copy), a file of
   * the same size as one.txt with other bytes, and two empty files.
   */
  static File makeData(final File root) throws IOException
  {
    // "hello duplicate\n" is 16 bytes long.
    final byte[] text = "hello duplicate\n".getBytes("UTF-8");
    final byte[] bin = new byte[5000];
    // i*7 is cast to byte and so wraps modulo 256, giving varied content across the 5000 bytes.
    for (int i=0; i<bin.length; ++i) bin[i] = (byte)(i*7);
    final BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
    final Graphics2D g = image.createGraphics();
    g.setColor(Color.RED);
    g.fillRect(0, 0, 64, 48);
    g.setColor(Color.BLUE);
    g.fillOval(12, 4, 40, 40);
    g.dispose();
    final ByteArrayOutputStream img = new ByteArrayOutputStream();
    // The same PNG bytes are written twice below, making two identical image files.
    ImageIO.write(image, "png", img);
    write(root, "a/one.txt", text);
    write(root, "b/one_copy.txt", text);
    write(root, "c/sub/one_again.txt", text);
    // This file also has 16 bytes and differs from one.txt only in one byte, so equal size alone
    // must not put it in a group.
    write(root, "a/unique.txt", "hello duplicatX\n".getBytes("UTF-8"));
    write(root, "a/two.bin", bin);
    write(root, "b/two.bin", bin);
    write(root, "a/.hidden_dup", bin);
    write(root, "a/img.png", img.toByteArray());
    write(root, "b/img_copy.png", img.toByteArray());
    write(root, "a/empty1", new byte[0]);
    write(root, "b/empty2", new byte[0]);
    // groups cuts the root path's length off each reported filename, so the root must be spelled
    // the way the reported names start.
    return root.getCanonicalFile();
  }

  /** The groups as lists of paths relative to root, in the order the task gives them. */
  static List<List<String>> groups(final Iterable<TreeSet<JDupFinderFile>> result, final File root)
  {
    // The order of groups and of names within a group is kept as the task gives it, so the
    // expected lists also fix that order.
    final List<List<String>> groups = new ArrayList<List<String>>();
    for (final TreeSet<JDupFinderFile> ts : result)
    {
      final List<String> names = new ArrayList<String>();
      for (final JDupFinderFile f : ts)
      {
        // The +1 drops the separator after the root, so root + "/a/one.txt" becomes "a/one.txt".
        names.add(f.filename.substring(root.getPath().length()+1));
      }
      groups.add(names);
    }
    return groups;
  }

  @Test
  public void searchGroupsEqualFilesWithAndWithoutHiddenFiles() throws IOException
  {
    final File root = makeData(tmp.getRoot());

    // false leaves hidden files out, so .hidden_dup is not counted, and the two empty files form
    // no group.
    JDupFinderProgressTask task = new JDupFinderProgressTask(new String[]{root.getPath()}, false);
    task.run();
    assertEquals(Arrays.asList(Arrays.asList("a/one.txt", "b/one_copy.txt", "c/sub/one_again.txt"),
                               Arrays.asList("a/img.png", "b/img_copy.png"),
                               Arrays.asList("a/two.bin", "b/two.bin")),
                 groups(task.getDuplicateFiles(), root));

    // With hidden files included, the hidden copy joins the third group and comes first in it.
    task = new JDupFinderProgressTask(new String[]{root.getPath()}, true);
    task.run();
    assertEquals(Arrays.asList("a/.hidden_dup", "a/two.bin", "b/two.bin"), groups(task.getDuplicateFiles(), root).get(2));
  }

  @Test
  public void linksAreFollowedOnceByTheirTarget() throws IOException
  {
    final File root = makeData(tmp.getRoot());
    // loop points back at the root, making a cycle, and link.txt points at a/one.txt, while root/a
    // is also passed as a second start folder; the result is still the same three groups, with
    // each file in them once.
    Files.createSymbolicLink(new File(root, "c/sub/loop").toPath(), root.toPath());
    Files.createSymbolicLink(new File(root, "c/link.txt").toPath(), new File(root, "a/one.txt").toPath());
    final JDupFinderProgressTask task = new JDupFinderProgressTask(new String[]{root.getPath(), root.getPath()+"/a"}, false);
    task.run();
    assertEquals(Arrays.asList("a/one.txt", "b/one_copy.txt", "c/sub/one_again.txt"), groups(task.getDuplicateFiles(), root).get(0));
    assertEquals(3, task.getDuplicateFiles().size());
  }

  @Test
  public void cancelledTaskStops() throws IOException
  {
    final File root = makeData(tmp.getRoot());
    final JDupFinderProgressTask task = new JDupFinderProgressTask(new String[]{root.getPath()}, false);
    // Cancelled before it runs, the task reports no groups.
    task.cancel();
    task.run();
    assertTrue(task.getDuplicateFiles().isEmpty());
  }

  @Test
  public void comparisonRules() throws IOException
  {
    // 3000 zero bytes; x and y stay equal.
    final byte[] data = new byte[3000];
    write(tmp.getRoot(), "x", data);
    write(tmp.getRoot(), "y", data);
    data[2500] = 1; // differs only in the third 1 KiB chunk
    // Byte 2500 lies in the third 1 KiB chunk (bytes 2048 to 3071), so a comparison that stopped
    // before the end would miss the difference.
    write(tmp.getRoot(), "z", data);
    write(tmp.getRoot(), "e1", new byte[0]);
    write(tmp.getRoot(), "e2", new byte[0]);
    // Each JDupFinderFile is built from a path string while the file still exists.
    final JDupFinderFile x = new JDupFinderFile(tmp.getRoot()+"/x");
    final JDupFinderFile y = new JDupFinderFile(tmp.getRoot()+"/y");
    final JDupFinderFile z = new JDupFinderFile(tmp.getRoot()+"/z");

    assertFalse(JDupFinderFile.areDifferent(x, y));
    assertTrue(JDupFinderFile.areDifferent(x, z));
    // empty files are never duplicates
    assertTrue(JDupFinderFile.areDifferent(new JDupFinderFile(tmp.getRoot()+"/e1"), new JDupFinderFile(tmp.getRoot()+"/e2")));
    // a file that vanished after the scan counts as different
    new File(tmp.getRoot(), "y").delete();
    assertTrue(JDupFinderFile.areDifferent(x, y));

    // ordered by length first, then by name
    write(tmp.getRoot(), "a", new byte[10]);
    // "a" is 10 bytes, shorter than x's 3000, so it sorts first; x and z both have 3000 bytes, so
    // the names x and z decide. The last check uses "é" as one character and as e plus a combining
    // accent, which a collator may rank equal; compareTo must still not give 0, because a TreeSet
    // keeps only one of two elements that compare as 0.
    assertTrue(new JDupFinderFile(tmp.getRoot()+"/a").compareTo(x) < 0);
    assertTrue(x.compareTo(z) < 0);
    // names the collator takes as equal are still two files
    assertTrue(new JDupFinderFile("caf\u00e9").compareTo(new JDupFinderFile("cafe\u0301")) != 0);
  }
}
