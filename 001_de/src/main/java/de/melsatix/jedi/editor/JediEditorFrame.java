package de.melsatix.jedi.editor;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.compiler.CompileError;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediClassType;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.event.ClassEvent;
import de.melsatix.jedi.event.ClassListener;
import de.melsatix.jedi.event.MethodEvent;
import de.melsatix.jedi.event.MethodListener;
import de.melsatix.jedi.event.PackageEvent;
import de.melsatix.jedi.event.PackageListener;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;
import de.melsatix.jedi.frames.PluginManagerFrame;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HEditorPane;
import de.melsatix.swing.HFrame;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HJavaEditorPane;
import de.melsatix.swing.HMenuBar;
import de.melsatix.swing.HToolBar;
import de.melsatix.swing.text.JavaDocument;
import de.melsatix.swing.text.UndoableDocument;
import de.melsatix.system.UIPreferences;

import java.awt.BorderLayout;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.text.EditorKit;

import org.apache.log4j.Logger;

/**
 * The main editor frame of Jedi.
 */
public class JediEditorFrame extends HFrame {
  private static final Logger LOGGER = Logger.getLogger(JediEditorFrame.class.getName());

  // constants for toFront() function

  public static final int TAB_PACKAGE_RESOURCES = 1;
  /**
   * The tab values are distinct bits, but toFront accepts only one at a time. A combination such
   * as TAB_CLASS_VARIABLES | TAB_CLASS_JAVADOC (24) matches no case and only logs an error.
   */
  public static final int TAB_PACKAGE_ICONS = 2;
  public static final int TAB_PACKAGE_JAVADOC = 4;
  public static final int TAB_CLASS_VARIABLES = 8;
  public static final int TAB_CLASS_JAVADOC = 16;
  public static final int TAB_METHOD_BODY = 32;
  public static final int TAB_METHOD_JAVADOC = 64;
  public static final int TAB_EXCEPTIONS = 128;
  public static final int TAB_LOG4J = 256;
  public static final int TAB_METHOD_ANNOTATIONS = 512;
  public static final int TAB_CLASS_ANNOTATIONS = 1024;

  // event types

  private static final int PROJECT_CHANGED = 100;
  /**
   * These event codes are passed only to sendEvents and must stay distinct from each other.
   */
  private static final int PACKAGE_CHANGED = 101;
  private static final int CLASS_CHANGED = 102;
  private static final int METHOD_CHANGED = 103;

  /**
   * The vectors will contain the "event listeners"
   */

  private final Vector<ProjectListener> projectListeners = new Vector<ProjectListener>();
  private final Vector<PackageListener> packageListeners = new Vector<PackageListener>();
  private final Vector<ClassListener> classListeners = new Vector<ClassListener>();
  private final Vector<MethodListener> methodListeners = new Vector<MethodListener>();

  /**
   * Empty document shown in the editors when there is nothing to edit.
   */

  UndoableDocument emptyDoc = new UndoableDocument();

  /**
   * The current project
   */

  JediProject project = null;

  /**
   * This will contain the plugins menu
   */

  JMenu pluginMenu = null;

  private final JSplitPane splitPane1 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  private final JSplitPane splitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
  private final ClassBrowser classBrowser = new ClassBrowser(this);
  private final EditorTabbedPane editorTabbedPane = new EditorTabbedPane(this);
  private final ServiceTabbedPane serviceTabbedPane = new ServiceTabbedPane(this);

  /**
   * Construcs a new Jedi editor frame.
   */

  public JediEditorFrame() {
    super(Helper.GRS("JediEditorFrame.Title1"));

    LOGGER.debug("initializing components");

    splitPane1.setBorder(BorderFactory.createEmptyBorder());
    splitPane1.setTopComponent(classBrowser);
    splitPane1.setBottomComponent(splitPane2);
    splitPane2.setBorder(BorderFactory.createEmptyBorder());
    splitPane2.setTopComponent(editorTabbedPane);
    splitPane2.setBottomComponent(serviceTabbedPane);
    splitPane2.setOneTouchExpandable(true);

    LOGGER.debug("creating content pane");

    JPanel cp = new JPanel(new BorderLayout());
    cp.setBorder(UIPreferences.getFrameBorder());
    cp.add(splitPane1, BorderLayout.CENTER);
    setContentPane(cp);

    LOGGER.debug("creating menu bar");

    setJMenuBar(createMenuBar());

    LOGGER.debug("adding listeners");

    // Closing the window does nothing by itself. It is handled by the quit action added below,
    // which must implement WindowListener or the cast fails during construction.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener((WindowListener) Jedi.getAction("jedi-quit"));

    LOGGER.debug("packing and adding prefs");

    pack();
    Jedi.addPrefs("JediEditorFrame", this);
    Jedi.addPrefs("JediEditorFrame.SplitPane2", splitPane2);
    Jedi.addPrefs("JediEditorFrame.SplitPane1", splitPane1);
    // These strings identify the stored settings of each component. Changing a key's spelling
    // detaches the values already stored under it.
    Jedi.addPrefs("JediEditorFrame.EditorabbedPane", editorTabbedPane);
    Jedi.addPrefs("JediEditorFrame.ServiceTabbedPane", serviceTabbedPane);
    // The help key on this frame opens the help topic whose ID is this class's fully qualified
    // name.
    Jedi.getHelpBroker().enableHelpKey(getRootPane(), getClass().getName(), null);
  }

  /**
   * Use this method to register a class listener.
   */

  public void addClassListener(ClassListener li) {
    LOGGER.debug("adding class listener " + li);
    // Registering the same listener twice makes it notified twice; addElement does not check for
    // duplicates.
    classListeners.addElement(li);
  }

  /**
   * Add an exception to the log.
   */

  public void addException(String s, String at) {
    // Either part may be null and is then skipped. The exceptions tab is brought to front even
    // when both are null.
    if (s != null) {
      serviceTabbedPane.exceptionsPanel.addException(s);
    }
    if (at != null) {
      serviceTabbedPane.exceptionsPanel.addAtLine(at);
    }
    toFront(TAB_EXCEPTIONS);
  }

