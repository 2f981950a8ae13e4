/*
 * Runs a JWSDP 1.4 installation and its Tomcat from a Swing panel. It builds the list of web
 * services from the open project by pairing each top-level class ending in "IF" with a matching
 * "Impl" class in the same package. writeFile fills XML templates from the defaults directory with
 * the selected service's values and the configuration fields, and writes them into a per-service
 * folder under the home "webservices" directory. The actions then run Ant targets or Tomcat
 * scripts on a background thread that streams stdout and stderr into the output area. The
 * compilation combo links a compilation name to a service through the project property
 * "Compilation.WS.<interface full name>". The deploy, list, stub and Tomcat actions stop early
 * unless the JWSDP path holds conf/server.xml.
 */
package de.melsatix.jedi.ws;

import de.melsatix.io.HPrintWriter;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.FileEditorRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HIconFactory;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * GUI to communicate with JWSDP 1.4.
 * 
 */
public class JWSDP_1_4 extends JPanel implements WSControl {

  /**
   * Logs one debug line for each action, to help trace which button was pressed.
   */
  private static final Logger LOGGER = Logger
      .getLogger("de.melsatix.jedi.ws.JWSDP_1_4"); //$NON-NLS-1$

  /**
   * Used as the component name of the compilation combo before the combo is handed to the
   * compilations frame.
   */
  private static final String PREFIX = "JWSDP_1_4"; //$NON-NLS-1$

  /** Location for all WebServices projects. */
  private static final File WSDIRECTORY;

  /**
   * Folder holding the templates that writeFile reads by file name, such as build.xml, web.xml,
   * jaxrpc-ri.xml and stubsconfig.xml. Unlike WSDIRECTORY it is never created here, so a missing
   * template makes writeFile return null.
   */
  private static final File WSDEFAULTS;

  /**
   * Ant launcher file name for this platform, appended to "<path>/apache-ant/bin" when each Ant
   * command line is built.
   */
  private static final String ANT;

  /**
   * Used as the folder name and as most placeholder values when no web service is selected, so
   * listing services and generating stubs still work on an empty list.
   */
  private static final String DUMMY_WSNAME = "_dummy_"; //$NON-NLS-1$

  /* Tabbed pane tab IDs */
  protected static final int TAB_CONFIGURATION = 0;

  /**
   * These indices must match the order in which the constructor adds the tabs. checkConfiguration
   * jumps to TAB_CONFIGURATION, and tabSelected switches on these values.
   */
  protected static final int TAB_SERVER_ACTIONS = 1;

  protected static final int TAB_WEBSERVICE_ACTIONS = 2;

  protected static final int TAB_CLIENT_STUBS = 3;

  static {
    // The static block runs once when the class loads, so each panel instance shares the same
    // folders and launcher name.
    WSDIRECTORY = new File(JediPrefs.getHomeDirectory(), "webservices"); //$NON-NLS-1$

    /* always create directory */
    WSDIRECTORY.mkdirs();

    // Resolves to "<data directory>/webservices/jwsdp-1.4", the template source for writeFile.
    WSDEFAULTS = new File(JediPrefs.getDataDirectory(), "webservices" //$NON-NLS-1$
        + File.separator + "jwsdp-1.4"); //$NON-NLS-1$

    // Windows needs the batch wrapper. Other systems run the plain shell script.
    ANT = SwingUtils.isWindowsSystem() ? "ant.bat" : "ant"; //$NON-NLS-1$ //$NON-NLS-2$
  }

  /** Parent frame. */
  private JFrame parent = null;

  /** Set once a command has been executed. */
  private boolean showLogEntries = false;

  /** FileEditor for the wsdl and wsmanagers files. */
  private final FileEditorRequester fileEditor = new FileEditorRequester(
      "", "", null); //$NON-NLS-1$ //$NON-NLS-2$

  /** ObjectRequester to select the WSDLManager or the WSManager. */
  private final SelectRequester objectRequester = new SelectRequester(
      "", "", null); //$NON-NLS-1$ //$NON-NLS-2$

  /** Props of a WebService. */
  private final WSPropertiesRequester propertiesRequester =
      new WSPropertiesRequester( //
          Helper.GRS("WSPropertiesRequester.Title"), //$NON-NLS-1$
          Helper.GRS("WSPropertiesRequester.Message")); //$NON-NLS-1$

  /** Contains the tabs. */
  private final JTabbedPane tabbedPane = new JTabbedPane();

  /** Used to split up the tabbed pane and the error display. */
  private final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

  /* Top tabs here */
  /** Contains the path of the wsdp. */
  private final HFileString path;

  /** Contains the path of the tomcat. */
  private final HFileString pathTomcat;

  /** Contains the URL of the tomcat manager application. */
  private final HTextField managerUrl;

  /** Contains the username of the tomcat manager application. */
  private final HTextField username;

  /** Contains the password of the tomcat manager application. */
  private final JPasswordField password;

  /** Lets the user edit the wsmanagers file. */
  private final JButton wsmEdit;

  /** Lets the user select from the wsmanagers file. */
  private final JButton wsmSelect;

  /** Starts the tomcat. */
  private final JButton startTomcat;

  /** Stops the tomcat. */
  private final JButton stopTomcat;

  /** Lists the deployed tomcat services. */
  private final JButton listServices;

  /** List of the project's WebServices. */
  private final JList list;

  /** Compilation name where a webservice belongs to. */
  private final JComboBox compilation;

  /**
   * Opens the shared compilations frame, which owns the list of compilations shown in the combo.
   */
  private final JButton compilationEdit;

  /** Opens the WebServiceProperties dialog. */
  private final JButton wsproperties;

  /** Deploys the selected WebService. */
  private final JButton deploy;

  /** Undeploys the selected WebService. */
  private final JButton undeploy;

  /** Simply undeploys and deploys the selected WebService. */
  private final JButton redeploy;

  /** Exports the selected WebService. */
  private final JButton export;

  /** Removes all projects from our directory. */
  private final JButton cleanup;

  /** Opens the running WebService inside help browser. */
  private final JButton openWebService;

  /** Reloads the list of WebServices. */
  private final JButton refresh;

  /** Shows the running processes as they happen. */
  private final HTextArea output;

  /** Points to the WSDL of the java stubs that should be generated. */
  private final HTextField wsdl;

  /** Package for the java stubs. */
  private final HComboBox stubsPackage;

  /** Button to generate the stubs. */
  private final JButton generateStubs;

  /** Button to import the stubs to the project. */
  private final JButton importStubs;

  /**
   * Adds every path from getClientJARFiles to the current compiler's classpath.
   */
  private final JButton addJars;

  /** Lets the user edit the wsdls. */
  private final JButton wsdlEdit;

  /** Lets the user select from the wsdls. */
  private final JButton wsdlSelect;

