/*
 * Provides a frame for finding which jar holds a class, and for turning a hit into an import or a
 * classpath entry. refresh gathers jar paths into a sorted set from three sources: the compiler
 * classpath, the folder two levels above the compiler binary, and the current web service
 * control's path. It then selects the first jar. Picking a jar in the Browse tab, or running a
 * search, reads that jar's class names once and then serves them from a cache keyed by jar path.
 * The add actions read the selection of whichever tab is showing, and hand class names to the
 * editor's current class or jar paths to the compiler.
 */
package de.melsatix.jedi.frames;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ws.WSControl;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HMenuBar;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class JarFinder extends HFrame {

  private static final Logger LOGGER =
    Logger.getLogger("de.melsatix.jedi.frames.JarFinder");
  
  /**
   * Jar paths shown in the Browse list and scanned by search, kept sorted and free of duplicate
   * path strings; refresh only adds to it, so paths found by earlier calls remain.
   */
  private TreeSet<String> jarFiles = new TreeSet<String>();
  /**
   * Cache from jar path to the class names read from it; a missing, unreadable or directory path
   * is cached as an empty set and is not read again.
   */
  private Hashtable<String, TreeSet<String>> jar2classes =
    new Hashtable<String, TreeSet<String>>();
  private Hashtable<String, TreeSet<String>> class2jars =
    new Hashtable<String, TreeSet<String>>();

  /**
   * Tab order matters: index 0 is Search and index 1 is Browse, and every add action branches on
   * these indices.
   */
  private JTabbedPane tabbedPane = new JTabbedPane();

  private JList jars = new JList();
  private JList classes = new JList();

  private HTextField search = new HTextField();
  private JTable searchResult = new JTable();

  private JButton addClassToImport =
    new JButton(Helper.GRS("JarFinder.Button.Class"));
  private JButton addPackageToImport =
    new JButton(Helper.GRS("JarFinder.Button.Package"));
  private JButton addJarToClasspath =
    new JButton(Helper.GRS("JarFinder.Button.Jar"));

  public JarFinder() {
    super(Helper.GRS("JarFinder.Title"));

    tabbedPane.addTab(Helper.GRS("JarFinder.Search"),
        HIconFactory.getMenuIcon("viewmag"),
        createPanel_Search());
    tabbedPane.addTab(Helper.GRS("JarFinder.Browse"),
        HIconFactory.getMenuIcon("contents"),
        createPanel_Browse());
    // Single selection keeps the class list tied to one jar and lets the Browse branch of
    // addJarToClasspath read just getSelectedValue.
    jars.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Pressing Enter in the field runs the search with its current text.
    search.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        search(search.getText());
      }
    });
    addClassToImport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addClassToImport();
      }
    });
    addPackageToImport.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addPackageToImport();
      }
    });
    addJarToClasspath.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addJarToClasspath();
      }
    });

    // Closing only hides the frame, so the jar list, class cache and search results stay for the
    // next showing.
    setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    setContentPane(createPanel());
    setJMenuBar(createJMenuBar());
    createJPopupMenus();

    // Adjusting events are skipped so a mouse drag over the list reads only the jar finally
    // selected, not every jar passed on the way.
    jars.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        if (evt.getValueIsAdjusting()) {
          return;
        }
        refreshClassList();
      }
    });

    // Runs after the selection listener is attached, so selecting the first jar also loads its
    // classes into the Browse list.
    refresh();
    // größe setzen
    this.setBounds(100, 100, 800, 600);
    // einstellungen sichern
    Jedi.addPrefs("JarFinder", this);
    Jedi.addPrefs("JarFinder.TabbedPane", tabbedPane);
    Jedi.addPrefs("JarFinder.Search", search);
  }

  /**
   * Adds the fully qualified names selected in the visible tab as imports of the editor's current
   * class, and beeps without change when no class is open. In Search, column 0 of each selected
   * row holds the class name; in Browse the selected values of the class list are used directly.
   */
  private void addClassToImport() {
    JediClass jedi = Jedi.getEditor().getCurrentClass();
    if (jedi == null) {
      SwingUtils.beep();
      return;
    }
    if (tabbedPane.getSelectedIndex() == 0) {
      int[] rows = searchResult.getSelectedRows();
      for (int i=0; i<rows.length; i++) {
        // nur fully qualified classnames nehmen
        jedi.addImport((String)searchResult.getModel().
            getValueAt(rows[i], 0));
      }
    } else if (tabbedPane.getSelectedIndex() == 1) {
      Object[] values = classes.getSelectedValues();
      for (int i=0; i<values.length; i++) {
        // nur fully qualified classnames nehmen
        jedi.addImport((String)values[i]);
      }
    }
  }

  /**
   * Passes jar paths to the compiler classpath and, unlike the import actions, needs no open
   * class. In Search the path comes from column 1 of each selected row, so selecting three classes
   * from one jar passes that jar three times; in Browse only the single selected jar is used.
   */
  private void addJarToClasspath() {
    if (tabbedPane.getSelectedIndex() == 0) {
      int[] rows = searchResult.getSelectedRows();
      for (int i=0; i<rows.length; i++) {
        String jar = (String)searchResult.getModel().
            getValueAt(rows[i], 1);
        if (jar != null) {
          Jedi.getCompiler().addToClasspath(jar);
        }
      }
    } else if (tabbedPane.getSelectedIndex() == 1) {
      String jar = (String)jars.getSelectedValue();
      if (jar != null) {
        Jedi.getCompiler().addToClasspath(jar);
      }
    }
  }

  /**
   * Works like addClassToImport but imports each selection's package with a wildcard, e.g.
   * "java.util.List" becomes "java.util.*". Names read from nested classes keep the outer class as
   * their prefix, so "java.util.Map.Entry" gives "java.util.Map.*".
   */
  private void addPackageToImport() {
    JediClass jedi = Jedi.getEditor().getCurrentClass();
    if (jedi == null) {
      SwingUtils.beep();
      return;
    }
    if (tabbedPane.getSelectedIndex() == 0) {
      int[] rows = searchResult.getSelectedRows();
      for (int i=0; i<rows.length; i++) {
        // nur fully qualified classnames nehmen
        String className = (String)searchResult.getModel().
            getValueAt(rows[i], 0);
        jedi.addImport(getPackageName(className) + ".*");
      }
    } else if (tabbedPane.getSelectedIndex() == 1) {
      Object[] values = classes.getSelectedValues();
      for (int i=0; i<values.length; i++) {
        // nur fully qualified classnames nehmen
        jedi.addImport(getPackageName((String)values[i]) + ".*");
      }
    }
  }

  /**
   * Options menu with one item that runs refresh again to pick up new classpath entries and jar
   * folders.
   */
  private JMenuBar createJMenuBar() {
    JMenuBar menuBar = null;
    JMenu menu = null;
    JMenuItem menuItem = null;

    // menu bar
    menuBar = new HMenuBar();

    // Options
    menu = new JMenu(Helper.GRS("JarFinder.Menu.Options"));
    menuBar.add(menu);

    // refresh
    menuItem = new JMenuItem(Helper.GRS("JarFinder.MenuItem.Refresh"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        refresh();
      }
    });
    menuItem.setIcon(HIconFactory.getMenuIcon("filefind"));
    menuItem.setAccelerator(KeyStroke.getKeyStroke("r"));
    menu.add(menuItem);

    return menuBar;
  }

  /**
   * Attaches right-click menus to the jar list, the class list and the result table; each item
   * calls the same action methods as the buttons, which then look at the tab that is showing.
   */
  private void createJPopupMenus() {
    JPopupMenu popupMenu = null;
    JMenuItem menuItem = null;

    // jars-popupmenü
    popupMenu = new JPopupMenu();
    jars.addMouseListener(
        SwingUtils.createMouseListenerForPopupMenu(jars, popupMenu));

    // add
    menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddJarToClasspath"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addJarToClasspath();
      }
    });
    menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
    popupMenu.add(menuItem);

    // classes-popupmenü
    popupMenu = new JPopupMenu();
    classes.addMouseListener(
        SwingUtils.createMouseListenerForPopupMenu(classes, popupMenu));

    // add
    menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddPackageToImport"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addPackageToImport();
      }
    });
    menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
    popupMenu.add(menuItem);

    // add
    menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddClassToImport"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addClassToImport();
      }
    });
    menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
    popupMenu.add(menuItem);

    // Search-Popupmenü
    popupMenu = new JPopupMenu();
    searchResult.addMouseListener(
        SwingUtils.createMouseListenerForPopupMenu(searchResult, popupMenu));

    // add
    menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddJarToClasspath"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addJarToClasspath();
      }
    });
    menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
    popupMenu.add(menuItem);

    // add
    menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddPackageToImport"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addPackageToImport();
      }
    });
    menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
    popupMenu.add(menuItem);

    // add
    menuItem = new JMenuItem(Helper.GRS("JarFinder.PoupMenu.AddClassToImport"));
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addClassToImport();
      }
    });
    menuItem.setIcon(HIconFactory.getMenuIcon("forward"));
    popupMenu.add(menuItem);
  }

  /**
   * Wraps the tabbed pane so it fills the whole content area with the frame border around it.
   */
  private JPanel createPanel() {
    JPanel panel = null;
    GridBagConstraints gbc = null;

    // panel contentpane
    panel = new JPanel();
    panel.setBorder(UIPreferences.getFrameBorder());
    panel.setLayout(new GridBagLayout());

    // display
    gbc = UIPreferences.getGridBagConstraints();
    gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=4; gbc.gridheight=1;
    gbc.weightx=1.0; gbc.weighty=1.0; gbc.fill=GridBagConstraints.BOTH;
    panel.add(tabbedPane, gbc);

    return panel;
  }

  /**
   * Jar list above class list; weighty 1.0 against 2.0 gives the class list two thirds of any
   * extra height, e.g. 300 spare pixels split as 100 and 200.
   */
  private JPanel createPanel_Browse() {
    JPanel panel = null;
    GridBagConstraints gbc = null;

    // panel
    panel = new JPanel();
    panel.setBorder(UIPreferences.getFrameBorder());
    panel.setLayout(new GridBagLayout());

    // jars
    // label
    gbc = UIPreferences.getGridBagConstraints();
    gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=1; gbc.gridheight=1;
    gbc.weightx=1.0; gbc.weighty=0.0; gbc.fill=GridBagConstraints.HORIZONTAL;
    panel.add(new HSeparator(Helper.GRS("JarFinder.HSeparator.Jars")), gbc);

    // editor
    gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=1; gbc.gridheight=1;
    gbc.weightx=1.0; gbc.weighty=1.0; gbc.fill=GridBagConstraints.BOTH;
    panel.add(new JScrollPane(jars), gbc);

    // classes
    // label
    gbc.gridx=0; gbc.gridy=2; gbc.gridwidth=1; gbc.gridheight=1;
    gbc.weightx=1.0; gbc.weighty=0.0; gbc.fill=GridBagConstraints.HORIZONTAL;
    panel.add(new HSeparator(Helper.GRS("JarFinder.HSeparator.Classes")), gbc);

    // editor
    gbc.gridx=0; gbc.gridy=3; gbc.gridwidth=1; gbc.gridheight=1;
    gbc.weightx=1.0; gbc.weighty=2.0; gbc.fill=GridBagConstraints.BOTH;
    panel.add(new JScrollPane(classes), gbc);

    return panel;
  }

  /**
   * Label and search field share the first row, with only the field growing in width; the result
   * table spans both columns below and takes all spare space.
   */
  private JPanel createPanel_Search() {
    JPanel panel = null;
    GridBagConstraints gbc = null;
    JLabel label = null;

    // panel
    panel = new JPanel();
    panel.setBorder(UIPreferences.getFrameBorder());
    panel.setLayout(new GridBagLayout());

    // label
    gbc = UIPreferences.getGridBagConstraints();
    gbc.gridx=0; gbc.gridy=0; gbc.gridwidth=1; gbc.gridheight=1;
    gbc.weightx=0.0; gbc.weighty=0.0; gbc.fill=GridBagConstraints.HORIZONTAL;
    label = new JLabel(Helper.GRS("JarFinder.Label.Search"),
        SwingConstants.LEFT);
    panel.add(label, gbc);

    // editor
    gbc.gridx=1; gbc.gridy=0; gbc.gridwidth=1; gbc.gridheight=1;
    gbc.weightx=1.0; gbc.weighty=0.0; gbc.fill=GridBagConstraints.HORIZONTAL;
    panel.add(search, gbc);

    // display
    gbc.gridx=0; gbc.gridy=1; gbc.gridwidth=2; gbc.gridheight=1;
    gbc.weightx=1.0; gbc.weighty=1.0; gbc.fill=GridBagConstraints.BOTH;
    panel.add(new JScrollPane(searchResult), gbc);

    return panel;
  }

  /**
   * Returns everything before the last dot, e.g. "javax.swing.JList" gives "javax.swing"; a name
   * without a dot gives the empty string.
   */
  private String getPackageName(String name) {
    int index = name.lastIndexOf(".");
    if (index == -1) return "";
    return name.substring(0, index);
  }

  /**
   * Sammelt die Klassen innerhalb des Archivs.
   */
  private TreeSet<String> readClassList(String url) {
    // Lists the class names inside the zip or jar at the given path. A missing path yields an
    // empty set, and a directory is only logged and also yields an empty set.
    TreeSet result = new TreeSet<String>();
    File file = new File(url);
    // überprüfen, ob url eine Datei ist
    if (file.exists() && file.isFile()) {
      ZipFile zipFile = null;
      try {
        zipFile = new ZipFile(file);
        Enumeration<? extends ZipEntry> entries =
            zipFile.entries();
        // alle Dateien in dem Archiv durchsuchen
        loop:
        while(entries.hasMoreElements()) {
          ZipEntry e = (ZipEntry) entries.nextElement();
          String className = e.getName();
          // Only entries ending in .class count, so resources and folder entries are skipped.
          if (className.endsWith(".class")) {
            // anonyme innere Klassen ignorieren
            for (int i=0; i<50; i++) {
              // Names ending in $ followed by a number from 0 to 49 are treated as anonymous
              // classes; continue loop moves straight to the next archive entry rather than the
              // next i.
              if (className.endsWith("$" + i + ".class")) continue loop;
            }
            // Slashes and dollar signs both become dots, and then the six characters of ".class"
            // are cut off, so "java/util/Map$Entry.class" turns into "java.util.Map.Entry".
            className = className.replace('/', '.').replace('$', '.');
            className = className.substring(0, className.length()-6);
            // ein vollständiger Klassenname wurde gefunden
            result.add(className);
          }
        }
      } catch (Exception e) {
        // A read failure leaves the names gathered so far in the result, which is still returned
        // and cached by the caller.
        e.printStackTrace(System.err);
        LOGGER.error(e);
      } finally {
        // Once opened, the archive is closed on both the normal and the failing path; a failure
        // while closing is only logged.
        if (zipFile != null) {
          try {
            zipFile.close();
          } catch (Exception e) {
            LOGGER.error(e);
          }
        }
      }
    } else if (file.exists() && file.isDirectory()) {
      // Verzeichnisse als classpath
      LOGGER.error("directories not yet supported");
    }
    return result;
  }

  /**
   * Rebuilds the jar list from three sources that all add to the same set, so a path found by two
   * sources appears once if spelled the same.
   */
  public void refresh() {
    // alle Jars im classpath merken
    String path = Jedi.getCompiler().getClasspath(File.pathSeparator);
    // Entries are split on the platform path separator, ':' on Unix and ';' on Windows;
    // StringTokenizer drops empty segments.
    StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
    while(st.hasMoreTokens()) {
      jarFiles.add(st.nextToken());
    }

    // alle Jar-Files aus dem Verzeichnis oberhalb des bin-Verzeichnisses merken
    String binary = Jedi.getCompiler().getBinary();
    // The jar search needs at least two separators in the binary path. For "/opt/jdk/bin/javac",
    // binDir is "/opt/jdk/bin" and the jar search runs in "/opt/jdk". With fewer separators, no
    // jars are taken from there.
    int binIndex = binary.lastIndexOf(File.separator);
    String binDir = binIndex == -1 ? "" : binary.substring(0, binIndex);
    int homeIndex = binDir.lastIndexOf(File.separator);
    String[] fileList = homeIndex == -1 ? new String[0] : FileUtils.getFiles(
        binDir.substring(0, homeIndex), "jar");
    for (int i=0; i<fileList.length; i++) {
      jarFiles.add(fileList[i]);
    }

    // alle Jar-Files aus dem Webservice-Verzeichnis merken
    // With every tab of the web service frame hidden there is no current control and no jars.
    WSControl wsControl = Jedi.getWebServiceFrame().getCurrentWSControl();
    // The web service path is read at refresh time, so jars from a control chosen later show only
    // after another refresh.
    fileList = wsControl == null ? new String[0] : FileUtils.getFiles(wsControl.getPath(), "jar");
    for (int i=0; i<fileList.length; i++) {
      jarFiles.add(fileList[i]);
    }

    // The list gets an array snapshot of the set, so later additions appear only after the next
    // refresh.
    this.jars.setListData(jarFiles.toArray());
    // Selecting index 0 fires the selection listener and loads the first jar's classes; any
    // earlier selection is not kept.
    this.jars.setSelectedIndex(0);
  }

  /**
   * Shows the classes of the selected jar, reading the archive on first use and the cache
   * afterwards; with nothing selected, the class list is emptied.
   */
  private void refreshClassList() {
    String jar = (String)this.jars.getSelectedValue();
    if (jar == null) {
      classes.setListData(new String[0]);
      return;
    }
    TreeSet<String> myList = jar2classes.get(jar);
    if (myList == null) {
      myList = readClassList(jar);
      jar2classes.put(jar, myList);
    }
    classes.setListData(myList.toArray());
  }

  /**
   * Finds every class whose name contains the query, ignoring case, across all known jars, reading
   * and caching any jar not yet scanned. An empty query matches every class. Rows come out ordered
   * by jar path and then by class name, since both sets iterate in sorted order; a class found in
   * two jars gives two rows.
   */
  public void search(String clsName) {
    Vector classVector = new Vector<String>();
    Vector jarVector = new Vector<String>();
    clsName = clsName.toLowerCase();
    String[] jars = (String[])jarFiles.toArray(new String[0]);
    for (int i=0; i<jars.length; i++) {
      TreeSet<String> myList = jar2classes.get(jars[i]);
      if (myList == null) {
        myList = readClassList(jars[i]);
        jar2classes.put(jars[i], myList);
      }
      String[] classList = (String[])myList.toArray(new String[0]);
      for (int j=0; j<classList.length; j++) {
        // E.g. query "List" becomes "list" and matches both "java.util.ArrayList" and
        // "java.awt.List".
        if (classList[j].toLowerCase().indexOf(clsName) != -1) {
          // The two vectors grow together, so index i in each describes the same hit.
          classVector.addElement(classList[j]);
          jarVector.addElement(jars[i]);
        }
      }
    }
    Object[][] data;
    data = new Object[classVector.size()][2];
    for (int i=0; i<data.length; i++) {
      data[i] = new Object[]{classVector.elementAt(i), jarVector.elementAt(i)};
    }
    String[] columnNames = new String[] {
        Helper.GRS("JarFinder.Table.Class"),
        Helper.GRS("JarFinder.Table.Jarfile") };
    // A fresh model replaces the old one on each search, with class names in column 0 and jar
    // paths in column 1, as the add actions expect.
    DefaultTableModel model = new DefaultTableModel(data, columnNames);
    searchResult.setModel(model);
  }
}