  /**
   * Add an icon.
   */

  public void addIcon(File aFile) {
    LOGGER.debug("adding icon " + aFile);
    // The icon is stored by its path string, not by the File object.
    editorTabbedPane.icons.addItem(aFile.toString());
  }

  /**
   * Batch add icons.
   */

  public void addIcons(File[] fileArray) {
    // A null array throws here. An empty array passes an empty batch to the combo box.
    LOGGER.debug("adding " + fileArray.length + " icons");
    String[] sa = new String[fileArray.length];
    for (int i = 0; i < sa.length; i++) {
      sa[i] = fileArray[i].toString();
    }
    editorTabbedPane.icons.addItems(sa);
  }

  /**
   * Use this method to add a new method to the current class. This method will not do any
   * consistency checks. This is your job. This method will actually add a method with the given
   * signature only if there is a current class. Otherwise it wiull just return without doing
   * anything.
   * 
   * @param aSignature
   *          the method's signature
   */

  public JediMethod addMethod(String aSignature) {
    LOGGER.debug("adding method " + aSignature);
    // This is the only make-method path that checks for a current class; makeNewMethod
    // dereferences it directly.
    if (classBrowser.currentClass == null) {
      return null;
    } else {
      return makeNewMethod(aSignature, null);
    }
  }

  /**
   * Use this method to register a method listener.
   */

  public void addMethodListener(MethodListener li) {
    LOGGER.debug("adding method listener " + li);
    methodListeners.addElement(li);
  }

  /**
   * Use this method to register a package listener.
   */

  public void addPackageListener(PackageListener li) {
    LOGGER.debug("adding package listener " + li);
    packageListeners.addElement(li);
  }

  /**
   * Adds the actions of the loaded plugins to the editors, which were built before the plugins
   * were loaded, so that keys can be bound to them.
   */

  public void addPluginActions() {
    LOGGER.debug("adding plugin actions to editors");
    Action[] actions = PluginManagerFrame.getPluginsAsActions();
    editorTabbedPane.classeditor.addActions(actions);
    editorTabbedPane.methodeditor.addActions(actions);
    editorTabbedPane.editResource.addActions(actions);
    serviceTabbedPane.classannotationseditor.addActions(actions);
    serviceTabbedPane.classdoceditor.addActions(actions);
    serviceTabbedPane.methodannotationseditor.addActions(actions);
    serviceTabbedPane.methoddoceditor.addActions(actions);
    serviceTabbedPane.packagedoceditor.addActions(actions);
  }

  /**
   * Use this method to register a project listener.
   */

  public void addProjectListener(ProjectListener li) {
    LOGGER.debug("adding project listener");
    projectListeners.addElement(li);
  }

  /**
   * Call this method whenever a class has been modified. This method does what you would expect
   * intuitively: It refreshes the name of the class in the userinterface. It does all the ugly
   * stuff with the model.
   * 
   * @param aClass
   *          the class that has changed
   */

  public void classModified(JediClass aClass) {
    // Null or a class other than the current one is ignored. Only the current class is reloaded,
    // which also saves it and fires a class event.
    if (aClass == null || aClass != classBrowser.currentClass) {
      return;
    }
    setClass(aClass);
  }

  /**
   * Clear the log.
   */

  public void clearExceptions() {
    serviceTabbedPane.exceptionsPanel.clear();
  }

  /**
   * Create the menu bar.
   */

