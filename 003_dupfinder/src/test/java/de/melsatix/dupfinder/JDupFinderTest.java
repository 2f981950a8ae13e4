/*
 * Drives the JDupFinder windows end to end on a real display. Most tests build the main frame on
 * the event thread and fill its directory list model. They start work with invokeLater, so that
 * modal dialogs and result windows can open, and then poll Window.getWindows from the test thread
 * until the expected window shows. Shared helpers run code on the event thread and rethrow what it
 * throws, search component trees by type, and collect label texts to recognise message dialogs.
 * After each test every window is disposed, so a later waitFor sees only the windows of its own
 * test.
 */
package de.melsatix.dupfinder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeFalse;

import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the windows, under a display (Xvfb). user.home is a temporary folder (see pom.xml).
 */
public class JDupFinderTest
{
  /**
   * A fresh folder for each test holds the data to search and the files to show.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Set by startFrame; the directories field is the model of the frame's first JList, which tests
   * edit directly instead of through the add dialog.
   */
  private JDupFinder frame;
  private DefaultListModel directories;

  /**
   * Check is the window predicate of waitFor; Action is like Runnable but may throw checked
   * exceptions, for onEdt.
   */
  interface Check { boolean test(Window w); }
  interface Action { void run() throws Exception; }

  @BeforeClass
  public static void init()
  {
    // A failed assumption in a BeforeClass method skips every test of the class.
    assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    UIPreferences.init();
  }

  private void startFrame() throws Exception
  {
    // Xvfb runs no window manager. The X toolkit then handles the ConfigureNotify of pack() on its
    // own thread, and if that runs while the constructor sets the saved bounds, it moves the frame
    // to 0,0 for good. The toolkit's lock (see pom.xml) holds it back until the constructor is done.
    final Class<?> toolkit = Class.forName("sun.awt.SunToolkit");
    onEdt(() -> {
      // SunToolkit is internal, so its lock is reached by reflection; the frame is shown only
      // after the lock is released.
      toolkit.getMethod("awtLock").invoke(null);
      // The finally releases the lock even if the constructor throws; otherwise the toolkit would
      // stay locked and the test would hang.
      try { frame = new JDupFinder(); } finally { toolkit.getMethod("awtUnlock").invoke(null); }
      frame.setVisible(true);
    });
    // The directory list is taken to be the first JList found depth first below the frame.
    directories = (DefaultListModel)find(frame, JList.class).get(0).getModel();
  }

  @After
  public void closeWindows() throws Exception
  {
    // Disposes leftovers of failed tests too, so they cannot match a later waitFor.
    onEdt(() -> { for (final Window w : Window.getWindows()) w.dispose(); });
  }

