/*
 * Main window of the duplicate finder: a list of directories, a flag that the scan task uses to
 * decide whether names beginning with "." are listed, and Start and Quit controls. The directory
 * list is restored from the shared ApplicationPreferences key "Directories" and rewritten after
 * every add or remove. Start copies the list into a JDupFinderProgressTask, runs it through a
 * ProgressTracker, and then shows either a result frame or a message. Every way of closing goes
 * through quit(), which saves the preferences and ends the JVM.
 */
package de.melsatix.dupfinder;

import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.ProgressTracker;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HSeparator;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * Labels, menu texts and tooltips all come from Helper.GRS while the fields are initialised,
 * before the constructor body runs.
 */
public class JDupFinder extends HFrame
{
  /**
   * The application preferences.
   */
  private static final ApplicationPreferences prefs = new ApplicationPreferences("JDupFinder");

  /**
   * The list model for storing the directory list.
   */
  private final DefaultListModel listModel = new DefaultListModel();

  /**
   * The file chooser.
   */
  private final FileRequester fileChooser = new FileRequester(Helper.GRS("FileRequester.Title"),
                                                              Helper.GRS("FileRequester.Message"),
                                                              null);

  // menubar
  /** The menu bar. */
  private final JMenuBar menubar = new JMenuBar();

  /** The 'Program' menu. */
  private final JMenu   program = new JMenu(Helper.GRS("Frame.Menu.Program"));

  /** The 'About' menu item. */
  private final JMenuItem about = new JMenuItem(Helper.GRS("Frame.MenuItem.About"),
                                                HIconFactory.getMenuIcon("info"));

  /** The 'Quit' menu item. */
  private final JMenuItem quit  = new JMenuItem(Helper.GRS("Frame.MenuItem.Quit"),
                                                HIconFactory.getMenuIcon("exit"));

  // frame
  /** The 'Start' button. */
  private final JButton startButton = new JButton(Helper.GRS("Frame.Button.Start"),
                                                  HIconFactory.getButtonIcon("ok"));

  /** The 'Quit' button. */
  private final JButton quitButton = new JButton(Helper.GRS("Frame.Button.Quit"),
                                                 HIconFactory.getButtonIcon("cancel"));

  /** The directory list. */
  private final JList directoryList = new JList(listModel);

  /** The 'Add' button. */
  private final JButton addDirectoryButton = new JButton(getIcon("plus.gif"));

  /** The 'Remove' button. */
  private final JButton removeDirectoryButton = new JButton(getIcon("minus.gif"));

  /** The 'Subdirectories' checkbox. */
  private final JCheckBox hiddenDirs = new JCheckBox(Helper.GRS("Frame.CheckBox.Subdirectories"), false);