  private JMenuBar createMenuBar() {
    LOGGER.debug("creating menu bar");

    JMenuBar mBar;
    JMenu myMenu, helpMenu;
    JMenuItem myMenuItem;

    mBar = new HMenuBar();

    LOGGER.debug("creating project menu");

    // Project

    myMenuItem = null;
    myMenu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Project"));
    mBar.add(myMenu);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.New"), HIconFactory
        .getMenuIcon("filenew"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-new-project"));
    // KeyStroke.getKeyStroke returns null for text it cannot parse, which leaves the item without
    // an accelerator. The same applies to every accelerator below.
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_New")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Load"), HIconFactory
        .getMenuIcon("fileopen"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-load-project"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Load")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Save"), HIconFactory
        .getMenuIcon("filesave"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-save-project"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Save")));
    myMenu.add(myMenuItem);
    myMenu.addSeparator();
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Import"), HIconFactory
        .getMenuIcon("fileimport"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-import-dialog"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Import")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Export"), HIconFactory
        .getMenuIcon("fileexport"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-export-dialog"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Export")));
    myMenu.add(myMenuItem);
    myMenu.addSeparator();
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Backup"), HIconFactory
        .getMenuIcon("encrypted"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-backup-project"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Backup")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Restore"), HIconFactory
        .getMenuIcon("decrypted"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-restore-project"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Restore")));
    myMenu.add(myMenuItem);
    myMenu.addSeparator();
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.TipOfTheDay"), HIconFactory
        .getMenuIcon("contexthelp"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-show-tip-of-the-day"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_TipOfTheDay")));
    myMenu.add(myMenuItem);
    myMenu.addSeparator();
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.About"), HIconFactory
        .getMenuIcon("info"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-about"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_About")));
    myMenu.add(myMenuItem);
    myMenu.addSeparator();
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Project.Quit"), HIconFactory
        .getMenuIcon("exit"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-quit"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Project.VK_Quit")));
    myMenu.add(myMenuItem);

    // Windows

    LOGGER.debug("creating windows menu");

    myMenuItem = null;
    myMenu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Windows"));
    mBar.add(myMenu);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.JavaDoc"), HIconFactory
        .getMenuIcon("window_new"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-javadoc-compiler-frame"));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Notepad"), HIconFactory
        .getMenuIcon("edit"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-notepad-frame"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_Notepad")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Compiler"), HIconFactory
        .getMenuIcon("window_new"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-compiler-window"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_Compiler")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Compilations"), HIconFactory
        .getMenuIcon("window_new"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-compilations-frame"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_Compilations")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.Information"), HIconFactory
        .getMenuIcon("window_new"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-information-frame"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_Information")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.MethodWizard"), HIconFactory
        .getMenuIcon("window_new"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-method-wizard"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_MethodWizard")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.ClassExplorer"), HIconFactory
        .getMenuIcon("window_new"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-class-explorer"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_ClassExplorer")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.JarFinder"), HIconFactory
        .getMenuIcon("window_new"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-jarfinder"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_JarFinder")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.WebService"), HIconFactory
        .getMenuIcon("window_new"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-web-service-frame"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_WebService")));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Windows.SourceWizard"), HIconFactory.getMenuIcon("wizard"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-source-wizard-frame"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Windows.VK_SourceWizard")));
    myMenu.add(myMenuItem);

    // Plugins

    LOGGER.debug("creating plugins menu");

    myMenuItem = null;
    myMenu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Plugins"));
    mBar.add(myMenu);
    // The plugins menu is kept so getPluginMenu can hand it out. Plugin entries go below the
    // plugin manager item and its separator.
    pluginMenu = myMenu;
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Plugins.PluginManager"), HIconFactory
        .getMenuIcon("configure"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-plugin-manager-frame"));
    myMenuItem.setAccelerator(KeyStroke.getKeyStroke(Helper.GRS("JediEditorFrame.Menu.Plugins.VK_PluginManager")));
    myMenu.add(myMenuItem);
    myMenu.addSeparator();

    // Tools

    LOGGER.debug("creating tools menu");

    myMenuItem = null;
    myMenu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Tools"));
    mBar.add(myMenu);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Tools.Lumbermill"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-lumbermill-frame"));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Tools.Chainsaw"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-chainsaw-frame"));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Tools.AxisTCPMon"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-axis-tcpmon-frame"));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Tools.FindBugs"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-findbugs-frame"));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Tools.WSDDManager"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-wsdd-manager-frame"));
    myMenu.add(myMenuItem);

    // Prefs

    LOGGER.debug("creating contect menu");

    JMenu contextMenu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu"));
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Implements"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-implements"));
    contextMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Import"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-import"));
    contextMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.ResultType"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-result-type"));
    contextMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Parameters"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-parameters"));
    contextMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.ContextMenu.Throws"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-prefs-context-menu-throws"));
    contextMenu.add(myMenuItem);

    LOGGER.debug("creating prefs menu");

    myMenuItem = null;
    myMenu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Prefs"));
    mBar.add(myMenu);
    myMenu.add(contextMenu);
    myMenu.addSeparator();
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Compiler"), HIconFactory
        .getMenuIcon("configure"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-compiler-prefs-window"));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Runtime"), HIconFactory
        .getMenuIcon("configure"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-open-runtime-prefs-window"));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Editor"), HIconFactory
        .getMenuIcon("configure"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-prefs-editor"));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.Documentation"), HIconFactory
        .getMenuIcon("configure"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-prefs-documentation-directories"));
    myMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Prefs.HelpBrowser"), HIconFactory
        .getMenuIcon("configure"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-prefs-help-browser"));
    myMenu.add(myMenuItem);

    // Help - registered as the help menu of the bar

    LOGGER.debug("creating help menu");

    myMenuItem = null;
    helpMenu = new JMenu(Helper.GRS("JediEditorFrame.Menu.Help"));
    // Help is registered through setHelpMenu, not add, so HMenuBar decides where it is placed.
    mBar.setHelpMenu(helpMenu);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.Help"), HIconFactory.getMenuIcon("help"));
    // The help item opens context help for the component that fired the action.
    myMenuItem.addActionListener(new CSH.DisplayHelpFromSource(Jedi.getHelpBroker()));
    helpMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.API"), HIconFactory.getMenuIcon("webarchiver"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-help-api-index"));
    helpMenu.add(myMenuItem);
    myMenuItem = new JMenuItem(Helper.GRS("JediEditorFrame.Menu.Help.Tutorial"), HIconFactory.getMenuIcon("history"));
    myMenuItem.addActionListener(Jedi.getAction("jedi-help-tutorial"));
    helpMenu.add(myMenuItem);

    return mBar;
  }

  /**
   * Get the current class.
   */

  public synchronized JediClass getCurrentClass() {
    return classBrowser.currentClass;
  }

  /**
   * Get the current method.
   */

  public synchronized JediMethod getCurrentMethod() {
    return classBrowser.currentMethod;
  }

  /**
   * Get the current package.
   */

  public synchronized JediPackage getCurrentPackage() {
    return classBrowser.currentPackage;
  }

  /**
   * Get the main editor. This is the editor for the method's body.
   */

  public HJavaEditorPane getEditor() {
    // This is the same pane that getEditor_MethodBody returns.
    return editorTabbedPane.methodeditor;
  }

  /**
   * Get the editor kit of the method body editor.
   */

  public EditorKit getEditorKit() {
    return editorTabbedPane.methodeditor.getEditorKit();
  }

  /**
   * This will return the classannotationseditor.
   */

  public HEditorPane getEditor_ClassAnnotations() {
    return serviceTabbedPane.classannotationseditor;
  }

  /**
   * This will return the classdoceditor.
   */

  public HEditorPane getEditor_ClassJavaDoc() {
    return serviceTabbedPane.classdoceditor;
  }

  /**
   * This will return the classeditor.
   */

  public HEditorPane getEditor_ClassVariables() {
    return editorTabbedPane.classeditor;
  }

  /**
   * This will return the methodannotationseditor.
   */

  public HEditorPane getEditor_MethodAnnotations() {
    return serviceTabbedPane.methodannotationseditor;
  }

  /**
   * This will return the methodeditor.
   */

  public HEditorPane getEditor_MethodBody() {
    return editorTabbedPane.methodeditor;
  }

  /**
   * This will return the methoddoceditor.
   */

  public HEditorPane getEditor_MethodJavaDoc() {
    return serviceTabbedPane.methoddoceditor;
  }

  /**
   * This will return the editResource.
   */

  public HEditorPane getEditor_PackageResources() {
    return editorTabbedPane.editResource;
  }

  /**
   * This will return the selectResource.
   */

  public HComboBox getEditor_PackageSelectResource() {
    return editorTabbedPane.selectResource;
  }

  /**
   * Return the plugins menu.
   */

  public JMenu getPluginMenu() {
    return pluginMenu;
  }

  /**
   * Get the current project.
   */

  public synchronized JediProject getProject() {
    return project;
  }

  /**
   * Get array of the currently selected classes. If nothing is selected, the array will
   * contain 0 elements. This method never returns null.
   */

  public synchronized JediClass[] getSelectedClasses() {
    // The selection is copied into a new typed array on each call. Any list entry that is not a
    // JediClass would fail the cast.
    Object[] oa = classBrowser.classes.getSelectedValues();
    if (oa == null) {
      return new JediClass[0];
    }
    JediClass[] ptr = new JediClass[oa.length];
    for (int s = 0; s < oa.length; s++) {
      ptr[s] = (JediClass) oa[s];
    }
    return ptr;
  }

  /**
   * Get array of the currently selected methods. If nothing is selected, the array will
   * contain 0 elements. This method never returns null.
   */

  public synchronized JediMethod[] getSelectedMethods() {
    // The same copy is made for the method list.
    Object[] oa = classBrowser.methods.getSelectedValues();
    if (oa == null) {
      return new JediMethod[0];
    }
    JediMethod[] ptr = new JediMethod[oa.length];
    for (int s = 0; s < oa.length; s++) {
      ptr[s] = (JediMethod) oa[s];
    }
    return ptr;
  }

  /**
   * Get array of the currently selected packages. If nothing is selected, the array will
   * contain 0 elements. This method never returns null.
   */

  public synchronized JediPackage[] getSelectedPackages() {
    // The same copy is made for the package list.
    Object[] oa = classBrowser.packages.getSelectedValues();
    if (oa == null) {
      return new JediPackage[0];
    }
    JediPackage[] ptr = new JediPackage[oa.length];
    for (int s = 0; s < oa.length; s++) {
      ptr[s] = (JediPackage) oa[s];
    }
    return ptr;
  }

  /**
   * Get the toolbar of the method body editor.
   */

  public HToolBar getToolBar() {
    return editorTabbedPane.methodeditor_tb;
  }

  /**
   * Use this method to create a new annotation which belongs to the current package. It will,
   * if necessary, be embedded into parent classes.
   * 
   * @param sgn
   *          the annotation's signature.
   * @param prototype
   *          a JediClass to copy from (may be null)
   */

  public synchronized JediClass makeNewAnnotation(String sgn, JediClass prototype) {
    return makeNewInterfaceOrClass(sgn, JediClassType.ANNOTATION, prototype);
  }

  /**
   * Use this method to create a new class which belongs to the current package. It will, if
   * necessary, be embedded into parent classes.
   * 
   * @param sgn
   *          the class's signature.
   * @param prototype
   *          a JediClass to copy from (may be null)
   */

  public synchronized JediClass makeNewClass(String sgn, JediClass prototype) {
    LOGGER.debug("making new class " + sgn);
    return makeNewInterfaceOrClass(sgn, JediClassType.CLASS, prototype);
  }

  /**
   * Use this method to create a new constructor which belongs to the current class. This method
   * is an exception, because the signature will always be ".Constructor".
   * 
   * @param prototype
   *          a JediMethod to copy from (may be null)
   */

  public synchronized JediMethod makeNewConstructor(JediMethod prototype) {
    LOGGER.debug("making new constructor");
    // Needs a current class.
    JediMethod m = classBrowser.currentClass.add(JediClass.CONSTRUCTORNAME, JediMethod.CONSTRUCTOR);
    if (prototype != null) {
      m.setDataFrom(prototype);
    }
    // refresh the GUI
    classBrowser.methods.setListData(classBrowser.currentClass.getMethods());
    setMethod(m);
    toFront(TAB_METHOD_BODY);
    toFront(TAB_METHOD_JAVADOC);
    return m;
  }

  /**
   * Use this method to create a new enumeration which belongs to the current package. It will,
   * if necessary, be embedded into parent classes.
   * 
   * @param sgn
   *          the enumeration's signature.
   * @param prototype
   *          a JediClass to copy from (may be null)
   */

  public synchronized JediClass makeNewEnumeration(String sgn, JediClass prototype) {
    JediClass jc = makeNewInterfaceOrClass(sgn, JediClassType.ENUMERATION, prototype);
    // The example text is written only when the variables are empty, so data copied from a
    // prototype is kept. It is wrapped in a block comment, so it adds nothing to the compiled
    // enum.
    if (jc != null && jc.getVariablesAsPlainText().equals("")) {
      jc.setVariables("/*\nEXAMPLE:\n\nName1,\nName2,\nName3 (5, 6);\n\nprivate int x,y\n*/");
    }
    return jc;
  }

  /**
   * Use this method to create a new inner class which belongs to the given class. This method
   * will do no consistency checks! This will be your task.
   * 
   * @param aClass
   *          the parent class
   * @param sgn
   *          the signature of the new class
   */

  public synchronized JediClass makeNewInnerClass(JediClass aClass, String sgn) {
    return makeNewInnerInterfaceOrClass(aClass, sgn, JediClassType.CLASS);
  }

  /**
   * Use this method to create a new inner enumeration which belongs to the given class. This
   * method will do no consistency checks! This will be your task.
   * 
   * @param aClass
   *          the parent class
   * @param sgn
   *          the signature of the new class
   */

  public synchronized JediClass makeNewInnerEnumeration(JediClass aClass, String sgn) {
    return makeNewInnerInterfaceOrClass(aClass, sgn, JediClassType.ENUMERATION);
  }

  /**
   * Use this method to create a new inner interface which belongs to the given class. This method
   * will do no consistency checks! This will be your task.
   * 
   * @param aClass
   *          the parent class
   * @param sgn
   *          the signature of the new class
   */

  public synchronized JediClass makeNewInnerInterface(JediClass aClass, String sgn) {
    return makeNewInnerInterfaceOrClass(aClass, sgn, JediClassType.INTERFACE);
  }

  /**
   * Used by above methods.
   */

  private JediClass makeNewInnerInterfaceOrClass(JediClass aClass, String sgn, JediClassType arg) {
    LOGGER.debug("making new inner class/interface/enum " + sgn);
    // Needs a non-null parent class and a current package, whose class list is reloaded
    // afterwards. Unlike top-level creation, no prototype is copied.
    JediClass jc = aClass.addInnerClass(sgn, arg);
    // refresh the GUI
    classBrowser.classes.setListData(classBrowser.currentPackage.getClasses());
    setClass(jc);
    toFront(TAB_CLASS_VARIABLES);
    toFront(TAB_CLASS_JAVADOC);
    return jc;
  }

  /**
   * Use this method to create a new instance initializer which belongs to the current class. This
   * method is an exception, because the signature will always be ".Initializer".
   * 
   * @param prototype
   *          a JediMethod to copy from (may be null)
   */

  public synchronized JediMethod makeNewInstanceInitializer(JediMethod prototype) {
    LOGGER.debug("making new initializer");
    // Needs a current class.
    JediMethod m = classBrowser.currentClass.add(JediClass.INSTANCE_INITIALIZERNAME, JediMethod.INSTANCE_INITIALIZER);
    if (prototype != null) {
      m.setDataFrom(prototype);
    }
    // refresh the GUI
    classBrowser.methods.setListData(classBrowser.currentClass.getMethods());
    setMethod(m);
    toFront(TAB_METHOD_BODY);
    toFront(TAB_METHOD_JAVADOC);
    return m;
  }

  /**
   * Use this method to create a new interface which belongs to the current package. It will, if
   * necessary, be embedded into parent classes.
   * 
   * @param sgn
   *          the interface's signature.
   * @param prototype
   *          a JediClass to copy from (may be null)
   */

  public synchronized JediClass makeNewInterface(String sgn, JediClass prototype) {
    return makeNewInterfaceOrClass(sgn, JediClassType.INTERFACE, prototype);
  }

  /**
   * Used by above methods.
   */

  private JediClass makeNewInterfaceOrClass(String sgn, JediClassType arg, JediClass prototype) {
    LOGGER.debug("making new class/interface " + sgn);
    StringTokenizer st;
    JediClass jc, cmp1, cmp2;
    // A signature with a dot is split into nested classes. With a leading or trailing dot, as in
    // "X.", the tokenizer yields only "X", which is added as CLASS whatever type was asked for.
    if (sgn.indexOf('.') != -1) {
      st = new StringTokenizer(sgn, ".");
      // The outermost token is always added to the current package, so a current package must be
      // set.
      jc = classBrowser.currentPackage.add(st.nextToken(), JediClassType.CLASS);
      while (st.hasMoreTokens()) {
        // Only the last token gets the requested type; every enclosing level is added as CLASS.
        // For "A.B.C" with INTERFACE, A becomes a class in the package, B an inner class of A, and
        // C an inner interface of B.
        jc = jc.addInnerClass(st.nextToken(), st.hasMoreTokens() ? JediClassType.CLASS : arg);
      }
    } else {
      jc = classBrowser.currentPackage.add(sgn, arg);
    }
    cmp1 = jc;
    cmp2 = prototype;
    // If the package hands back the prototype object itself, the method logs and returns at once,
    // without copying data or refreshing the class list.
    if (cmp1 == cmp2) {
      LOGGER.error(Helper.GRS("JediEditorFrame.Error1"));
      return jc;
    }
    // Both classes are climbed to their outermost class, so the next test catches a prototype that
    // shares a top-level class with the new one.
    while (cmp1.getParentClass() != null) {
      cmp1 = cmp1.getParentClass();
    }
    if (cmp2 != null) {
      while (cmp2.getParentClass() != null) {
        cmp2 = cmp2.getParentClass();
      }
    }
    // A shared outermost class is logged and the copy is skipped, but the GUI is still refreshed
    // and the new class selected. A null prototype leaves cmp2 null, so this test never fires for
    // it.
    if (cmp1 == cmp2) {
      LOGGER.error(Helper.GRS("JediEditorFrame.Error2"));
    }
    if (prototype != null && cmp1 != cmp2) {
      jc.setDataFrom(prototype);
    }
    // refresh the GUI
    classBrowser.classes.setListData(classBrowser.currentPackage.getClasses());
    setClass(jc);
    toFront(TAB_CLASS_VARIABLES);
    toFront(TAB_CLASS_JAVADOC);
    return jc;
  }

  /**
   * Use this method to create a new method which belongs to the current class. This method will do
   * no consistency checks! This will be your task.
   * 
   * @param aSignature
   *          the method's signature
   * @param prototype
   *          a JediMethod to copy from (may be null)
   */

  public synchronized JediMethod makeNewMethod(String aSignature, JediMethod prototype) {
    LOGGER.debug("making new method " + aSignature);
    // The method list is reloaded so the new entry can be selected.
    JediMethod m = classBrowser.currentClass.add(aSignature, JediMethod.METHOD);
    if (prototype != null) {
      m.setDataFrom(prototype);
    }
    // refresh the GUI
    classBrowser.methods.setListData(classBrowser.currentClass.getMethods());
    setMethod(m);
    toFront(TAB_METHOD_BODY);
    toFront(TAB_METHOD_JAVADOC);
    return m;
  }

  /**
   * Use this method to create a new package which belongs to the current project. This method will
   * do no consistency checks! This will be your task.
   */

  public synchronized JediPackage makeNewPackage(String aSignature, JediPackage prototype) {
    LOGGER.debug("making new package " + aSignature);
    // Needs a current project.
    JediPackage p = project.add(aSignature);
    // If the project returns the prototype itself, nothing is copied and the package list is not
    // refreshed.
    if (p == prototype) {
      LOGGER.error(Helper.GRS("JediEditorFrame.Error1"));
      return p;
    }
    if (prototype != null) {
      p.setDataFrom(prototype);
    }
    // refresh the GUI
    classBrowser.packages.setListData(project.getPackages());
    setPackage(p);
    toFront(TAB_PACKAGE_JAVADOC);
    return p;
  }

  /**
   * Use this method to create a new static initializer which belongs to the current class. This
   * method is an exception, because the signature will always be ".StaticInitializer".
   * 
   * @param prototype
   *          a JediMethod to copy from (may be null)
   */

  public synchronized JediMethod makeNewStaticInitializer(JediMethod prototype) {
    LOGGER.debug("making new static initializer");
    // Needs a current class.
    JediMethod m = classBrowser.currentClass.add(JediClass.STATIC_INITIALIZERNAME, JediMethod.STATIC_INITIALIZER);
    if (prototype != null) {
      m.setDataFrom(prototype);
    }
    // refresh the GUI
    classBrowser.methods.setListData(classBrowser.currentClass.getMethods());
    toFront(TAB_METHOD_BODY);
    toFront(TAB_METHOD_JAVADOC);
    setMethod(m);
    return m;
  }

  /**
   * Call this method whenever a method has been modified. This method does what you would expect
   * intuitively: It refreshes the name of the method in the userinterface. It does all the ugly
   * stuff with the model.
   * 
   * @param aMethod
   *          the method that has changed
   */

  public synchronized void methodModified(JediMethod aMethod) {
    // Null or a method other than the current one is ignored.
    if (aMethod == null || aMethod != classBrowser.currentMethod) {
      return;
    }
    setMethod(aMethod);
  }

  /**
   * Call this method whenever a method has been modified. This method does what you would expect
   * intuitively: It refreshes the name of the method in the user interface as well as the properties
   * frame for the method. It does all the ugly stuff with the model.
   * 
   * @param aMethod
   *          the method that has changed
   */

  public synchronized void refreshMethod(JediMethod aMethod) {
    // Only the current method is reloaded into the editors.
    if (aMethod == classBrowser.currentMethod) {
      setMethod(aMethod);
    }
    // refresh the properties frame in any case
    aMethod.refreshPropertiesFrame();
  }

  /**
   * Reload the current project into the GUI and reselect the previously current package, if
   * there was one.
   */

  public synchronized void refreshProject() {
    // The current package is remembered because setProject clears it and always reselects the
    // first package.
    JediPackage p = classBrowser.currentPackage;
    // Needs a current project. Reloading the same project also saves it through setProject.
    setProject(project);
    if (p != null) {
      setPackage(p);
    }
  }

  /**
   * Fire events.
   */

  private void sendEvents(int type) {
    Enumeration<?> e = null;
    // Listeners run on the caller's thread, in registration order, while the frame's monitor is
    // held, because every caller is a synchronized setter. Each listener gets its own event built
    // from the selection at that moment.
    switch (type) {
    case PROJECT_CHANGED:
      e = projectListeners.elements();
      while (e.hasMoreElements()) {
        ((ProjectListener) e.nextElement()).projectChanged(new ProjectEvent(this, project));
      }
      break;
    case PACKAGE_CHANGED:
      e = packageListeners.elements();
      while (e.hasMoreElements()) {
        ((PackageListener) e.nextElement()).packageChanged(new PackageEvent(this,
            classBrowser.currentPackage));
      }
      break;
    case CLASS_CHANGED:
      e = classListeners.elements();
      while (e.hasMoreElements()) {
        ((ClassListener) e.nextElement()).classChanged(new ClassEvent(this,
            classBrowser.currentClass));
      }
      break;
    case METHOD_CHANGED:
      e = methodListeners.elements();
      while (e.hasMoreElements()) {
        ((MethodListener) e.nextElement()).methodChanged(new MethodEvent(this,
            classBrowser.currentMethod));
      }
      break;
    // Only the four event constants of this class are valid here. Any other value is logged and
    // nothing is sent.
    default:
      LOGGER.error("internal error");
      break;
    }
  }

  /**
   * Set the current class.
   */

  public synchronized void setClass(JediClass aClass) {
    LOGGER.info("setting class to " + aClass);
    // Save section - STEP1
    if (classBrowser.currentClass != null) {
      classBrowser.currentClass.saveChanges();
    }
    classBrowser.classes.setSelectedValue(aClass, true);
    classBrowser.currentClass = aClass;
    classBrowser.lastClass = aClass;
    // The flag stays set while the lists and editors are reloaded and the class event is fired. It
    // is cleared only at the very end.
    classBrowser.doNotListen = true;
    // Save section - end
    if (aClass != null) {
      // UI
      JavaDocument jd = aClass.getVariablesAsJavaDocument();
      editorTabbedPane.classsignature.setText(aClass.getSignature());
      editorTabbedPane.classsignature.setEditable(true);
      editorTabbedPane.classeditor.setDocument(jd);
      editorTabbedPane.classeditor.setEnabled(true);
      UndoableDocument ud = aClass.getJavaDocAsDocument();
      serviceTabbedPane.classdoceditor.setDocument(ud);
      serviceTabbedPane.classdoceditor.setEnabled(true);
      ud = aClass.getAnnotationsAsDocument();
      serviceTabbedPane.classannotationseditor.setDocument(ud);
      serviceTabbedPane.classannotationseditor.setEnabled(true);
      // secondary list
      classBrowser.methods.setListData(aClass.getMethods());
      // A class with methods reopens its last selected method. An empty class clears the method
      // editors through setMethod(null).
      if (classBrowser.methods.getModel().getSize() > 0) {
        setMethod(aClass.getLastSelectedMethod());
      } else {
        setMethod(null);
      }
    } else {
      editorTabbedPane.classsignature.setText("-");
      editorTabbedPane.classsignature.setEditable(false);
      editorTabbedPane.classeditor.setEnabled(false);
      editorTabbedPane.classeditor.setDocument(emptyDoc);
      serviceTabbedPane.classdoceditor.setEnabled(false);
      serviceTabbedPane.classdoceditor.setDocument(emptyDoc);
      serviceTabbedPane.classannotationseditor.setEnabled(false);
      serviceTabbedPane.classannotationseditor.setDocument(emptyDoc);
      // The method list is cleared before setMethod(null) so no stale method of the previous class
      // stays selectable.
      classBrowser.methods.setListData(new Vector<>());
      setMethod(null);
    }
    // Save section - STEP2
    sendEvents(CLASS_CHANGED);
    // Cleared only after the listeners have run, so any list changes they trigger still happen
    // with the flag set.
    classBrowser.doNotListen = false;
    // Save section - end
  }

  /**
   * Set the compile error. Selects the package, class and method of the error and shows the
   * affected part of the source.
   */

  public synchronized void setCompileError(CompileError e) {
    LOGGER.debug("setCompileError(" + e + ") with errLine=" + e.errLine);
    JediPackage pkg = e.errPackage;
    JediClass klazz = e.errClass;
    JediMethod mthd = e.errMethod;
    // An error with no package, class or method cannot be located, so it is only logged and
    // nothing in the GUI changes.
    if (pkg == null && klazz == null && mthd == null) {
      // the parent entities of the error are unknown
      LOGGER.error("Jedi internal error: Cannot process compiler error \"" + e.errText + "\"");
      return;
    }
    // show the package of the compile error
    if (classBrowser.currentPackage != pkg && pkg != null) {
      setPackage(pkg);
      classBrowser.packages.setSelectedValue(pkg, true);
    }
    // show the class of the compile error
    if (classBrowser.currentClass != klazz && klazz != null) {
      setClass(klazz);
      classBrowser.classes.setSelectedValue(klazz, true);
    }
    // show the method of the compile error
    if (classBrowser.currentMethod != mthd && mthd != null) {
      setMethod(mthd);
      classBrowser.methods.setSelectedValue(mthd, true);
    }
    switch (e.errType) {
    case METHOD_ANNOTATIONS:
      EditorUtils.editAnnotations(this, e.errMethod);
      break;
    case CLASS_ANNOTATIONS:
      EditorUtils.editAnnotations(this, e.errClass);
      break;
    // This case and METHOD_HEADER dereference e.errClass or e.errMethod directly, so the compiler
    // must fill them in for these error types.
    case CLASS_HEADER:
      e.errClass.getPropertiesFrame().setVisible(true);
      break;
    case CLASS_VARIABLES:
      toFront(TAB_CLASS_VARIABLES);
      // find the start of the error line and select up to its end
      int i = 1, line = 0, k, slen;
      String s = e.errClass.getVariablesAsPlainText();
      slen = s.length();
      // Walks to the first character of line e.errLine, counting lines from 1. For "ab\ncd\nef"
      // with errLine 3, the loop stops at k = 6 with line = 6, the start of "ef". An errLine of 0
      // or less, or one past the last line, never matches, so line ends at the text length and the
      // caret lands at the end.
      for (k = 0; k < slen; k++) {
        if (i == e.errLine) {
          break;
        }
        char ch = s.charAt(k);
        if (ch == '\n') {
          i++;
        }
        line++;
      }
      editorTabbedPane.classeditor.setCaretPosition(line);
      // Moves k to the next newline or to the text end. In the example k becomes 8, and select(6,
      // 8) highlights "ef" without its line break. On the last line, or past the end, the
      // selection ends at the text length.
      for (k = line; k < slen; k++) {
        if (s.charAt(k) == '\n') {
          break;
        }
      }
      editorTabbedPane.classeditor.requestFocus();
      editorTabbedPane.classeditor.select(line, k);
      break;
    case METHOD_HEADER:
      e.errMethod.getPropertiesFrame().setVisible(true);
      break;
    case METHOD_BODY:
      toFront(TAB_METHOD_BODY);
      // find the start of the error line and select up to its end
      i = 1;
      line = 0;
      s = e.errMethod.getBodyAsPlainText();
      slen = s.length();
      // This is the same line search as for the class variables, run over the method body text.
      // For errLine 1 the loop breaks at once and line stays 0.
      for (k = 0; k < slen; k++) {
        if (i == e.errLine) {
          break;
        }
        char ch = s.charAt(k);
        if (ch == '\n') {
          i++;
        }
        line++;
      }
      editorTabbedPane.methodeditor.setCaretPosition(line);
      // Ends the selection at the newline that closes the error line, or at the text end if none
      // follows.
      for (k = line; k < slen; k++) {
        if (s.charAt(k) == '\n') {
          break;
        }
      }
      editorTabbedPane.methodeditor.requestFocus();
      editorTabbedPane.methodeditor.select(line, k);
      break;
    default:
      break;
    }
  }

  /**
   * Set the current method.
   */

  public synchronized void setMethod(JediMethod aMethod) {
    LOGGER.info("setting method to " + aMethod);
    // Save section - STEP1
    if (classBrowser.currentClass != null) {
      classBrowser.currentClass.saveChanges();
    }
    classBrowser.methods.setSelectedValue(aMethod, true);
    classBrowser.currentMethod = aMethod;
    classBrowser.lastMethod = aMethod;
    // Save section - end
    if (aMethod != null) {
      // UI
      editorTabbedPane.methodsignature.setText(aMethod.getSignature());
      // Only plain methods and constructors get an editable signature. Initializers keep the fixed
      // ".Initializer" or ".StaticInitializer" text.
      editorTabbedPane.methodsignature.setEditable(aMethod.isMethod() || aMethod.isConstructor());
      JavaDocument jd = aMethod.getBodyAsJavaDocument();
      // This needs a current class whenever aMethod is not null. The body is read-only for native
      // and abstract methods and for any method of an interface.
      editorTabbedPane.methodeditor.setEnabled(!aMethod.isNative() && !aMethod.isAbstract()
          && !classBrowser.currentClass.isInterface());
      editorTabbedPane.methodeditor.setDocument(jd);
      UndoableDocument ud = aMethod.getJavaDocAsDocument();
      serviceTabbedPane.methoddoceditor.setEnabled(true);
      serviceTabbedPane.methoddoceditor.setDocument(ud);
      ud = aMethod.getAnnotationsAsDocument();
      serviceTabbedPane.methodannotationseditor.setEnabled(true);
      serviceTabbedPane.methodannotationseditor.setDocument(ud);
    } else {
      editorTabbedPane.methodsignature.setText("-");
      editorTabbedPane.methodsignature.setEditable(false);
      editorTabbedPane.methodeditor.setEnabled(false);
      editorTabbedPane.methodeditor.setDocument(emptyDoc);
      serviceTabbedPane.methoddoceditor.setEnabled(false);
      serviceTabbedPane.methoddoceditor.setDocument(emptyDoc);
      serviceTabbedPane.methodannotationseditor.setEnabled(false);
      serviceTabbedPane.methodannotationseditor.setDocument(emptyDoc);
    }
    // Save section - STEP2
    sendEvents(METHOD_CHANGED);
    // Save section - end
  }

  /**
   * Set the current package.
   */

  public synchronized void setPackage(JediPackage aPackage) {
    LOGGER.info("setting package to " + aPackage);
    // Save section - STEP1
    classBrowser.packages.setSelectedValue(aPackage, true);
    classBrowser.currentPackage = aPackage;
    // Unlike setClass and setMethod, this clears the last package instead of recording the new
    // one.
    classBrowser.lastPackage = null;
    classBrowser.doNotListen = true;
    // Save section - end
    if (aPackage != null) {
      // UI
      editorTabbedPane.resourceName.setText("Resource Name = '" + aPackage.getResourceName() + "'");
      editorTabbedPane.selectResource.setEnabled(true);
      // The resource shown is the one at the combo box's current index, so switching packages
      // keeps the same resource slot selected.
      editorTabbedPane.editResource.setDocument(aPackage.getResource(editorTabbedPane.selectResource
          .getSelectedIndex()));
      editorTabbedPane.iconpath.setText("Icon Resource Path = '" + aPackage.getName() + ".icons'");
      editorTabbedPane.icons.setEnabled(true);
      editorTabbedPane.icons.set(aPackage.getIcons());
      // secondary list
      LOGGER.debug("retrieving classes for package");
      classBrowser.classes.setListData(aPackage.getClasses());
      // The class list was just reloaded, so the package's last selected class is reselected
      // before it is loaded into the editors.
      if (classBrowser.classes.getModel().getSize() > 0) {
        JediClass klazz = aPackage.getLastSelectedClass();
        classBrowser.classes.setSelectedValue(klazz, true);
        setClass(klazz);
      } else {
        setClass(null);
      }
      serviceTabbedPane.packagedoceditor.setEnabled(true);
      serviceTabbedPane.packagedoceditor.setDocument(aPackage.getJavaDocAsDocument());
    } else {
      // UI
      editorTabbedPane.resourceName.setText("-");
      editorTabbedPane.editResource.setDocument(emptyDoc);
      editorTabbedPane.selectResource.setEnabled(false);
      editorTabbedPane.iconpath.setText("-");
      editorTabbedPane.icons.setEnabled(false);
      editorTabbedPane.icons.removeAllItems();
      // secondary lists
      classBrowser.classes.setListData(new Vector<>());
      // Both secondary lists are cleared before setClass(null), which then empties the class and
      // method editors.
      classBrowser.methods.setListData(new Vector<>());
      setClass(null);
      serviceTabbedPane.packagedoceditor.setEnabled(false);
      serviceTabbedPane.packagedoceditor.setDocument(emptyDoc);
    }
    // Save section - STEP2
    LOGGER.debug("sendig package changed event");
    sendEvents(PACKAGE_CHANGED);
    classBrowser.doNotListen = false;
    // Save section - end
  }

  /**
   * Set project.
   */

  public synchronized void setProject(JediProject aProject) {
    LOGGER.info("setting project to " + aProject);
    if (project != null) {
      project.saveChanges();
    }
    // aProject must not be null; its name is used before it becomes the current project. The
    // previous project is saved first so its edits are not lost on the switch.
    Jedi.setLastProject(aProject.getName());
    project = aProject;
    // The current and last selections are cleared before the packages load. Without this, the
    // setClass and setMethod calls below would save or reselect entities of the previous project.
    classBrowser.currentPackage = null;
    classBrowser.currentClass = null;
    classBrowser.currentMethod = null;
    classBrowser.lastPackage = null;
    classBrowser.lastClass = null;
    classBrowser.lastMethod = null;
    setTitle(Helper.GRS("JediEditorFrame.Title2", aProject.getName()));
    classBrowser.packages.setListData(aProject.getPackages());
    if (classBrowser.packages.getModel().getSize() > 0) {
      // The first package is selected automatically. An empty project still runs setPackage(null)
      // so the class and method editors are emptied.
      classBrowser.packages.setSelectedIndex(0);
      setPackage((JediPackage) classBrowser.packages.getSelectedValue());
    } else {
      setPackage(null);
    }
    sendEvents(PROJECT_CHANGED);
  }

  /**
   * Bring special tab to front.
   */

  public void toFront(int tab) {
    // Each constant maps to one tab index of either the editor pane or the service pane. To show
    // two tabs, call this twice.
    switch (tab) {
    case TAB_PACKAGE_RESOURCES:
      editorTabbedPane.setSelectedIndex(editorTabbedPane.TAB_PACKAGE_RESOURCES);
      break;
    case TAB_PACKAGE_ICONS:
      editorTabbedPane.setSelectedIndex(editorTabbedPane.TAB_PACKAGE_ICONS);
      break;
    case TAB_PACKAGE_JAVADOC:
      serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_PACKAGE_JAVADOC);
      break;
    case TAB_CLASS_VARIABLES:
      editorTabbedPane.setSelectedIndex(editorTabbedPane.TAB_CLASS_VARIABLES);
      break;
    case TAB_CLASS_JAVADOC:
      serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_CLASS_JAVADOC);
      break;
    case TAB_METHOD_BODY:
      editorTabbedPane.setSelectedIndex(editorTabbedPane.TAB_METHOD_BODY);
      break;
    case TAB_METHOD_JAVADOC:
      serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_METHOD_JAVADOC);
      break;
    case TAB_EXCEPTIONS:
      serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_EXCEPTIONS);
      break;
    case TAB_LOG4J:
      serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_LOG4J);
      break;
    case TAB_METHOD_ANNOTATIONS:
      serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_METHOD_ANNOTATIONS);
      break;
    case TAB_CLASS_ANNOTATIONS:
      serviceTabbedPane.setSelectedIndex(serviceTabbedPane.TAB_CLASS_ANNOTATIONS);
      break;
    default:
      LOGGER.error("wrong index to bring to front");
      break;
    }
  }
}