  static void onEdt(final Action a) throws Exception
  {
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        // Checked exceptions are wrapped, because a Runnable cannot throw them.
        try { a.run(); } catch (final RuntimeException e) { throw e; } catch (final Exception e) { throw new RuntimeException(e); }
      });
    }
    catch (final InvocationTargetException e)
    {
      // Errors, such as assertion failures inside the action, come out unchanged; any other cause
      // is a RuntimeException, rethrown as the exception.
      if (e.getCause() instanceof Error) throw (Error)e.getCause();
      throw (Exception)e.getCause();
    }
  }

  static <T> List<T> find(final Container c, final Class<T> type)
  {
    final List<T> found = new ArrayList<T>();
    for (final Component child : c.getComponents())
    {
      // A parent is added before its children, which fixes the indices tests use with get(0) and
      // get(1).
      if (type.isInstance(child)) found.add(type.cast(child));
      if (child instanceof Container) found.addAll(find((Container)child, type));
    }
    return found;
  }

  static String texts(final Container c)
  {
    final StringBuilder sb = new StringBuilder();
    // One line for each label, so contains can match the text of any single label.
    for (final JLabel l : find(c, JLabel.class)) sb.append(l.getText()).append('\n');
    return sb.toString();
  }

  /** Waits up to 10 s for a showing window that passes the check. */
  static Window waitFor(final Check check) throws Exception
  {
    final Window[] found = new Window[1];
    // At most 100 rounds of 100 ms give the 10 s; if several windows pass, the last one in
    // getWindows order is taken.
    for (int i=0; (i<100) && (found[0] == null); ++i)
    {
      Thread.sleep(100);
      onEdt(() -> { for (final Window w : Window.getWindows()) if (w.isShowing() && check.test(w)) found[0] = w; });
    }
    assertTrue("window did not appear", found[0] != null);
    return found[0];
  }

  /** Waits for the dialog that shows the message, and closes it. */
  static void closeMessage(final String message) throws Exception
  {
    final Window w = waitFor(d -> texts(d).contains(message));
    // Hiding a modal dialog returns its blocked call on the event thread, so the action that
    // opened it goes on.
    onEdt(() -> w.setVisible(false));
  }

  @Test
  public void searchShowsGroupsShowsFilesAndDeletes() throws Exception
  {
    final File root = JDupFinderProgressTaskTest.makeData(tmp.getRoot());
    startFrame();
    onEdt(() -> { directories.clear(); directories.addElement(root.getPath()); });
    // invokeLater, not onEdt: start may block in modal dialogs, and invokeAndWait would wait for
    // them to close.
    SwingUtilities.invokeLater(() -> frame.start());

    waitFor(w -> !find(w, JProgressBar.class).isEmpty());
    final JDupFinderResultFrame result = (JDupFinderResultFrame)waitFor(w -> w instanceof JDupFinderResultFrame);
    final JList groups = find(result, JList.class).get(0);
    final JList files = find(result, JList.class).get(1);
    assertEquals(3, groups.getModel().getSize());
    assertEquals(3, files.getModel().getSize());
    // In the first group the files at indices 0 and 1 are expected to be preselected.
    assertArrayEquals(new int[]{0, 1}, files.getSelectedIndices());

    // image group: one viewer with the picture
    onEdt(() -> { groups.setSelectedIndex(1); result.showFiles(); });
    final Window image = waitFor(w -> w instanceof JDupFinderShowFrame);
    assertEquals(64, find(image, JLabel.class).get(0).getIcon().getIconWidth());

    // text group: two viewers with the text; Delete removes both files and hides the viewers
    onEdt(() -> { image.dispose(); groups.setSelectedIndex(0); result.showFiles(); });
    final Window text = waitFor(w -> w instanceof JDupFinderShowFrame);
    assertTrue(find(text, JEditorPane.class).get(0).getText().contains("hello duplicate"));
    onEdt(() -> result.deleteFiles());
    assertFalse(new File(root, "a/one.txt").exists());
    assertFalse(new File(root, "b/one_copy.txt").exists());
    // The file in the sub folder is expected to survive the delete.
    assertTrue(new File(root, "c/sub/one_again.txt").exists());
    assertFalse(text.isShowing());
    assertEquals(1, groups.getSelectedIndex());
  }

  @Test
  public void errorsAndNoDuplicates() throws Exception
  {
    final File missing = new File(tmp.getRoot(), "missing");
    final File file = tmp.newFile("file.txt");
    startFrame();
    onEdt(() -> directories.clear());
    SwingUtilities.invokeLater(() -> frame.start());
    // With an empty list, start shows only this message.
    closeMessage(Helper.GRS("Errors.OneDirectory"));

    onEdt(() -> { directories.addElement(missing.getPath()); directories.addElement(file.getPath()); directories.addElement(tmp.getRoot().getPath()); });
    SwingUtilities.invokeLater(() -> frame.start());
    // Each closeMessage waits for its own dialog, so this sequence checks that start shows the
    // errors one after another before reporting the search result for the remaining root.
    closeMessage(Helper.GRS("Errors.NotADirectory", file.getPath()));
    closeMessage(Helper.GRS("Errors.DirectoryDoesNotExist", missing.getPath()));
    closeMessage(Helper.GRS("Messages.NoDuplicatesFound"));
  }

  @Test
  public void about() throws Exception
  {
    startFrame();
    SwingUtilities.invokeLater(() -> frame.about());
    // Matches the About text by its second line.
    closeMessage(Helper.GRS("About").split("\n")[1]);
  }

  @Test
  public void showsTextFileWithPercentInName() throws Exception
  {
    final File f = tmp.newFile("100%.txt");
    Files.write(f.toPath(), "percent".getBytes("UTF-8"));
    onEdt(() -> assertTrue(find(new JDupFinderShowFrame(f.getPath()), JEditorPane.class).get(0).getText().contains("percent")));
  }

  @Test
  public void escapeClosesTextViewer() throws Exception
  {
    final File f = tmp.newFile("esc.txt");
    Files.write(f.toPath(), "escape".getBytes("UTF-8"));
    final JDupFinderShowFrame[] show = new JDupFinderShowFrame[1];
    onEdt(() -> { show[0] = new JDupFinderShowFrame(f.getPath()); show[0].setVisible(true); });
    // the text pane, not the frame, holds the focus and gets the key
    final JEditorPane pane = find(show[0], JEditorPane.class).get(0);
    // Waits up to 5 s for focus, because the Robot key goes to the focus owner.
    for (int i=0; (i<50) && !pane.isFocusOwner(); ++i) Thread.sleep(100);
    assertTrue(pane.isFocusOwner());
    final Robot robot = new Robot();
    robot.keyPress(KeyEvent.VK_ESCAPE);
    robot.keyRelease(KeyEvent.VK_ESCAPE);
    for (int i=0; (i<50) && show[0].isShowing(); ++i) Thread.sleep(100);
    assertFalse(show[0].isShowing());
  }

  @Test
  public void addRemoveAndQuitKeepDirectoriesAndBounds() throws Exception
  {
    final File dir = tmp.newFolder("added");
    startFrame();
    // The size before adding shows when the added entry has arrived.
    final int size = directories.getSize();

    SwingUtilities.invokeLater(() -> frame.addDirectory());
    final JFileChooser chooser = find(waitFor(w -> !find(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
    onEdt(() -> { chooser.setSelectedFile(dir); chooser.approveSelection(); });
    for (int i=0; (i<50) && (directories.getSize() == size); ++i) Thread.sleep(100);
    // The directory is expected in canonical form, last in the list and selected.
    assertEquals(dir.getCanonicalPath(), directories.lastElement());
    assertEquals(dir.getCanonicalPath(), find(frame, JList.class).get(0).getSelectedValue());

    // Removing the first entry brings the size back to the starting count.
    onEdt(() -> { find(frame, JList.class).get(0).setSelectedIndex(0); frame.removeDirectory(); });
    assertEquals(size, directories.getSize());
    final Object[] kept = directories.toArray();

    // closing the window quits: the preferences are saved, then System.exit is refused here
    final Rectangle bounds = new Rectangle(100, 120, 400, 300);
    onEdt(() -> frame.setBounds(bounds));
    try
    {
      // Every permission is granted, so setSecurityManager(null) later succeeds; only exit is
      // refused, with the status in the message.
      System.setSecurityManager(new SecurityManager()
      {
        public void checkPermission(final Permission p) {}
        public void checkExit(final int status) { throw new SecurityException("exit "+status); }
      });
    }
    catch (final UnsupportedOperationException e)
    {
      // JVMs that refuse a security manager throw UnsupportedOperationException; assumeFalse(true)
      // then skips the test.
      assumeFalse("the JVM does not allow a security manager", true);
    }
    try
    {
      // The SecurityException from exit is a RuntimeException, so onEdt rethrows it unchanged into
      // the catch below.
      onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
      fail("quit() did not exit");
    }
    catch (final SecurityException e)
    {
      assertEquals("exit 0", e.getMessage());
    }
    finally
    {
      // Removed in finally so later tests and the JVM are not left under this manager.
      System.setSecurityManager(null);
    }

    final Properties saved = new Properties();
    try (FileInputStream in = new FileInputStream(System.getProperty("user.home")+"/.JDupFinder/prefs.properties"))
    {
      saved.load(in);
    }
    // Directories are kept as one string that StringUtils parses back into the list.
    assertEquals(Arrays.asList(kept), Arrays.asList(StringUtils.parseArrayFromString(saved.getProperty("Directories"))));
    // Bounds are saved as x,y,width,height.
    assertEquals("100,120,400,300", saved.getProperty("Frame.bounds"));
    // ApplicationPreferences must read the same value the frame wrote.
    assertEquals(saved.getProperty("Directories"), new ApplicationPreferences("JDupFinder").getProperty("Directories", ""));

    // the next start shows them again
    closeWindows();
    startFrame();
    assertEquals(Arrays.asList(kept), Arrays.asList(directories.toArray()));
    // that ConfigureNotify shows the packed bounds at 0,0 for a moment before the saved ones
    for (int i=0; (i<50) && !bounds.equals(frame.getBounds()); ++i) Thread.sleep(100);
    // Polled for up to 5 s first, because of that short move to 0,0.
    assertEquals(bounds, frame.getBounds());
  }
}