  public JDupFinder()
  {
    super(Helper.GRS("Frame.Title"));

    // init
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    // Single selection lets removeDirectory act on exactly one entry.
    directoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    addDirectoryButton.setMargin(new Insets(1,1,1,1));
    removeDirectoryButton.setMargin(new Insets(1,1,1,1));

    // The chooser is limited to directories, because addDirectory stores whatever it returns as a
    // directory to scan.
    fileChooser.setDirectoriesOnly(true);

    // directories are getting loaded
    final String directories = prefs.getProperty("Directories", "");
    // An absent key gives "", so on a first run the list holds only the user's home directory.
    // This default is written to the preferences only after the next add or remove.
    if ((directories.length() > 0))
    {
      // The stored text is the one written by StringUtils.convertToString in addDirectory and
      // removeDirectory, so parsing it gives back the saved entries in order.
      String[] sa = StringUtils.parseArrayFromString(directories);
      for (int i=0; i<sa.length; ++i)
      {
        listModel.addElement(sa[i]);
      }
    }
    else // set default
    {
      listModel.addElement(System.getProperty("user.home"));
    }

    // add listener
    addWindowListener(new WindowAdapter()
    {
      // The frame was set to DO_NOTHING_ON_CLOSE, so closing the window only runs quit(), which
      // saves the preferences before exiting.
      public void windowClosing(WindowEvent e)
      {
        quit();
      }
    });

    startButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        start();
      }
    });

    quitButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        quit();
      }
    });

    addDirectoryButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        addDirectory();
      }
    });

    removeDirectoryButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        removeDirectory();
      }
    });

    // set up content pane and menu bar
    final JPanel contentPane = createContentPanel();
    contentPane.setBorder(UIPreferences.getFrameBorder());
    setContentPane(contentPane);
    createMenuBar();
    setJMenuBar(menubar);

    // adjust
    pack();

    // add preferences
    addPrefs("Frame", this);
    // Registers the frame and the file chooser with the shared preferences under the names "Frame"
    // and "FileChooser".
    addPrefs("FileChooser", fileChooser);
  }


  void about()
  {
    JReqTools.showMessage(this,
                          Helper.GRS("About"));
  }


  /**
   * Asks for a directory and appends its canonical path, then selects it and stores the whole list
   * again. A path that is already listed is appended a second time.
   */
  void addDirectory()
  {
    // Any result other than OK, such as a cancel, leaves the list unchanged.
    final int result = fileChooser.request(this);
    if (result != FileRequester.OK)
    {
      return;
    }

    try
    {
      // getCanonicalPath may throw IOException. The error is then shown in a dialog and the list
      // is left unchanged.
      final String newDirectory = fileChooser.getFile().getCanonicalPath();

      listModel.addElement(newDirectory);
      // Passing true also scrolls the list so that the new entry is visible.
      directoryList.setSelectedValue(newDirectory, true);

      // update preferences
      final String[] sa = new String[listModel.getSize()];
      // The full list is serialised on each change, so the stored value always mirrors the model.
      listModel.copyInto(sa);
      prefs.setProperty("Directories", StringUtils.convertToString(sa));
    }
    catch (final IOException ioe)
    {
      JReqTools.showException(this, ioe);
    }
  }


  /**
   * Static, so code without a frame instance can register objects with the shared preferences.
   */
  static final void addPrefs(final String propertyName, final Object object)
  {
    prefs.add(propertyName, object);
  }


  /**
   * Row 0 holds the directories panel, the only cell with weighty, so it takes all extra height.
   * Rows 1 and 2 hold the checkbox and a separator. Row 3 holds Start, a filler and Quit.
   */
  JPanel createContentPanel()
  {
    final JPanel panel = new JPanel(new GridBagLayout());

    final GridBagConstraints cons = UIPreferences.getGridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 0;
    cons.gridwidth = 3;
    cons.gridheight = 1;
    cons.weightx = 1.0;
    cons.weighty = 1.0;
    cons.fill = GridBagConstraints.BOTH;
    panel.add(createDirectoriesPanel(), cons);

    cons.gridx = 0;
    cons.gridy = 1;
    cons.gridwidth = 3;
    cons.gridheight = 1;
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.fill = GridBagConstraints.HORIZONTAL;
    panel.add(hiddenDirs, cons);

    cons.gridx = 0;
    cons.gridy = 2;
    cons.gridwidth = 3;
    cons.gridheight = 1;
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new HSeparator(), cons);

    // start button
    cons.gridx = 0;
    cons.gridy = 3;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.fill = GridBagConstraints.HORIZONTAL;
    panel.add(startButton, cons);

    // place filler between
    cons.gridx = 1;
    cons.gridy = 3;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    // The column weights 1, 10 and 1 split extra width 1:10:1. For example, 120 extra pixels give
    // 10 to Start, 100 to the filler and 10 to Quit, which keeps the two buttons at the edges.
    cons.weightx = 10.0;
    cons.weighty = 0.0;
    cons.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JPanel(), cons);

    // quit button
    cons.gridx = 2;
    cons.gridy = 3;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.fill = GridBagConstraints.HORIZONTAL;
    panel.add(quitButton, cons);

    return(panel);
  }


  /**
   * Builds the titled box with the scrolling directory list on row 0. On row 1, a filler with
   * weight 10 pushes the Remove and Add buttons, which have weight 0, to the right edge.
   */
  JPanel createDirectoriesPanel()
  {
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(BorderFactory.createTitledBorder(Helper.GRS("Frame.Border.Title")));

    final GridBagConstraints cons = UIPreferences.getGridBagConstraints();
    // The one-pixel insets and the fill BOTH apply to the scroller. Fill is then switched to
    // HORIZONTAL for the row below it.
    cons.insets = new Insets(1,1,1,1);
    cons.fill = GridBagConstraints.BOTH;

    cons.gridx = 0;
    cons.gridy = 0;
    cons.gridwidth = 3;
    cons.gridheight = 1;
    cons.weightx = 1.0;
    cons.weighty = 1.0;

    final JScrollPane scroller = new JScrollPane(directoryList,
                                                 JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    panel.add(scroller, cons);

    // another cons
    cons.fill = GridBagConstraints.HORIZONTAL;

    // Filler
    cons.gridx = 0;
    cons.gridy = 1;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.weightx = 10.0;
    cons.weighty = 0.0;
    panel.add(new JPanel(), cons);

    // 'Remove' button
    cons.gridx = 1;
    cons.gridy = 1;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.weightx = 0.0;
    cons.weighty = 0.0;
    panel.add(removeDirectoryButton, cons);

    // 'Add' button
    cons.gridx = 2;
    cons.gridy = 1;
    cons.gridwidth = 1;
    cons.gridheight = 1;
    cons.weightx = 0.0;
    cons.weighty = 0.0;
    panel.add(addDirectoryButton, cons);

    return(panel);
  }


  /**
   * The Quit menu item calls the same quit() as the button and the window close, so preferences
   * are saved on every exit path.
   */
  private void createMenuBar()
  {
    // add menu items to 'Program' menu
    program.add(about);
    program.addSeparator();
    program.add(quit);

    // add all menu to the menubar
    menubar.add(program);

    about.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        about();
      }
    });

    quit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        quit();
      }
    });
  }


  /**
   * Returns the icon. This method loads the icon from the resources.
   */
  ImageIcon getIcon(final String name)
  {
    // Reads the icon resource fully into memory and builds the ImageIcon from its bytes. If the
    // resource is missing or an error occurs, it prints a message and returns null, which gives a
    // button with no icon. It is called during field initialisation.
    ImageIcon icon = null;

    try
    {
      // The path is resolved relative to this class's package, i.e.
      // de/melsatix/dupfinder/icons/.
      final InputStream stream = getClass().getResourceAsStream("icons/"+name);
      if (stream == null)
      {
        System.err.println("[ERROR in method "+getClass().getName()+".getIcon(): Can't load icon '"+name+"']");
        return(null);
      }

      final BufferedInputStream bis = new BufferedInputStream(stream);
      ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
      final byte[] buffer = new byte[1024];
      int read = 0;

      // For a non-empty buffer, read returns -1 at end of stream and never 0, so the loop stops
      // exactly at the end.
      while ((read=bis.read(buffer)) > 0)
      {
        bos.write(buffer, 0, read);
      }

      bis.close();
      bos.flush();
      final byte[] ba = bos.toByteArray();

      icon = new ImageIcon(ba);
    }
    catch (final Exception e)
    {
      System.err.println("JDupFinder.getIcon(): "+e);
    }

    return(icon);
  }


  public static void main(final String[] args)
  {
    // Called before the frame is built, because the constructor and layout code read borders and
    // constraints from UIPreferences.
    UIPreferences.init();

    final JDupFinder frame = new JDupFinder();
    frame.setVisible(true);
  }


  /**
   * Saves the preferences and then ends the JVM with status 0, which also disposes every open
   * frame, including result frames.
   */
  void quit()
  {
    prefs.save();

    System.exit(0);
  }


  /**
   * Does nothing if no entry is selected. Otherwise it removes that entry, selects the first
   * remaining one so Remove can be pressed again, and stores the updated list.
   */
  void removeDirectory()
  {
    final Object o = directoryList.getSelectedValue();
    if (o == null)
    {
      return;
    }

    // Hier nun die Directory auch wirklich von der Liste nehmen
    final String directory = (String)o;
    // removeElement drops only the first equal entry, so if a path was added twice, one copy stays
    // in the list.
    listModel.removeElement(directory);
    if (listModel.getSize() > 0)
    {
      directoryList.setSelectedIndex(0);
    }

    // update preferences
    final String[] sa = new String[listModel.getSize()];
    listModel.copyInto(sa);
    prefs.setProperty("Directories", StringUtils.convertToString(sa));
  }


  /**
   * Requires at least one directory, then hands a copy of the list and the checkbox flag to the
   * task. The results are read as soon as the tracker's start call returns.
   */
  void start()
  {
    if (listModel.getSize() == 0)
    {
      JReqTools.showError(this, Helper.GRS("Errors.OneDirectory"));
      return;
    }

    final String[] directories = new String[listModel.getSize()];
    listModel.copyInto(directories);
    // Inside the task, this flag decides whether names starting with "." are listed while scanning
    // each directory.
    final JDupFinderProgressTask task = new JDupFinderProgressTask(directories, hiddenDirs.isSelected());
    final ProgressTracker dpt = new ProgressTracker(Helper.GRS("ProgressTracker.Title"),
                                                    Helper.GRS("ProgressTracker.Message"),
                                                    task);
    dpt.addCancelButton(true);
    dpt.start(this);

    // retrieve results from progress frame
    final Vector<TreeSet<JDupFinderFile>> results = task.getDuplicateFiles();
    // Each element is one group of at least two identical files, ordered by length and then by
    // name. Three copies of one file make a single group of three, so size() counts groups, not
    // files.
    if (results.size() > 0)
    {
      // Hier nun das Ergebnis darstellen
      final JDupFinderResultFrame drf = new JDupFinderResultFrame(results);
      drf.setVisible(true);
    }
    else
    {
      // no duplicate files found
      JReqTools.showMessage(JDupFinder.this,
                            Helper.GRS("Messages.NoDuplicatesFound"));
    }
  }
}