  /**
   * Creates a WebServices JPanel.
   * 
   * @param parent
   *          Parent frame.
   */
  public JWSDP_1_4(final JFrame parent) {
    // BorderLayout lets the split pane added at the end of the constructor fill the whole panel.
    super(new BorderLayout());
    // Kept as the owner window of every error box, requester and editor this panel opens.
    this.parent = parent;

    /* ----- create */
    path = new HFileString(System.getProperty("user.home") + File.separator //$NON-NLS-1$
        + "jwsdp-1.4", 1); //$NON-NLS-1$
    // These are only start values under the user's home folder. The fields are also registered
    // with Jedi.addPrefs at the end of the constructor under this panel's ID.
    pathTomcat = new HFileString(System.getProperty("user.home") //$NON-NLS-1$
        + File.separator + "tomcat-jwsdp-1.4", 1); //$NON-NLS-1$

    // action_openWebService derives the server part of the service URL from this value, and
    // writeFile substitutes it for %WSMANAGERURL%.
    managerUrl = new HTextField("http://localhost:8080/manager"); //$NON-NLS-1$
    username = new HTextField();
    // writeFile reads it through getPassword and substitutes it for %WSPASSWORD% in the generated
    // files.
    password = new JPasswordField();
    // The two icon buttons next to the manager URL open the wsmanagers file for editing and pick
    // an entry from it.
    wsmEdit = new JButton(HIconFactory.getMenuIcon("edit")); //$NON-NLS-1$
    wsmSelect = new JButton(HIconFactory.getMenuIcon("wizard")); //$NON-NLS-1$

    startTomcat = new JButton(Helper.GRS("JWSDP_1_4.Button.StartTomcat")); //$NON-NLS-1$
    stopTomcat = new JButton(Helper.GRS("JWSDP_1_4.Button.StopTomcat")); //$NON-NLS-1$
    listServices = new JButton(Helper.GRS("JWSDP_1_4.Button.ListServices")); //$NON-NLS-1$

    // Holds the WSWrapper objects built by action_refreshList. Every service action reads its
    // single selected value.
    list = new JList();
    // Starts empty and is handed to the compilations frame further down.
    compilation = new JComboBox();
    compilationEdit = new JButton(HIconFactory.getMenuIcon("project_open")); //$NON-NLS-1$
    wsproperties = new JButton(Helper.GRS("JWSDP_1_4.Button.Properties")); //$NON-NLS-1$
    deploy = new JButton(Helper.GRS("JWSDP_1_4.Button.Deploy")); //$NON-NLS-1$
    undeploy = new JButton(Helper.GRS("JWSDP_1_4.Button.Undeploy")); //$NON-NLS-1$
    redeploy = new JButton(Helper.GRS("JWSDP_1_4.Button.Redeploy")); //$NON-NLS-1$
    export = new JButton(Helper.GRS("JWSDP_1_4.Button.Export")); //$NON-NLS-1$
    cleanup = new JButton(Helper.GRS("JWSDP_1_4.Button.CleanUp")); //$NON-NLS-1$
    openWebService = new JButton(Helper.GRS("JWSDP_1_4.Button.OpenWebService")); //$NON-NLS-1$
    refresh = new JButton(Helper.GRS("JWSDP_1_4.Button.Refresh")); //$NON-NLS-1$

    // Written by the command thread started in execute and by the two stream redirectors it
    // starts.
    output = new HTextArea();

    // The default is only a sample URL. selectWSDL replaces it with an entry from the user's wsdl
    // file.
    wsdl = new HTextField("http://www.xyz.com/test/test.wsdl"); //$NON-NLS-1$
    // Starts with one sample package. tabSelected later replaces its model with the project's
    // package names.
    stubsPackage = new HComboBox(new String[] {"de.test.wsclient.stubs"}); //$NON-NLS-1$
    generateStubs = new JButton(Helper.GRS("JWSDP_1_4.ClientStubs.Generate")); //$NON-NLS-1$
    importStubs = new JButton(Helper.GRS("JWSDP_1_4.ClientStubs.Import")); //$NON-NLS-1$
    addJars = new JButton(Helper.GRS("JWSDP_1_4.ClientStubs.AddJars")); //$NON-NLS-1$

    wsdlEdit = new JButton(HIconFactory.getMenuIcon("edit")); //$NON-NLS-1$
    wsdlSelect = new JButton(HIconFactory.getMenuIcon("wizard")); //$NON-NLS-1$

    // Read-only because it only shows command output.
    output.setEditable(false);
    // Editable, so a package that does not exist yet can be typed in. action_generateStubs creates
    // it in the editor.
    stubsPackage.setEditable(true);

    // Single selection, because every action works on exactly one WSWrapper from getSelectedValue.
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // WSListCellRenderer draws the WSWrapper entries. repaint after a properties edit shows the
    // new values through it.
    list.setCellRenderer(new WSListCellRenderer());

    // Small margins keep the four icon-only buttons compact next to their text fields.
    wsmEdit.setMargin(new Insets(1, 1, 1, 1));
    wsmSelect.setMargin(new Insets(1, 1, 1, 1));
    wsdlEdit.setMargin(new Insets(1, 1, 1, 1));
    wsdlSelect.setMargin(new Insets(1, 1, 1, 1));
    // Drops the split pane's own border, since the panel gets its frame border below.
    splitPane.setBorder(BorderFactory.createEmptyBorder());

    compilationEdit.setMargin(new Insets(1, 1, 1, 1));

    /* setup */
    compilation.setName(PREFIX);
    // Named with PREFIX and registered with the compilations frame, which is where the combo's
    // entries are managed.
    Jedi.getCompilationsFrame().addJComponent(compilation);

    // Applies the application's standard frame border to this panel.
    setBorder(UIPreferences.getFrameBorder());

    /* ----- add event handling */
    startTomcat.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        // Each button listener only forwards to the matching action method, so the logic stays in
        // named methods.
        action_startTomcat();
      }
    });

    stopTomcat.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_stopTomcat();
      }
    });

    listServices.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_listServices();
      }
    });

    deploy.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_deploy();
      }
    });

    undeploy.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_undeploy();
      }
    });

    redeploy.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_redeploy();
      }
    });

    openWebService.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_openWebService();
      }
    });

    export.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_export();
      }
    });

    cleanup.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_cleanup();
      }
    });

    wsproperties.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_properties();
      }
    });

    refresh.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_refreshList();
      }
    });

    generateStubs.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_generateStubs();
      }
    });

    importStubs.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_importStubs();
      }
    });

    addJars.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        action_addJars();
      }
    });

    // Fires on every tab switch. Only the client stubs tab uses it, to reload package names.
    tabbedPane.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent ce) {
        // Reloads the package names if the client stubs tab is now shown.
        tabSelected();
      }
    });

    wsmSelect.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        selectWSManager();
      }
    });

    wsmEdit.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        editWSManagers();
      }
    });

    wsdlSelect.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        selectWSDL();
      }
    });

    wsdlEdit.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        editWSDL();
      }
    });

    // Fires whenever the combo's selection is set, by the user or by listSelected.
    compilation.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        // Stores the chosen compilation for the selected web service.
        compilationSelected();
      }
    });

    compilationEdit.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent ae) {
        // Shows the shared compilations frame, where the combo's entries are managed.
        Jedi.getCompilationsFrame().setVisible(true);
      }
    });

    list.addListSelectionListener(new ListSelectionListener() {

      @Override
      public void valueChanged(ListSelectionEvent lse) {
        // Skips the events sent while a selection is still changing, so listSelected runs once per
        // final choice.
        if (lse.getValueIsAdjusting()) {
          return;
        }

        listSelected();
      }
    });

    /* ----- layout */
    tabbedPane.addTab(Helper.GRS("JWSDP_1_4.TabbedPane.Configuration"), //$NON-NLS-1$
        createPanel_Configuration());
    // The order of these addTab calls defines the TAB_* indices used by checkConfiguration and
    // tabSelected.
    tabbedPane.addTab(Helper.GRS("JWSDP_1_4.TabbedPane.ServerActions"), //$NON-NLS-1$
        createPanel_ServerActions());
    tabbedPane.addTab(Helper.GRS("JWSDP_1_4.TabbedPane.WebServiceActions"), //$NON-NLS-1$
        createPanel_WebServiceActions());
    tabbedPane.addTab(Helper.GRS("JWSDP_1_4.TabbedPane.ClientStubs"), //$NON-NLS-1$
        createPanel_ClientStubs());

    // Tabs sit on top and the scrolled command output sits below, so output stays visible while
    // another tab is used.
    splitPane.setTopComponent(tabbedPane);
    splitPane.setBottomComponent(new JScrollPane(output));

    add(splitPane);

    /* ----- init */
    action_refreshList();

    /* ----- prefs handling */
    Jedi.addPrefs(getID() + ".TabbedPane", tabbedPane); //$NON-NLS-1$
    // Each key is getID() plus a suffix, for example "JWSDP 1.4.Path". Changing getID changes
    // every key.
    Jedi.addPrefs(getID() + ".Path", path); //$NON-NLS-1$
    Jedi.addPrefs(getID() + ".PathTomcat", pathTomcat); //$NON-NLS-1$
    Jedi.addPrefs(getID() + ".ManagerUrl", managerUrl); //$NON-NLS-1$
    Jedi.addPrefs(getID() + ".Username", username); //$NON-NLS-1$
    Jedi.addPrefs(getID() + ".Password", password); //$NON-NLS-1$
    Jedi.addPrefs(getID() + ".ObjectRequester", objectRequester); //$NON-NLS-1$
    Jedi.addPrefs(getID() + ".PropertiesRequester", propertiesRequester); //$NON-NLS-1$
    Jedi.addPrefs(getID() + ".WSDL", wsdl); //$NON-NLS-1$
    Jedi.addPrefs(getID() + ".StubsPackage", stubsPackage); //$NON-NLS-1$
    Jedi.addPrefs(getID() + ".FileEditor", fileEditor); //$NON-NLS-1$
    Jedi.addPrefs(getID() + ".SplitPane", splitPane); //$NON-NLS-1$
  }

  /**
   * Adds all JWSDP client jars to the current compiler's classpath.
   * 
   */
  protected void action_addJars() {
    // The jar paths are rebuilt from the current JWSDP path text on each call and are not checked
    // for existence before they are added.
    LOGGER.debug("add jars"); //$NON-NLS-1$

    final String[] files = getClientJARFiles();
    final JavaCompiler compiler = Jedi.getCompiler();
    for (int i = 0; i < files.length; i++) {
      compiler.addToClasspath(files[i]);
    }
  }

  /**
   * Removes all projects from our directory.
   * 
   */
  protected void action_cleanup() {
    LOGGER.debug("cleanup"); //$NON-NLS-1$

    // emptyDirectory reports false on failure, and only then is an error shown. Nothing is listed
    // or confirmed before deletion.
    if (!FileUtils.emptyDirectory(WSDIRECTORY)) {
      JReqTools.showError(parent, "Could not delete data."); //$NON-NLS-1$
    }
  }

  /**
   * Deploys the selected WebService.
   * 
   */
  protected void action_deploy() {
    LOGGER.debug("deploy"); //$NON-NLS-1$

    // The deploy steps run in this order: check the configuration, require a selection, save the
    // project and write its sources, write the three templates, then run the Ant "deploy" target.
    if (!checkConfiguration()) {
      return;
    }

    final WSWrapper selectedWS = (WSWrapper) list.getSelectedValue();
    if (selectedWS == null) {
      JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService")); //$NON-NLS-1$
      return;
    }

    /* generate Java sources for all used classes */
    final String name = Jedi.getEditor().getProject().getProperty( //
        "Compilation.WS." //$NON-NLS-1$
            + selectedWS.getJediClass().getFullName(), ""); //$NON-NLS-1$
    // The compilation comes from the project property "Compilation.WS.<interface full name>", with
    // "" when none is stored. For interface de.x.CalcIF the key is "Compilation.WS.de.x.CalcIF".
    writeJavaSources(name);

    /* write files to filesystem */
    final String buildFile = writeFile(selectedWS, "build.xml"); //$NON-NLS-1$
    // The || chain stops at the first template that fails to load, and a dialog has already been
    // shown by then. build.xml is written first because its path is needed for the command.
    if (buildFile == null || writeFile(selectedWS, "web.xml") == null || writeFile(selectedWS, "jaxrpc-ri.xml") == null) {
      return;
    }

    /* execute */
    final StringBuffer sb = new StringBuffer();
    // The launcher path is quoted so a JWSDP path with spaces stays one token. With path
    // /home/u/jwsdp-1.4 and service Calc on Unix, the result is
    // "/home/u/jwsdp-1.4/apache-ant/bin/ant" -buildfile "<home>/webservices/Calc/build.xml"
    // deploy.
    sb.append("\"" + path.getFile());
    sb.append(File.separator);
    sb.append("apache-ant"); //$NON-NLS-1$
    sb.append(File.separator);
    sb.append("bin"); //$NON-NLS-1$
    sb.append(File.separator);
    sb.append(ANT);
    sb.append("\" -buildfile \"" + buildFile + "\""); //$NON-NLS-1$ //$NON-NLS-2$
    sb.append(" deploy"); //$NON-NLS-1$

    // execute returns at once. The Ant run and its output continue on a separate thread.
    execute(sb.toString());
  }

  /**
   * Exports the selected WebService; not yet implemented.
   * 
   */
  protected void action_export() {
    LOGGER.debug("export"); //$NON-NLS-1$

    if (!checkConfiguration()) {
      return;
    }

    // Only the configuration check and a not-implemented notice happen here. Nothing is written or
    // run.
    JReqTools.showNotYetImplemented(parent);
  }

  /**
   * Generates the client stubs.
   * 
   */
  protected void action_generateStubs() {
    LOGGER.debug("generate stubs"); //$NON-NLS-1$

    if (!checkConfiguration()) {
      return;
    }

    // In the editable combo this is the text the user typed or picked, so it may name a package
    // the project does not have yet.
    final String stubs = (String) stubsPackage.getSelectedItem();
    // The package name is validated before anything is created or written. The rules belong to the
    // shared Java package checker.
    if (!StringCheckers.getJavaPackageChecker().accept(stubs)) {
      JReqTools.showError(parent, StringCheckers.getJavaPackageChecker()
          .getFailMessage());
      return;
    }

    // Creates the target package in the editor before Ant runs, so the later import has a
    // destination package.
    Jedi.getEditor().makeNewPackage(stubs, null);

    // The selection may be null here. writeFile then uses the DUMMY_WSNAME folder, and
    // action_importStubs follows the same rule to find the output.
    final WSWrapper selectedWS = (WSWrapper) list.getSelectedValue();
    final Properties props = new Properties();
    // Only this call fills %WSDL% and %STUBSPACKAGE%. The two-argument writeFile replaces them
    // with empty strings.
    props.setProperty("WSDL", wsdl.getText()); //$NON-NLS-1$
    props.setProperty("STUBSPACKAGE", stubs); //$NON-NLS-1$

    final String buildFile = writeFile(selectedWS, "build.xml"); //$NON-NLS-1$
    if (buildFile == null || writeFile(selectedWS, "stubsconfig.xml", props) == null) {
      return;
    }

    /* execute */
    final StringBuffer sb = new StringBuffer();
    sb.append("\"" + path.getFile());
    sb.append(File.separator);
    sb.append("apache-ant"); //$NON-NLS-1$
    sb.append(File.separator);
    sb.append("bin"); //$NON-NLS-1$
    sb.append(File.separator);
    sb.append(ANT);
    sb.append("\" -buildfile \"" + buildFile + "\""); //$NON-NLS-1$ //$NON-NLS-2$
    // Runs the "generate-stubs" target of the generated build.xml.
    sb.append(" generate-stubs"); //$NON-NLS-1$

    execute(sb.toString());
  }

  /**
   * Imports the generated stubs.
   * 
   */
  protected void action_importStubs() {
    LOGGER.debug("import stubs"); //$NON-NLS-1$

    if (!checkConfiguration()) {
      return;
    }

    final String packageName = (String) stubsPackage.getSelectedItem();
    if (!StringCheckers.getJavaPackageChecker().accept(packageName)) {
      JReqTools.showError(parent, StringCheckers.getJavaPackageChecker()
          .getFailMessage());
      return;
    }

    final WSWrapper selectedWS = (WSWrapper) list.getSelectedValue();

    // Must pick the same folder writeFile used when the stubs were generated, so it uses the same
    // null rule with DUMMY_WSNAME.
    final File stubsBase = new File(WSDIRECTORY,
        selectedWS == null ? DUMMY_WSNAME : selectedWS.getName());
    // Package dots become folder separators. For example, de.test.wsclient.stubs under service
    // Calc becomes <home>/webservices/Calc/build/client/de/test/wsclient/stubs.
    final File stubsDir = new File(stubsBase, "build" + File.separator //$NON-NLS-1$
        + "client" + File.separator //$NON-NLS-1$
        + packageName.replace('.', File.separatorChar));
    // The import dialog opens at that folder only if it already exists. Otherwise the user is told
    // to generate the stubs first.
    if (stubsDir.exists() && stubsDir.isDirectory()) {
      Jedi.getImportDialog().setImportDirectory(stubsDir);
      Jedi.getImportDialog().setVisible(true);
    } else {
      JReqTools.showError(parent, Helper.GRS("Errors.GenerateStubsFirst")); //$NON-NLS-1$
    }
  }

  /**
   * Lists all deployed WebService names.
   * 
   */
  protected void action_listServices() {
    LOGGER.debug("list services"); //$NON-NLS-1$

    if (!checkConfiguration()) {
      return;
    }

    // A selection is optional here. Listing deployed services does not depend on one service, so
    // null falls back to the dummy folder.
    final WSWrapper selectedWS = (WSWrapper) list.getSelectedValue();

    /* write build.xml and execute */
    final String buildFile = writeFile(selectedWS, "build.xml"); //$NON-NLS-1$
    if (buildFile == null) {
      return;
    }
    final StringBuffer sb = new StringBuffer();
    sb.append("\"" + path.getFile());
    sb.append(File.separator);
    sb.append("apache-ant"); //$NON-NLS-1$
    sb.append(File.separator);
    sb.append("bin"); //$NON-NLS-1$
    sb.append(File.separator);
    sb.append(ANT);
    sb.append("\" -buildfile \"" + buildFile + "\""); //$NON-NLS-1$ //$NON-NLS-2$
    // Runs the "list" target, which uses the manager URL and credentials substituted into
    // build.xml.
    sb.append(" list"); //$NON-NLS-1$

    execute(sb.toString());
  }

  /**
   * Opens the WebService in the builtin help browser.
   * 
   */
  protected void action_openWebService() {
    LOGGER.debug("open Web service"); //$NON-NLS-1$

    if (!checkConfiguration()) {
      return;
    }

    final WSWrapper selectedWS = (WSWrapper) list.getSelectedValue();
    if (selectedWS == null) {
      JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService")); //$NON-NLS-1$
      return;
    }

    /* get info */
    try {
      final String url = managerUrl.getText();
      final String server = url.substring(0, url.indexOf("/", //$NON-NLS-1$
          url.indexOf("://") + 3)); //$NON-NLS-1$

      JediPrefs.getHelpBrowser().setURL( //
          server + "/" + selectedWS.getName() + "-jaxrpc/" + selectedWS.getName()); //$NON-NLS-1$ //$NON-NLS-2$
    } catch (Exception e) {
      // Reached when the URL has no "/" after the host part, because substring then gets -1 and
      // throws. The error is shown and the browser opens the localhost:8080 form of the URL
      // instead.
      JReqTools.showError(parent, Helper.GRS("Errors.CannotParseServer")); //$NON-NLS-1$
      JediPrefs.getHelpBrowser().setURL( //
          "http://localhost:8080/" + selectedWS.getName() + "-jaxrpc/" //$NON-NLS-1$ //$NON-NLS-2$
              + selectedWS.getName());
    }
  }

  /**
   * Opens the WebServiceProperties dialog.
   * 
   */
  protected void action_properties() {
    LOGGER.debug("properties"); //$NON-NLS-1$

    // No configuration check is needed here, because this only edits the wrapper's values in
    // memory.
    final WSWrapper selectedWS = (WSWrapper) list.getSelectedValue();
    if (selectedWS == null) {
      JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService")); //$NON-NLS-1$
      return;
    }

    // Loads the wrapper's current values into the requester, so the dialog opens with them.
    propertiesRequester.setName(selectedWS.getName());
    propertiesRequester.setTitle(selectedWS.getTitle());
    propertiesRequester.setDescription(selectedWS.getDescription());
    propertiesRequester.setSessionTimeout(selectedWS.getSessionTimeout());
    propertiesRequester.setTargetNamespace(selectedWS.getTargetNamespace());
    propertiesRequester.setTypeNamespace(selectedWS.getTypeNamespace());

    // Any result other than 0 leaves the wrapper unchanged.
    final int ret = propertiesRequester.request(parent);
    if (ret != 0) {
      return;
    }

    // Writes the accepted values back into the wrapper in the list. A new name also changes the
    // folder writeFile uses and the URL action_openWebService opens.
    selectedWS.setName(propertiesRequester.getName());
    selectedWS.setTitle(propertiesRequester.getTitle());
    selectedWS.setDescription(propertiesRequester.getDescription());
    selectedWS.setSessionTimeout(propertiesRequester.getSessionTimeout());
    selectedWS.setTargetNamespace(propertiesRequester.getTargetNamespace());
    selectedWS.setTypeNamespace(propertiesRequester.getTypeNamespace());

    // Repaints the list so the renderer shows the edited values.
    list.repaint();
  }

  /**
   * Undeploys and deploys the selected WebService.
   * 
   */
  protected void action_redeploy() {
    // Follows the same steps as action_deploy, except that the Ant target at the end is
    // "redeploy".
    LOGGER.debug("redeploy"); //$NON-NLS-1$

    if (!checkConfiguration()) {
      return;
    }

    final WSWrapper selectedWS = (WSWrapper) list.getSelectedValue();
    if (selectedWS == null) {
      JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService")); //$NON-NLS-1$
      return;
    }

    /* generate Java sources for all used classes */
    final String name = Jedi.getEditor().getProject().getProperty( //
        "Compilation.WS." //$NON-NLS-1$
            + selectedWS.getJediClass().getFullName(), ""); //$NON-NLS-1$
    writeJavaSources(name);

    /* write files to filesystem */
    final String buildFile = writeFile(selectedWS, "build.xml"); //$NON-NLS-1$
    if (buildFile == null || writeFile(selectedWS, "web.xml") == null || writeFile(selectedWS, "jaxrpc-ri.xml") == null) {
      return;
    }

    /* execute */
    final StringBuffer sb = new StringBuffer();
    sb.append("\"" + path.getFile());
    sb.append(File.separator);
    sb.append("apache-ant"); //$NON-NLS-1$
    sb.append(File.separator);
    sb.append("bin"); //$NON-NLS-1$
    sb.append(File.separator);
    sb.append(ANT);
    sb.append("\" -buildfile \"" + buildFile + "\""); //$NON-NLS-1$ //$NON-NLS-2$
    sb.append(" redeploy"); //$NON-NLS-1$

    execute(sb.toString());
  }

  /**
   * Reloads the list of WebServices: every non-inner class ending in "IF" that
   * has a matching "Impl" class in the same package.
   * 
   */
  protected void action_refreshList() {
    // Collects one WSWrapper per interface/implementation pair.
    final Vector v = new Vector();

    // Scans every package of the project currently open in the editor.
    final JediPackage[] packages = Jedi.getEditor().getProject().getPackages();
    for (int i = 0; i < packages.length; i++) {
      final Vector jcs = packages[i].getClasses();
      Iterator iter = jcs.iterator();
      while (iter.hasNext()) {
        final JediClass ifClass = (JediClass) iter.next();
        // Inner classes are skipped both as interfaces and as implementations.
        if (ifClass.isInnerClass()) {
          continue;
        }

        // Drops the "IF" suffix to get the base name. For example, CalcIF gives "Calc", and a
        // top-level class named CalcImpl in the same package adds a wrapper built from CalcIF.
        if (ifClass.getName().endsWith("IF")) { //$NON-NLS-1$
          final String name = ifClass.getName()
              .substring(0, ifClass.getName().length() - 2);
          // Scans the package's full class vector again for each interface candidate, so only
          // classes in that same package can match.
          Iterator iter2 = jcs.iterator();
          while (iter2.hasNext()) {
            final JediClass jc = (JediClass) iter2.next();
            if (jc.isInnerClass()) {
              continue;
            }

            if (jc.getName().equals(name + "Impl")) { //$NON-NLS-1$
              final WSWrapper wsw = new WSWrapper(ifClass);
              v.addElement(wsw);
            }
          }
        }
      }
    }

    // Replaces the whole list content. The previous selection does not carry over.
    list.setListData(v);

    // Selecting the first entry fires the selection listener, which loads that service's
    // compilation into the combo. An empty list leaves nothing selected, and the service actions
    // then ask for a selection.
    if (v.size() > 0) {
      list.setSelectedIndex(0);
    }
  }

  /**
   * Starts the tomcat.
   * 
   */
  protected void action_startTomcat() {
    LOGGER.debug("start tomcat"); //$NON-NLS-1$

    if (!checkConfiguration()) {
      return;
    }

    // Builds <Tomcat path>/bin/startup.sh, or startup.bat on Windows.
    String execute = pathTomcat.getFile() + File.separator + "bin" //$NON-NLS-1$
        + File.separator + "startup.sh"; //$NON-NLS-1$

    if (SwingUtils.isWindowsSystem()) {
      execute = pathTomcat.getFile() + File.separator + "bin" //$NON-NLS-1$
          + File.separator + "startup.bat"; //$NON-NLS-1$
    }

    // Quoted like the Ant launcher path before JediUtils.toCommandArray splits the command string.
    execute("\"" + execute + "\"");
  }

  /**
   * Stops the tomcat.
   * 
   */
  protected void action_stopTomcat() {
    LOGGER.debug("stop tomcat"); //$NON-NLS-1$

    if (!checkConfiguration()) {
      return;
    }

    // Builds <Tomcat path>/bin/shutdown.sh, or shutdown.bat on Windows.
    String execute = pathTomcat.getFile() + File.separator + "bin" //$NON-NLS-1$
        + File.separator + "shutdown.sh"; //$NON-NLS-1$

    if (SwingUtils.isWindowsSystem()) {
      execute = pathTomcat.getFile() + File.separator + "bin" //$NON-NLS-1$
          + File.separator + "shutdown.bat"; //$NON-NLS-1$
    }

    // Quoted like the startup command before execute splits it.
    execute("\"" + execute + "\"");
  }

  /**
   * Undeploys the selected WebService.
   * 
   */
  protected void action_undeploy() {
    LOGGER.debug("undeploy"); //$NON-NLS-1$

    if (!checkConfiguration()) {
      return;
    }

    // Unlike deploy and redeploy, undeploy does not save the project or write Java sources, but it
    // still rewrites the three templates before running "undeploy".
    final WSWrapper selectedWS = (WSWrapper) list.getSelectedValue();
    if (selectedWS == null) {
      JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService")); //$NON-NLS-1$
      return;
    }

    /* write files to filesystem */
    final String buildFile = writeFile(selectedWS, "build.xml"); //$NON-NLS-1$
    // Stops at the first template that cannot be loaded, after its error has been shown.
    if (buildFile == null || writeFile(selectedWS, "web.xml") == null || writeFile(selectedWS, "jaxrpc-ri.xml") == null) {
      return;
    }

    /* execute */
    final StringBuffer sb = new StringBuffer();
    sb.append("\"" + path.getFile());
    sb.append(File.separator);
    sb.append("apache-ant"); //$NON-NLS-1$
    sb.append(File.separator);
    sb.append("bin"); //$NON-NLS-1$
    sb.append(File.separator);
    sb.append(ANT);
    sb.append("\" -buildfile \"" + buildFile + "\""); //$NON-NLS-1$ //$NON-NLS-2$
    sb.append(" undeploy"); //$NON-NLS-1$

    execute(sb.toString());
  }

  /**
   * Checks the settings and optionally displays a message.
   * 
   * @return true if configuration is ok, false otherwise.
   */
  private boolean checkConfiguration() {
    /* check for existence of the server.xml file */
    if (!new File(path.getFile(),
        "conf" + File.separator + "server.xml").exists()) { //$NON-NLS-1$ //$NON-NLS-2$
      // Before this, the JWSDP path (not the Tomcat path) is tested for conf/server.xml, for
      // example /home/u/jwsdp-1.4/conf/server.xml. On failure the configuration tab is brought
      // forward so the user sees the fields to correct.
      tabbedPane.setSelectedIndex(TAB_CONFIGURATION);
      JReqTools.showError(parent, Helper.GRS("Errors.NotConfigured")); //$NON-NLS-1$
      return false;
    }

    // Only the existence of that one file counts as a valid configuration.
    return true;
  }

  /**
   * Called when a new compilation has been selected and we want to associate it
   * to the selected WebService.
   * 
   */
  private void compilationSelected() {
    LOGGER.debug("compilation has been selected"); //$NON-NLS-1$

    // Null when the combo has no selection, for example when it is still empty.
    final String selection = (String) compilation.getSelectedItem();
    if (selection == null) {
      return;
    }

    // With no web service selected, the choice is not stored anywhere.
    final WSWrapper selectedWS = (WSWrapper) list.getSelectedValue();
    if (selectedWS != null) {
      // Stored under "Compilation.WS." plus the interface's full class name. listSelected,
      // action_deploy and action_redeploy read the same key.
      Jedi.getEditor().getProject().putProperty(
          "Compilation.WS." //$NON-NLS-1$
              + selectedWS.getJediClass().getFullName(), selection);
    }
  }

  /**
   * Creates the panel with the client stubs tab.
   * 
   */
  private JPanel createPanel_ClientStubs() {
    // One constraints object is reused for each add, so every field is set again before each add
    // to avoid carrying values over.
    final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();

    /* buttons */
    final JPanel buttonPanel = new JPanel(new GridBagLayout());

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    // generateStubs, importStubs and addJars sit side by side in one row of their own panel.
    buttonPanel.add(generateStubs, gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    buttonPanel.add(importStubs, gbc);

    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    buttonPanel.add(addJars, gbc);

    /* main panel */
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // Row 0 holds the WSDL label, the stretching WSDL field and its two icon buttons.
    panel.add(new JLabel(Helper.GRS("JWSDP_1_4.ClientStubs.WSDL"), //$NON-NLS-1$
        SwingConstants.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(wsdl, gbc);

    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    panel.add(wsdlSelect, gbc);

    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    panel.add(wsdlEdit, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_4.ClientStubs.Package"), //$NON-NLS-1$
        SwingConstants.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The package combo spans the three columns used by the WSDL field and its buttons.
    panel.add(stubsPackage, gbc);

    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    // Aligns the button row to the right under the input fields.
    gbc.anchor = GridBagConstraints.EAST;
    panel.add(buttonPanel, gbc);

    return panel;
  }

  /**
   * Creates a panel for the configuration tab.
   * 
   */
  private JPanel createPanel_Configuration() {
    // Rows are path, Tomcat path, manager URL, username and password, with labels in column 0.
    final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_4.Label.Path"), //$NON-NLS-1$
        SwingConstants.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    // The single fields span columns 1 to 3, so they line up with the manager URL row plus its two
    // buttons.
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(path, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_4.Label.PathTomcat"), //$NON-NLS-1$
        SwingConstants.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(pathTomcat, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_4.Label.ManagerUrl"), //$NON-NLS-1$
        SwingConstants.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The manager URL takes the only stretching column in its row, leaving columns 2 and 3 for the
    // select and edit buttons.
    panel.add(managerUrl, gbc);

    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(wsmSelect, gbc);

    gbc.gridx = 3;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(wsmEdit, gbc);

    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_4.Label.Username"), //$NON-NLS-1$
        SwingConstants.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(username, gbc);

    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_4.Label.Password"), //$NON-NLS-1$
        SwingConstants.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 3;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(password, gbc);

    return panel;
  }

  /**
   * Creates our panel with the server actions tab.
   * 
   */
  private JPanel createPanel_ServerActions() {
    // The three server buttons are stacked in column 0 and fill their cell width.
    final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(startTomcat, gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(stopTomcat, gbc);

    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(listServices, gbc);

    return panel;
  }

  /**
   * Creates our panel with the WebService actions tab.
   * 
   */
  private JPanel createPanel_WebServiceActions() {
    final GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    // The service list spans all six rows and takes all spare width and height.
    gbc.gridheight = 6;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(list), gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_4.Label.Compilation"), //$NON-NLS-1$
        SwingConstants.LEFT), gbc);

    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(wsproperties, gbc);

    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(refresh, gbc);

    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(openWebService, gbc);

    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    // Empty filler panels in row 4 take the spare height, which pushes cleanup and export to the
    // bottom.
    panel.add(new JPanel(), gbc);

    gbc.gridx = 1;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(cleanup, gbc);

    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The compilation combo sits at column 2 of row 0, with its edit button at column 3.
    panel.add(compilation, gbc);

    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(deploy, gbc);

    gbc.gridx = 2;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(undeploy, gbc);

    gbc.gridx = 2;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(redeploy, gbc);

    gbc.gridx = 2;
    gbc.gridy = 4;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(new JPanel(), gbc);

    gbc.gridx = 2;
    gbc.gridy = 5;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(export, gbc);

    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.BOTH;
    panel.add(compilationEdit, gbc);

    return panel;
  }

  /**
   * Opens an editor for the wsdl file.
   * 
   */
  private void editWSDL() {
    // Edits the user's copy in the save directory. On first use the default file is copied from
    // the data directory.
    final File file = new File(JediPrefs.getSaveDirectory(), "wsdl"); //$NON-NLS-1$

    /* copy contents if not present */
    if (!file.exists()) {
      final File defaultFile = new File(JediPrefs.getDataDirectory(), "wsdl"); //$NON-NLS-1$
      LOGGER.debug("copying " + defaultFile + " to " + file); //$NON-NLS-1$ //$NON-NLS-2$
      FileUtils.copyFile(defaultFile, file);
    }

    /* edit */
    fileEditor.setTitle(Helper.GRS("FileEditor.WSDL.Title")); //$NON-NLS-1$
    fileEditor.setMessage(Helper.GRS("FileEditor.WSDL.Message")); //$NON-NLS-1$
    // One FileEditorRequester is shared with editWSManagers, so title, message and file are set
    // again on each call.
    fileEditor.setFile(file);
    fileEditor.request(parent);
  }

  /**
   * Opens an editor for the wsmanagers file.
   * 
   */
  private void editWSManagers() {
    // Same pattern as editWSDL, applied to the "wsmanagers" file.
    final File file = new File(JediPrefs.getSaveDirectory(), "wsmanagers"); //$NON-NLS-1$

    /* copy contents if not present */
    if (!file.exists()) {
      final File defaultFile = new File(JediPrefs.getDataDirectory(),
          "wsmanagers"); //$NON-NLS-1$
      LOGGER.debug("copying " + defaultFile + " to " + file); //$NON-NLS-1$ //$NON-NLS-2$
      FileUtils.copyFile(defaultFile, file);
    }

    /* edit */
    fileEditor.setTitle(Helper.GRS("FileEditor.WSManager.Title")); //$NON-NLS-1$
    fileEditor.setMessage(Helper.GRS("FileEditor.WSManager.Message")); //$NON-NLS-1$
    fileEditor.setFile(file);
    fileEditor.request(parent);
  }

  /**
   * Executes the supplied command and redirects stdout and stderr to the output
   * textarea.
   * 
   * @param command
   *          Command to execute.
   */
  protected void execute(final String command) {
    // Checked again here, so every command path, including the Tomcat scripts, is checked before
    // it runs.
    if (!checkConfiguration()) {
      return;
    }

    showLogEntries = true;

    /* show log */
    new Thread() {
      // Runs on a new thread so the panel stays responsive while Ant or Tomcat runs.
      public void run() {
        final Runtime runtime = Runtime.getRuntime();

        // Disables every tab during the run so no second command can start. Re-enabling comes
        // after the catch, so it also happens after an exception.
        SwingUtils.setEnabledRecursively(tabbedPane, false);

        try {
          // Replaces any earlier output with a header naming the command.
          output.setText("### Executing: " + command + " ###\n"); //$NON-NLS-1$ //$NON-NLS-2$

          // JediUtils.toCommandArray splits the command string into the argument array that
          // Runtime.exec needs.
          final Process process = runtime.exec(JediUtils
              .toCommandArray(command));

          // stderr and stdout are drained by separate threads, so the child process cannot stall
          // on a full pipe while waitFor blocks.
          final InputStreamRedirector redirectorErr = new InputStreamRedirector(
              process.getErrorStream(), output);
          redirectorErr.start();

          final InputStreamRedirector redirectorIn = new InputStreamRedirector(
              process.getInputStream(), output);
          redirectorIn.start();

          // Joining both redirectors after waitFor puts all output in the area before the status
          // line is appended.
          final int retValue = process.waitFor();
          redirectorErr.join();
          redirectorIn.join();
          // The header text guarantees a non-empty area, so the position is never negative.
          output.setCaretPosition(output.getText().length() - 1);

          // A non-zero exit code is reported both in the output and in a message box.
          if (retValue != 0) {
            output.append("### Error while executing ###\n"); //$NON-NLS-1$
            JReqTools.showMessage(parent,
                Helper.GRS("Errors.ExecutingCommand")); //$NON-NLS-1$
          } else {
            output.append("### Execution successful ###\n"); //$NON-NLS-1$
          }
        } catch (Exception e) {
          // Failures to start or wait on the process are shown as exceptions.
          JReqTools.showException(parent, e);
        }

        SwingUtils.setEnabledRecursively(tabbedPane, true);
      }
    }.start();
  }

  /**
   * Retrieve an array containing the JWSDP client jar files.
   * 
   * @return Array of jar file paths.
   * 
   * @see WSControl#getClientJARFiles()
   */
  public String[] getClientJARFiles() {
    // Each entry is the JWSDP path text joined with a fixed relative jar path. The result is a new
    // array on each call, and no file is checked for existence.
    final String[] files = new String[] { //
    new File(path.getText(), "jaxb/lib/jaxb-api.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxb/lib/jaxb-impl.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxb/lib/jaxb-libs.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxb/lib/jaxb-xjc.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxp/lib/endorsed/dom.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxp/lib/endorsed/sax.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxp/lib/endorsed/xalan.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxp/lib/endorsed/xercesImpl.jar") //$NON-NLS-1$
            .toString(), new File(path.getText(), "jaxp/lib/jaxp-api.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jaxr/lib/jaxr-api.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxr/lib/jaxr-impl.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxrpc/lib/jaxrpc-api.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxrpc/lib/jaxrpc-impl.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jaxrpc/lib/jaxrpc-spi.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jstl/lib/jstl.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jstl/lib/standard.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jwsdp-shared/bin/commons-launcher.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jwsdp-shared/lib/activation.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jwsdp-shared/lib/commons-beanutils.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jwsdp-shared/lib/commons-collections.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jwsdp-shared/lib/commons-digester.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jwsdp-shared/lib/commons-logging.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jwsdp-shared/lib/jaas.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jwsdp-shared/lib/jax-qname.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "jwsdp-shared/lib/jta-spec1_0_1.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jwsdp-shared/lib/mail.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jwsdp-shared/lib/namespace.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jwsdp-shared/lib/relaxngDatatype.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "jwsdp-shared/lib/xsdlib.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "saaj/lib/saaj-api.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "saaj/lib/saaj-impl.jar").toString(), //$NON-NLS-1$
        new File(path.getText(), "xws-security/lib/jaxrpc-sec.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "xws-security/lib/security-plugin.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "xws-security/lib/soapprocessor.jar") //$NON-NLS-1$
            .toString(),
        new File(path.getText(), "xws-security/lib/xmlsec.jar").toString() //$NON-NLS-1$
    };

    return files;
  }

  /**
   * Returns this JPanel.
   * 
   * @return This component.
   */
  public JComponent getComponent() {
    // Lets WSControl users place this panel without knowing its class.
    return this;
  }

  /**
   * Unique ID identifying this WebControl.
   * 
   * @return Unique ID.
   */
  public String getID() {
    // Used as the prefix of every preference key registered in the constructor, so changing it
    // makes stored settings no longer match.
    return "JWSDP 1.4"; //$NON-NLS-1$
  }

  /**
   * Human readable name.
   * 
   * @return Short descriptive name.
   */
  public String getName() {
    return "JWSDP 1.4"; //$NON-NLS-1$
  }

  /**
   * Returns the path to JWSDP.
   * 
   * @return Path to JWSDP.
   */
  public String getPath() {
    // Returns the raw field text, the same text getClientJARFiles builds its paths from.
    return path.getText();
  }

  /**
   * Update selection when list selection has changed.
   * 
   */
  private void listSelected() {
    // Null when the selection is cleared, for example while the list is refilled.
    final WSWrapper selectedWS = (WSWrapper) list.getSelectedValue();
    if (selectedWS == null) {
      return;
    }

    // Reads the compilation stored for this service's interface, or "" when none has been set.
    final String compilationName = Jedi.getEditor().getProject().getProperty( //
        "Compilation.WS." //$NON-NLS-1$
            + selectedWS.getJediClass().getFullName(), ""); //$NON-NLS-1$

    // Shows that compilation in the combo. The combo's action listener then runs
    // compilationSelected for the current selection.
    compilation.setSelectedItem(compilationName);
  }

  /**
   * Opens the ObjectRequester and displays the wsdl definitions.
   * 
   */
  private void selectWSDL() {
    // Reads the user's wsdl file from the save directory.
    final File file = new File(JediPrefs.getSaveDirectory(), "wsdl"); //$NON-NLS-1$

    /* copy contents if not present */
    if (!file.exists()) {
      final File defaultFile = new File(JediPrefs.getDataDirectory(), "wsdl"); //$NON-NLS-1$
      LOGGER.debug("copying " + defaultFile + " to " + file); //$NON-NLS-1$ //$NON-NLS-2$
      FileUtils.copyFile(defaultFile, file);

      // On first use the default is copied and the editor opens before the file is read, so the
      // user can adjust the entries first.
      editWSDL();
    }

    /* read information and show FileEditor */
    try {
      LOGGER.debug("reading " + file); //$NON-NLS-1$
      final BufferedReader in = new BufferedReader(new FileReader(file));

      String wsdlString = null;
      String packageString = null;

      // This local list shadows the JList field of the same name inside this method.
      final ArrayList list = new ArrayList();
      while (true) {
        String line = in.readLine();
        if (line == null) {
          break;
        }

        // Lines have the form key=value. The substring offsets 5 and 8 equal the lengths of
        // "wsdl=" and "package=". Other lines are ignored, and a repeated key overwrites its
        // earlier value until the pair is complete.
        if (line.startsWith("wsdl=")) { //$NON-NLS-1$
          wsdlString = line.substring(5);
        } else if (line.startsWith("package=")) { //$NON-NLS-1$
          packageString = line.substring(8);
        }

        if (wsdlString == null || packageString == null) {
          continue;
        }

        final WSDLManager wsm = new WSDLManager(wsdlString, packageString);
        LOGGER.debug("found entry for " + wsm); //$NON-NLS-1$

        list.add(wsm);
        // Both values are cleared so the next entry starts fresh and cannot reuse a value from
        // this one.
        wsdlString = null;
        packageString = null;
      }

      in.close();

      /* and now show */
      objectRequester.setTitle(Helper.GRS("ObjectRequester.WSDL.Title")); //$NON-NLS-1$
      objectRequester.setMessage(Helper.GRS("ObjectRequester.WSDL.Message")); //$NON-NLS-1$
      // The requester offers the parsed entries, which may be none if the file has no complete
      // pair.
      objectRequester.setValues(list.toArray());

      // Any result other than 0 leaves the WSDL field and the package combo unchanged.
      final int ret = objectRequester.request(parent);
      if (ret != 0) {
        return;
      }

      final WSDLManager selectedManager = (WSDLManager) objectRequester
          .getSelectedValue();
      LOGGER.debug("setting data for " + selectedManager); //$NON-NLS-1$
      // Copies the chosen entry's WSDL and package into the client stubs fields.
      wsdl.setText(selectedManager.wsdl);
      stubsPackage.setSelectedItem(selectedManager.stubsPackage);
    } catch (IOException ioe) {
      JReqTools.showException(parent, ioe);
    }
  }

  /**
   * Opens the ObjectRequester and displays the wsmanagers.
   * 
   */
  private void selectWSManager() {
    // Same pattern as selectWSDL for the wsmanagers file, with three keys per entry.
    final File file = new File(JediPrefs.getSaveDirectory(), "wsmanagers"); //$NON-NLS-1$

    /* copy contents if not present */
    if (!file.exists()) {
      final File defaultFile = new File(JediPrefs.getDataDirectory(),
          "wsmanagers"); //$NON-NLS-1$
      LOGGER.debug("copying " + defaultFile + " to " + file); //$NON-NLS-1$ //$NON-NLS-2$
      FileUtils.copyFile(defaultFile, file);

      editWSManagers();
    }

    /* read information and show FileEditor */
    try {
      LOGGER.debug("reading " + file); //$NON-NLS-1$
      final BufferedReader in = new BufferedReader(new FileReader(file));

      String url = null;
      String user = null;
      String pass = null;
      final ArrayList list = new ArrayList();
      while (true) {
        String line = in.readLine();
        if (line == null) {
          break;
        }

        // The offsets 4, 5 and 9 are the lengths of "url=", "user=" and "password=".
        if (line.startsWith("url=")) { //$NON-NLS-1$
          url = line.substring(4);
        } else if (line.startsWith("user=")) { //$NON-NLS-1$
          user = line.substring(5);
        } else if (line.startsWith("password=")) { //$NON-NLS-1$
          pass = line.substring(9);
        }

        // An entry is added only after all three keys have been seen, and then all three are
        // cleared.
        if (url == null || user == null || pass == null) {
          continue;
        }

        final WSManager wsm = new WSManager(url, user, pass);
        LOGGER.debug("found entry for " + wsm); //$NON-NLS-1$

        list.add(wsm);
        url = null;
        user = null;
        pass = null;
      }

      in.close();

      /* and now show */
      objectRequester.setTitle(Helper.GRS("ObjectRequester.WSManager.Title")); //$NON-NLS-1$
      objectRequester
          .setMessage(Helper.GRS("ObjectRequester.WSManager.Message")); //$NON-NLS-1$
      objectRequester.setValues(list.toArray());

      final int ret = objectRequester.request(parent);
      if (ret != 0) {
        return;
      }

      final WSManager selectedManager = (WSManager) objectRequester
          .getSelectedValue();
      LOGGER.debug("setting data for " + selectedManager); //$NON-NLS-1$
      // Copies the chosen manager into the configuration fields, which writeFile substitutes into
      // the next generated files.
      managerUrl.setText(selectedManager.url);
      username.setText(selectedManager.username);
      password.setText(selectedManager.password);
    } catch (IOException ioe) {
      JReqTools.showException(parent, ioe);
    }
  }

  /**
   * Called when a tab has been selected.
   * 
   */
  private void tabSelected() {
    // Only the client stubs tab does any work here. The other cases are empty.
    switch (tabbedPane.getSelectedIndex()) {
    case TAB_CONFIGURATION:
      break;

    case TAB_SERVER_ACTIONS:
      break;

    case TAB_WEBSERVICE_ACTIONS:
      break;

    case TAB_CLIENT_STUBS:
      /* update list */
      final JediPackage[] packages = Jedi.getEditor().getProject()
          .getPackages();
      // Collects the names of every package in the current project as the combo's choices.
      final String[] names = new String[packages.length];
      for (int i = 0; i < packages.length; i++) {
        names[i] = packages[i].getName();
      }

      // Saves the current text before the model is replaced, then restores it, so a typed package
      // not in the project is kept.
      final String selected = (String) stubsPackage.getSelectedItem();
      stubsPackage.setModel(new DefaultComboBoxModel(names));
      stubsPackage.setSelectedItem(selected);
      break;
    }
  }

  /**
   * Writes a file to our WSDIRECTORY/$wsname.
   * 
   * @param wsw
   *          ws file wrapper.
   * @param filename
   *          Name of the file to be written.
   * @return The full pathname including the filename, or null if the template cannot be read.
   */
  protected String writeFile(final WSWrapper wsw, final String filename) {
    // An empty Properties object makes %WSDL% and %STUBSPACKAGE% become empty strings.
    return writeFile(wsw, filename, new Properties());
  }

  /**
   * Writes a file to our WSDIRECTORY/$wsname.
   * 
   * @param wsw
   *          ws file wrapper.
   * @param filename
   *          Name of the file to be written.
   * @param props
   *          Properties used for substitution.
   * @return The full pathname including the filename, or null if the template cannot be read.
   */
  protected String writeFile(final WSWrapper wsw, final String filename,
      final Properties props) {
    /* current directory */
    final File dir = new File(WSDIRECTORY,
        wsw == null ? DUMMY_WSNAME : wsw.getName());
    // The folder is named after the service, or DUMMY_WSNAME when none is given, and is created if
    // missing before any file is written.
    dir.mkdirs();

    /* get file contents */
    final StringBuffer sb = new StringBuffer();

    // The template comes from WSDEFAULTS/<filename>. If it cannot be read, the error is shown and
    // null is returned, so no command runs on a missing or partial file.
    try {
      // Reads WSDEFAULTS/<filename> line by line and rejoins the lines with "\n" whatever line
      // endings the template had.
      final BufferedReader in = new BufferedReader(new FileReader(new File(
          WSDEFAULTS, filename)));
      while (true) {
        String line = in.readLine();
        if (line == null) {
          break;
        }

        sb.append(line);
        sb.append("\n"); //$NON-NLS-1$
      }

      in.close();
    } catch (Exception e) {
      JReqTools.showException(parent, e);
      return null;
    }

    // The placeholders are replaced one after another. With a null wrapper, every service value
    // becomes DUMMY_WSNAME except the session timeout.
    String text = sb.toString();

    /* substitute */
    text = StringUtils.replace(text, "%WSDESCRIPTION%", wsw == null ? //$NON-NLS-1$
        DUMMY_WSNAME : wsw.getDescription());
    text = StringUtils.replace(text, "%WSIMPLEMENTATION%", wsw == null ? //$NON-NLS-1$
        DUMMY_WSNAME : wsw.getImplementationClassName());
    text = StringUtils.replace(text, "%WSINTERFACE%", wsw == null ? //$NON-NLS-1$
        DUMMY_WSNAME : wsw.getInterfaceClassName());
    text = StringUtils.replace(text, "%WSNAME%", wsw == null ? //$NON-NLS-1$
        DUMMY_WSNAME : wsw.getName());
    // The session timeout falls back to "60" when no service is given.
    text = StringUtils.replace(text, "%WSSESSIONTIMEOUT%", wsw == null ? //$NON-NLS-1$
        "60" : wsw.getSessionTimeout()); //$NON-NLS-1$
    text = StringUtils.replace(text, "%WSTARGETNAMESPACE%", wsw == null ? //$NON-NLS-1$
        DUMMY_WSNAME : wsw.getTargetNamespace());
    text = StringUtils.replace(text, "%WSTITLE%", wsw == null ? //$NON-NLS-1$
        DUMMY_WSNAME : wsw.getTitle());
    text = StringUtils.replace(text, "%WSTYPENAMESPACE%", wsw == null ? //$NON-NLS-1$
        DUMMY_WSNAME : wsw.getTypeNamespace());
    // %WSBASEDIR% becomes this service's own folder, the same folder the file is written into.
    text = StringUtils.replace(text, "%WSBASEDIR%", dir.toString()); //$NON-NLS-1$
    text = StringUtils
        .replace(text, "%WSMANAGERURL%", managerUrl.getText()); //$NON-NLS-1$
    text = StringUtils.replace(text, "%WSUSERNAME%", username.getText()); //$NON-NLS-1$
    text = StringUtils.replace(text, "%WSPASSWORD%", new String(password
        .getPassword()));
    // Points the build at the project's shared sources directory.
    text = StringUtils.replace(text, "%WSSOURCEDIRECTORY%", //$NON-NLS-1$
        JediProject.sourcesDir.toString());
    // Joins the compiler's classpath with the platform path separator, ";" on Windows and ":"
    // elsewhere.
    text = StringUtils.replace(text, "%CLASSPATH%", Jedi.getCompiler() //$NON-NLS-1$
        .getClasspath(File.pathSeparator));

    /* substitute properties */
    text = StringUtils.replace(text, "%WSDL%", //$NON-NLS-1$
        props.getProperty("WSDL", "")); //$NON-NLS-1$ //$NON-NLS-2$
    text = StringUtils.replace(text, "%STUBSPACKAGE%", //$NON-NLS-1$
        props.getProperty("STUBSPACKAGE", "")); //$NON-NLS-1$ //$NON-NLS-2$

    /* substitute all classes using our specialized sources */
    final StringBuffer sb2 = new StringBuffer();
    // Lists the classes of the compilation currently shown in the combo. For example, "de.x.Calc"
    // becomes <include name="de/x/Calc.java" /> followed by a newline and three tabs.
    final String[] classnames = Jedi.getEditor().getProject()
        .getAllClassNames((String) compilation.getSelectedItem());
    for (int i = 0; i < classnames.length; i++) {
      sb2.append("<include name=\""); //$NON-NLS-1$
      sb2
          .append(classnames[i].replace('.', File.separatorChar)
              + ".java\" />\n\t\t\t"); //$NON-NLS-1$
    }
    // Replaces %WSINCLUDEJAVA% with the include lines built above.
    text = StringUtils.replace(text, "%WSINCLUDEJAVA%", sb2.toString()); //$NON-NLS-1$

    /* write text to bean directory */
    final File build = new File(dir, filename);
    try {
      final HPrintWriter out = new HPrintWriter(build);
      out.println(text);
      out.close();
    } catch (Exception e) {
      // A write error is shown, but the path is still returned, so the caller goes on to run its
      // command.
      JReqTools.showException(parent, e);
    }

    return build.toString();
  }

  /**
   * Saves all changes made to the project onto the HDD.
   * 
   * @param compilation
   *          Name of the compilation that should be output.
   */
  private void writeJavaSources(final String compilation) {
    // Saves the whole project first, then writes the source of each package that belongs to the
    // given compilation.
    final JediProject project = Jedi.getEditor().getProject();

    /* save project */
    LOGGER.debug("saving project"); //$NON-NLS-1$
    project.saveChanges();

    /* write sources for each bean */
    final JediPackage[] packages = project.getPackages(compilation);
    for (int i = 0; i < packages.length; i++) {
      packages[i].saveSource();
    }
  }
}
