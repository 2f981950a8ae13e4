/*
 * Swing panel that runs an external web-service toolkit and its server from inside the Jedi
 * editor. It finds interface/implementation class pairs in the open project, fills text templates
 * with their settings, and runs Ant targets or server scripts as child processes. Most action
 * handlers call checkConfiguration, then writeFile to produce build.xml and related files in a
 * per-service folder under WSDIRECTORY, then execute to launch the command on a background thread
 * that streams output into the lower text area. The selected list entry is the shared state:
 * action_refreshList fills the list, listSelected and compilationSelected keep a per-class
 * compilation name in project properties, and deploy and redeploy read it back to decide which
 * sources to save.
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class JWSDP_1_5 extends JPanel implements WSControl {

   private final static Logger LOGGER = Logger.getLogger("de.melsatix.jedi.ws.JWSDP_1_5");

   private final static String PREFIX = "JWSDP_1_5";

   /**
    * Root for generated per-service folders; writeFile writes below WSDIRECTORY/<service name>, or
    * _dummy_ when nothing is selected, and action_cleanup empties it.
    */
   private final static File WSDIRECTORY = new File(JediPrefs.getHomeDirectory(), "webservices");

   /**
    * Template folder read by writeFile; each template named there (build.xml, web.xml,
    * jaxrpc-ri.xml, stubsconfig.xml) is copied with its %...% placeholders filled in.
    */
   private final static File WSDEFAULTS = new File(JediPrefs.getDataDirectory(), "webservices" + File.separator + "jwsdp-1.5");

   /**
    * Launcher name inside the toolkit's apache-ant/bin folder; Windows gets the batch file, other
    * systems the shell script.
    */
   private final static String ANT = (SwingUtils.isWindowsSystem()) ? "ant.bat" : "ant";

   /**
    * Folder name and placeholder value used whenever no service is selected, so the list and stub
    * actions still have a folder to write into.
    */
   private final static String DUMMY_WSNAME = "_dummy_";

   /**
    * The tab constants must follow the addTab order in the constructor.
    */
   protected final static int TAB_CONFIGURATION = 0;

   protected final static int TAB_SERVER_ACTIONS = 1;

   protected final static int TAB_WEBSERVICE_ACTIONS = 2;

   protected final static int TAB_CLIENT_STUBS = 3;

   static {
      // Runs once at class load so the root exists before any action writes below it; writeFile
      // still creates each service subfolder itself.
      WSDIRECTORY.mkdirs();
   }

   /**
    * Owner window for every error, message and requester dialog this panel opens.
    */
   private JFrame parent = null;

   private boolean showLogEntries = false;

   /**
    * Shared editor dialog, reused by editWSDL and editWSManagers with a different title, message
    * and file each time.
    */
   private final FileEditorRequester fileEditor = new FileEditorRequester("", "", null);

   /**
    * Shared pick list for selectWSDL and selectWSManager; both reset its title, message and values
    * before showing it.
    */
   private final SelectRequester objectRequester = new SelectRequester("", "", null);

   /**
    * Dialog for the selected WSWrapper's settings; action_properties copies the values in and, on
    * confirm, back out.
    */
   private final WSPropertiesRequester propertiesRequester = new WSPropertiesRequester(Helper.GRS("WSPropertiesRequester.Title"), Helper.GRS("WSPropertiesRequester.Message"));

   private final JTabbedPane tabbedPane = new JTabbedPane();

   /**
    * Tabs on top, command output below; the divider is registered with the prefs under the
    * SplitPane key.
    */
   private final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

   /**
    * Toolkit root folder: checkConfiguration requires conf/server.xml below it, Ant is run from
    * apache-ant/bin below it, and getClientJARFiles lists jars below it.
    */
   private final HFileString path = new HFileString(System.getProperty("user.home") + File.separator + "jwsdp-1.5", 1);

   /**
    * Server root folder; only the start and stop actions use it, taking their scripts from its bin
    * folder.
    */
   private final HFileString pathTomcat = new HFileString(System.getProperty("user.home") + File.separator + "tomcat50-jwsdp", 1);

   /**
    * Manager address, passed to templates as %WSMANAGERURL% and parsed by action_openWebService
    * for its scheme, host and port.
    */
   private final HTextField managerUrl = new HTextField("http://localhost:8080/manager");

   /**
    * Credentials go into templates as %WSUSERNAME% and %WSPASSWORD%; selectWSManager can fill both
    * from the wsmanagers file.
    */
   private final HTextField username = new HTextField();

   private final JPasswordField password = new JPasswordField();

   private final JButton wsmEdit = new JButton(HIconFactory.getMenuIcon("edit"));

   private final JButton wsmSelect = new JButton(HIconFactory.getMenuIcon("wizard"));

   private final JButton startTomcat = new JButton(Helper.GRS("JWSDP_1_5.Button.StartTomcat"));

   private final JButton stopTomcat = new JButton(Helper.GRS("JWSDP_1_5.Button.StopTomcat"));

   private final JButton listServices = new JButton(Helper.GRS("JWSDP_1_5.Button.ListServices"));

   /**
    * Holds WSWrapper objects, one per interface with a matching implementation; single selection,
    * and most actions work on the selected entry.
    */
   private final JList list = new JList();

   /**
    * Compilation chosen for the selected service; its value is stored per interface class under
    * the project property Compilation.WS.<full class name>.
    */
   private final JComboBox compilation = new JComboBox();

   private final JButton compilationEdit = new JButton(HIconFactory.getMenuIcon("project_open"));

   private final JButton wsproperties = new JButton(Helper.GRS("JWSDP_1_5.Button.Properties"));

   private final JButton deploy = new JButton(Helper.GRS("JWSDP_1_5.Button.Deploy"));

   private final JButton undeploy = new JButton(Helper.GRS("JWSDP_1_5.Button.Undeploy"));

   private final JButton redeploy = new JButton(Helper.GRS("JWSDP_1_5.Button.Redeploy"));

   private final JButton export = new JButton(Helper.GRS("JWSDP_1_5.Button.Export"));

   private final JButton cleanup = new JButton(Helper.GRS("JWSDP_1_5.Button.CleanUp"));

   private final JButton openWebService = new JButton(Helper.GRS("JWSDP_1_5.Button.OpenWebService"));

   private final JButton refresh = new JButton(Helper.GRS("JWSDP_1_5.Button.Refresh"));

   /**
    * Read-only log area; execute replaces its text for each command, and both output streams of
    * the child process append to it.
    */
   private final HTextArea output = new HTextArea();

   /**
    * WSDL location fed to the stubs template as %WSDL%; selectWSDL can fill it from the wsdl file.
    */
   private final HTextField wsdl = new HTextField("http://www.xyz.com/test/test.wsdl");

   /**
    * Editable, so any package name can be typed; tabSelected refills its choices with the
    * project's packages.
    */
   private final HComboBox stubsPackage = new HComboBox(new String[] { "de.test.wsclient.stubs" });

   private final JButton generateStubs = new JButton(Helper.GRS("JWSDP_1_5.ClientStubs.Generate"));

   private final JButton importStubs = new JButton(Helper.GRS("JWSDP_1_5.ClientStubs.Import"));

   private final JButton addJars = new JButton(Helper.GRS("JWSDP_1_5.ClientStubs.AddJars"));

   private final JButton wsdlEdit = new JButton(HIconFactory.getMenuIcon("edit"));

   private final JButton wsdlSelect = new JButton(HIconFactory.getMenuIcon("wizard"));

   /**
    * Builds the four tabs, wires each button to its action_ method, fills the service list, and
    * registers the persistent widgets.
    */
   public JWSDP_1_5(JFrame parent) {
      super(new BorderLayout());
      this.parent = parent;
      output.setEditable(false);
      stubsPackage.setEditable(true);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setCellRenderer(new WSListCellRenderer());
      wsmEdit.setMargin(new Insets(1, 1, 1, 1));
      wsmSelect.setMargin(new Insets(1, 1, 1, 1));
      wsdlEdit.setMargin(new Insets(1, 1, 1, 1));
      wsdlSelect.setMargin(new Insets(1, 1, 1, 1));
      splitPane.setBorder(BorderFactory.createEmptyBorder());
      compilation.setName("JWSDP_1_5");
      compilationEdit.setMargin(new Insets(1, 1, 1, 1));
      // The combo is handed to the shared compilations frame; this class never adds items to it
      // itself.
      Jedi.getCompilationsFrame().addJComponent(compilation);
      setBorder(UIPreferences.getFrameBorder());
      startTomcat.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_startTomcat();
         }
      });
      stopTomcat.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_stopTomcat();
         }
      });
      listServices.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_listServices();
         }
      });
      deploy.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_deploy();
         }
      });
      undeploy.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_undeploy();
         }
      });
      redeploy.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_redeploy();
         }
      });
      openWebService.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_openWebService();
         }
      });
      export.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_export();
         }
      });
      cleanup.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_cleanup();
         }
      });
      wsproperties.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_properties();
         }
      });
      refresh.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_refreshList();
         }
      });
      generateStubs.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_generateStubs();
         }
      });
      importStubs.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_importStubs();
         }
      });
      addJars.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent e) {
            action_addJars();
         }
      });
      tabbedPane.addChangeListener(new ChangeListener() {

         @Override
         public void stateChanged(final ChangeEvent e) {
            tabSelected();
         }
      });
      wsmSelect.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent actionEvent) {
            selectWSManager();
         }
      });
      wsmEdit.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent actionEvent) {
            editWSManagers();
         }
      });
      wsdlSelect.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent actionEvent) {
            selectWSDL();
         }
      });
      wsdlEdit.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent actionEvent) {
            editWSDL();
         }
      });
      compilation.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent actionEvent) {
            compilationSelected();
         }
      });
      compilationEdit.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(final ActionEvent actionEvent) {
            Jedi.getCompilationsFrame().setVisible(true);
         }
      });
      list.addListSelectionListener(new ListSelectionListener() {

         @Override
         public void valueChanged(ListSelectionEvent e) {
            // Skips the intermediate events of a drag or key selection, so listSelected runs once
            // for each settled choice.
            if (e.getValueIsAdjusting()) {
               return;
            }
            listSelected();
         }
      });
      // checkConfiguration and tabSelected pick tabs by the TAB_ indexes, so these four calls fix
      // what those indexes mean.
      tabbedPane.addTab(Helper.GRS("JWSDP_1_5.TabbedPane.Configuration"), createPanel_Configuration());
      tabbedPane.addTab(Helper.GRS("JWSDP_1_5.TabbedPane.ServerActions"), createPanel_ServerActions());
      tabbedPane.addTab(Helper.GRS("JWSDP_1_5.TabbedPane.WebServiceActions"), createPanel_WebServiceActions());
      tabbedPane.addTab(Helper.GRS("JWSDP_1_5.TabbedPane.ClientStubs"), createPanel_ClientStubs());
      splitPane.setTopComponent(tabbedPane);
      splitPane.setBottomComponent(new JScrollPane(output));
      add(splitPane);
      // Fills the list before the prefs are registered; a non-empty result selects row 0, and the
      // listener above then runs listSelected.
      action_refreshList();
      // Each key is getID() plus a suffix, for example "JWSDP 1.5.Path", so changing getID changes
      // every registered key.
      Jedi.addPrefs(getID() + ".TabbedPane", tabbedPane);
      Jedi.addPrefs(getID() + ".Path", path);
      Jedi.addPrefs(getID() + ".PathTomcat", pathTomcat);
      Jedi.addPrefs(getID() + ".ManagerUrl", managerUrl);
      Jedi.addPrefs(getID() + ".Username", username);
      Jedi.addPrefs(getID() + ".Password", password);
      Jedi.addPrefs(getID() + ".ObjectRequester", objectRequester);
      Jedi.addPrefs(getID() + ".PropertiesRequester", propertiesRequester);
      Jedi.addPrefs(getID() + ".WSDL", wsdl);
      Jedi.addPrefs(getID() + ".StubsPackage", stubsPackage);
      Jedi.addPrefs(getID() + ".FileEditor", fileEditor);
      Jedi.addPrefs(getID() + ".SplitPane", splitPane);
   }

   /**
    * Puts every path from getClientJARFiles on the editor compiler's classpath; writeFile later
    * passes that classpath to templates as %CLASSPATH%, so files written afterwards include these
    * jars.
    */
   protected void action_addJars() {
      LOGGER.debug("add jars");
      String[] files = getClientJARFiles();
      JavaCompiler compiler = Jedi.getCompiler();
      for (int i = 0; i < files.length; i++) {
         compiler.addToClasspath(files[i]);
      }
   }

   /**
    * Empties WSDIRECTORY through FileUtils.emptyDirectory, so the generated files of every service
    * are removed, not only the selected one's; the templates under WSDEFAULTS are not touched.
    */
   protected void action_cleanup() {
      LOGGER.debug("cleanup");
      if (!FileUtils.emptyDirectory(WSDIRECTORY)) {
         JReqTools.showError(parent, "Could not delete data.");
      }
   }

   /**
    * Needs a selected service: saves the sources of its stored compilation, regenerates build.xml,
    * web.xml and jaxrpc-ri.xml in its folder, then runs Ant with the deploy target.
    */
   protected void action_deploy() {
      LOGGER.debug("deploy");
      if (!checkConfiguration()) return;
      WSWrapper wsWrapper = (WSWrapper) list.getSelectedValue();
      if (wsWrapper == null) {
         JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
         return;
      }
      // The compilation name comes from the project property keyed by the interface class's full
      // name, and is the empty string when none was stored for this service.
      writeJavaSources(Jedi.getEditor().getProject().getProperty("Compilation.WS." + wsWrapper.getJediClass().getFullName(), ""));

      String br = writeFile(wsWrapper, "build.xml");
      // Short-circuit order: build.xml is written first and its path kept in br; if any template
      // cannot be read, writeFile shows the error and returns null, and the remaining files and
      // the Ant run are skipped.
      if (br == null || writeFile(wsWrapper, "web.xml") == null || writeFile(wsWrapper, "jaxrpc-ri.xml") == null) return;

      // One command string: the quoted launcher path, then -buildfile with the quoted build.xml
      // path and the target, e.g. "<toolkit>/apache-ant/bin/ant" -buildfile
      // "<WSDIRECTORY>/Calc/build.xml" deploy.
      execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + br
              + "\" deploy");
   }

   protected void action_export() {
      LOGGER.debug("export");
      if (!checkConfiguration()) return;
      JReqTools.showNotYetImplemented(parent);
   }

   /**
    * Runs without a selected service as well; writeFile then uses the _dummy_ folder and
    * placeholder values.
    */
   protected void action_generateStubs() {
      LOGGER.debug("generate stubs");
      if (!checkConfiguration()) return;
      String pkg = (String) stubsPackage.getSelectedItem();
      if (!StringCheckers.getJavaPackageChecker().accept(pkg)) {
         JReqTools.showError(parent, StringCheckers.getJavaPackageChecker().getFailMessage());
         return;
      }
      // Creates the stubs package in the editor's project before any file is generated.
      Jedi.getEditor().makeNewPackage(pkg, null);
      WSWrapper wsWrapper = (WSWrapper) list.getSelectedValue();
      // These two properties fill %WSDL% and %STUBSPACKAGE%; the other callers pass empty
      // Properties, so there both placeholders become empty strings.
      Properties props = new Properties();
      props.setProperty("WSDL", wsdl.getText());
      props.setProperty("STUBSPACKAGE", pkg);

      String br = writeFile(wsWrapper, "build.xml");
      if (br == null || writeFile(wsWrapper, "stubsconfig.xml", props) == null) return;

      execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + br
              + "\" generate-stubs");
   }

   /**
    * Only opens the editor's import dialog on existing generated sources; nothing is generated or
    * copied here.
    */
   protected void action_importStubs() {
      LOGGER.debug("import stubs");
      if (!checkConfiguration()) return;
      String pkg = (String) stubsPackage.getSelectedItem();
      if (!StringCheckers.getJavaPackageChecker().accept(pkg)) {
         JReqTools.showError(parent, StringCheckers.getJavaPackageChecker().getFailMessage());
         return;
      }
      WSWrapper wsWrapper = (WSWrapper) list.getSelectedValue();
      File dir = new File(WSDIRECTORY, (wsWrapper == null) ? DUMMY_WSNAME : wsWrapper.getName());
      // Package dots become path separators, e.g. de.test.wsclient.stubs gives
      // build/client/de/test/wsclient/stubs on Unix-like systems.
      dir = new File(dir, "build" + File.separator + "client" + File.separator + pkg.replace('.', File.separatorChar));
      // A missing folder means no stubs exist yet for this service and package, so the user is
      // told to generate them first.
      if (dir.exists() && dir.isDirectory()) {
         Jedi.getImportDialog().setImportDirectory(dir);
         Jedi.getImportDialog().setVisible(true);
      } else {
         JReqTools.showError(parent, Helper.GRS("Errors.GenerateStubsFirst"));
      }
   }

   /**
    * Works without a selection: writeFile then fills the template with _dummy_ values and a
    * session timeout of 60 before the list target runs.
    */
   protected void action_listServices() {
      LOGGER.debug("list services");
      if (!checkConfiguration()) return;
      String br = writeFile((WSWrapper) list.getSelectedValue(), "build.xml");
      if (br == null) return;
      execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + br
              + "\" list");
   }

   protected void action_openWebService() {
      LOGGER.debug("open Web service");
      if (!checkConfiguration()) return;
      WSWrapper wsWrapper = (WSWrapper) list.getSelectedValue();
      if (wsWrapper == null) {
         JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
         return;
      }
      try {
         String url = managerUrl.getText();
         url = url.substring(0, url.indexOf("/", url.indexOf("://") + 3));
         JediPrefs.getHelpBrowser().setURL(url + "/" + wsWrapper.getName() + "-jaxrpc/" + wsWrapper.getName());
      } catch (Exception e) {
         JReqTools.showError(parent, Helper.GRS("Errors.CannotParseServer"));
         JediPrefs.getHelpBrowser().setURL("http://localhost:8080/" + wsWrapper.getName() + "-jaxrpc/" + wsWrapper.getName());
      }
   }

   /**
    * Passes the selected wrapper's six fields through the properties dialog; no configuration
    * check is made, as nothing is run.
    */
   protected void action_properties() {
      LOGGER.debug("properties");
      WSWrapper wsw = (WSWrapper) list.getSelectedValue();
      if (wsw == null) {
         JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
         return;
      }
      propertiesRequester.setName(wsw.getName());
      propertiesRequester.setTitle(wsw.getTitle());
      propertiesRequester.setDescription(wsw.getDescription());
      propertiesRequester.setSessionTimeout(wsw.getSessionTimeout());
      propertiesRequester.setTargetNamespace(wsw.getTargetNamespace());
      propertiesRequester.setTypeNamespace(wsw.getTypeNamespace());
      // Any result other than 0 leaves the wrapper unchanged.
      if (propertiesRequester.request(parent) != 0) return;
      wsw.setName(propertiesRequester.getName());
      wsw.setTitle(propertiesRequester.getTitle());
      wsw.setDescription(propertiesRequester.getDescription());
      wsw.setSessionTimeout(propertiesRequester.getSessionTimeout());
      wsw.setTargetNamespace(propertiesRequester.getTargetNamespace());
      wsw.setTypeNamespace(propertiesRequester.getTypeNamespace());
      // The wrapper is changed in place, so a repaint is enough for the cell renderer to show the
      // new values.
      list.repaint();
   }

   /**
    * Same steps as action_deploy, ending with the redeploy target.
    */
   protected void action_redeploy() {
      LOGGER.debug("redeploy");
      if (!checkConfiguration()) return;
      WSWrapper wsw = (WSWrapper) list.getSelectedValue();
      if (wsw == null) {
         JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
         return;
      }
      writeJavaSources(Jedi.getEditor().getProject().getProperty("Compilation.WS." + wsw.getJediClass().getFullName(), ""));
      String br = writeFile(wsw, "build.xml");
      if (br == null || writeFile(wsw, "web.xml") == null || writeFile(wsw, "jaxrpc-ri.xml") == null) return;
      execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + br
              + "\" redeploy");
   }

   /**
    * Rebuilds the service list: in each package, every top-level class whose name ends in IF is
    * paired with a top-level class in the same package whose name has IF replaced by Impl. For
    * CalcIF the match is CalcImpl; CalcIF without CalcImpl in its own package gives no entry. The
    * wrapper is built from the interface class.
    */
   protected void action_refreshList() {
      Vector v = new Vector();
      JediPackage[] pkgs = Jedi.getEditor().getProject().getPackages();
      for (int p = 0; p < pkgs.length; p++) {
         Vector classes = pkgs[p].getClasses();
         for (Iterator iter = classes.iterator(); iter.hasNext();) {
            JediClass jc = (JediClass) iter.next();
            if (jc.isInnerClass()) continue;
            String name = jc.getName();
            if (!name.endsWith("IF")) continue;
            // Cuts the two-character IF suffix and appends Impl, so CalcIF gives CalcImpl.
            String match = jc.getName().substring(0, jc.getName().length() - 2) + "Impl";
            // Scans the same package's class vector again; each matching class adds one wrapper
            // for the interface.
            for (Iterator iter2 = classes.iterator(); iter2.hasNext();) {
               JediClass jc2 = (JediClass) iter2.next();
               if (jc2.isInnerClass()) continue;
               if (jc2.getName().equals(match)) {
                  v.addElement(new WSWrapper(jc));
               }
            }
         }
      }
      // Setting new list data drops the old selection; the previous choice is not restored.
      list.setListData(v);
      // Row 0 is selected so the compilation combo shows the first service's setting.
      if (v.size() > 0) list.setSelectedIndex(0);
   }

   /**
    * Runs the server's startup script from its bin folder, .bat on Windows and .sh elsewhere,
    * through execute so its output lands in the log area.
    */
   protected void action_startTomcat() {
      LOGGER.debug("start tomcat");
      if (!checkConfiguration()) return;
      String script = pathTomcat.getFile() + File.separator + "bin" + File.separator + "startup.sh";
      if (SwingUtils.isWindowsSystem()) {
         script = pathTomcat.getFile() + File.separator + "bin" + File.separator + "startup.bat";
      }
      execute("\"" + script + "\"");
   }

   /**
    * Same as action_startTomcat with the shutdown script.
    */
   protected void action_stopTomcat() {
      LOGGER.debug("stop tomcat");
      if (!checkConfiguration()) return;
      String script = pathTomcat.getFile() + File.separator + "bin" + File.separator + "shutdown.sh";
      if (SwingUtils.isWindowsSystem()) {
         script = pathTomcat.getFile() + File.separator + "bin" + File.separator + "shutdown.bat";
      }
      execute("\"" + script + "\"");
   }

   /**
    * Unlike deploy, no sources are saved; the three files are still regenerated from the current
    * settings before the undeploy target runs.
    */
   protected void action_undeploy() {
      LOGGER.debug("undeploy");
      if (!checkConfiguration()) return;
      WSWrapper wsWrapper = (WSWrapper) list.getSelectedValue();
      if (wsWrapper == null) {
         JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
         return;
      }
      String br = writeFile(wsWrapper, "build.xml");
      if (br == null || writeFile(wsWrapper, "web.xml") == null || writeFile(wsWrapper, "jaxrpc-ri.xml") == null) return;
      execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + br
              + "\" undeploy");
   }

   /**
    * The only test is that conf/server.xml exists below the toolkit path; the server path, manager
    * URL and credentials are not checked.
    */
   private boolean checkConfiguration() {
      File f = new File(path.getFile(), "conf" + File.separator + "server.xml");
      if (f.exists()) return true;
      // The user is taken to the fields that need fixing.
      tabbedPane.setSelectedIndex(TAB_CONFIGURATION);
      JReqTools.showError(parent, Helper.GRS("Errors.NotConfigured"));
      return false;
   }

   /**
    * Stores the chosen compilation for the selected service in the project, keyed as
    * Compilation.WS.<interface full name>; with no selection or a null item nothing is stored.
    */
   private void compilationSelected() {
      LOGGER.debug("compilation has been selected");
      String c = (String) compilation.getSelectedItem();
      if (c == null) return;
      WSWrapper wsWrapper = (WSWrapper) list.getSelectedValue();
      if (wsWrapper != null) {
         Jedi.getEditor().getProject().putProperty("Compilation.WS." + wsWrapper.getJediClass().getFullName(), c);
      }
   }

   /**
    * Two field rows, WSDL with its select and edit buttons and the package spanning three columns,
    * above a row with the three stub buttons held in the inner panel bp.
    */
   private JPanel createPanel_ClientStubs() {
      GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
      JPanel bp = new JPanel(new GridBagLayout());

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.NONE;
      bp.add(generateStubs, gbc);

      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.NONE;
      bp.add(importStubs, gbc);

      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.NONE;
      bp.add(addJars, gbc);

      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("JWSDP_1_5.ClientStubs.WSDL"), JLabel.LEFT), gbc);

      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(wsdl, gbc);

      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.NONE;
      panel.add(wsdlSelect, gbc);

      gbc.gridx = 3;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.NONE;
      panel.add(wsdlEdit, gbc);

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("JWSDP_1_5.ClientStubs.Package"), JLabel.LEFT), gbc);

      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 3;
      gbc.gridheight = 1;
      gbc.weightx = 1.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(stubsPackage, gbc);

      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.gridwidth = 3;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.NONE;
      // EAST keeps the button row at the right edge under the fields.
      gbc.anchor = GridBagConstraints.EAST;
      panel.add(bp, gbc);

      return panel;
   }

   /**
    * Five label and field rows; the toolkit path, server path, user name and password span three
    * columns, while the manager URL row shares them with the select and edit buttons.
    */
   private JPanel createPanel_Configuration() {
      GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("JWSDP_1_5.Label.Path"), JLabel.LEFT), gbc);

      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 3;
      gbc.gridheight = 1;
      gbc.weightx = 1.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(path, gbc);

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("JWSDP_1_5.Label.PathTomcat"), JLabel.LEFT), gbc);

      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 3;
      gbc.gridheight = 1;
      gbc.weightx = 1.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(pathTomcat, gbc);

      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("JWSDP_1_5.Label.ManagerUrl"), JLabel.LEFT), gbc);

      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 1.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(managerUrl, gbc);

      gbc.gridx = 2;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(wsmSelect, gbc);

      gbc.gridx = 3;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(wsmEdit, gbc);

      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("JWSDP_1_5.Label.Username"), JLabel.LEFT), gbc);

      gbc.gridx = 1;
      gbc.gridy = 3;
      gbc.gridwidth = 3;
      gbc.gridheight = 1;
      gbc.weightx = 1.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(username, gbc);

      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("JWSDP_1_5.Label.Password"), JLabel.LEFT), gbc);

      gbc.gridx = 1;
      gbc.gridy = 4;
      gbc.gridwidth = 3;
      gbc.gridheight = 1;
      gbc.weightx = 1.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(password, gbc);

      return panel;
   }

   /**
    * Three buttons stacked in column 0.
    */
   private JPanel createPanel_ServerActions() {
      GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(startTomcat, gbc);

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(stopTomcat, gbc);

      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(listServices, gbc);

      return panel;
   }

   /**
    * The list fills column 0 over six rows and takes all extra space; columns 1 and 2 hold the
    * action buttons, and the empty panels at row 4 with weighty 1 push cleanup and export to the
    * bottom. Column 3 holds only the button that opens the compilations frame, beside the combo.
    */
   private JPanel createPanel_WebServiceActions() {
      GridBagConstraints gbc = UIPreferences.getGridBagConstraints();
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 6;
      gbc.weightx = 1.0D;
      gbc.weighty = 1.0D;
      gbc.fill = GridBagConstraints.BOTH;
      panel.add(new JScrollPane(list), gbc);

      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(new JLabel(Helper.GRS("JWSDP_1_5.Label.Compilation"), JLabel.LEFT), gbc);

      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(wsproperties, gbc);

      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(refresh, gbc);

      gbc.gridx = 1;
      gbc.gridy = 3;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(openWebService, gbc);

      gbc.gridx = 1;
      gbc.gridy = 4;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 1.0D;
      gbc.fill = GridBagConstraints.BOTH;
      panel.add(new JPanel(), gbc);

      gbc.gridx = 1;
      gbc.gridy = 5;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(cleanup, gbc);

      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(compilation, gbc);

      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(deploy, gbc);

      gbc.gridx = 2;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(undeploy, gbc);

      gbc.gridx = 2;
      gbc.gridy = 3;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(redeploy, gbc);

      gbc.gridx = 2;
      gbc.gridy = 4;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 1.0D;
      gbc.fill = GridBagConstraints.BOTH;
      panel.add(new JPanel(), gbc);

      gbc.gridx = 2;
      gbc.gridy = 5;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      panel.add(export, gbc);

      gbc.gridx = 3;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.BOTH;
      panel.add(compilationEdit, gbc);

      return panel;
   }

   /**
    * On first use copies the default wsdl file from the data folder to the save folder, so edits
    * go to the user's own copy, then opens that copy in the shared file editor.
    */
   private void editWSDL() {
      File target = new File(JediPrefs.getSaveDirectory(), "wsdl");
      if (!target.exists()) {
         File src = new File(JediPrefs.getDataDirectory(), "wsdl");
         LOGGER.debug("copying " + src + " to " + target);
         FileUtils.copyFile(src, target);
      }
      fileEditor.setTitle(Helper.GRS("FileEditor.WSDL.Title"));
      fileEditor.setMessage(Helper.GRS("FileEditor.WSDL.Message"));
      fileEditor.setFile(target);
      fileEditor.request(parent);
   }

   /**
    * Same as editWSDL for the wsmanagers file.
    */
   private void editWSManagers() {
      File target = new File(JediPrefs.getSaveDirectory(), "wsmanagers");
      if (!target.exists()) {
         File src = new File(JediPrefs.getDataDirectory(), "wsmanagers");
         LOGGER.debug("copying " + src + " to " + target);
         FileUtils.copyFile(src, target);
      }
      fileEditor.setTitle(Helper.GRS("FileEditor.WSManager.Title"));
      fileEditor.setMessage(Helper.GRS("FileEditor.WSManager.Message"));
      fileEditor.setFile(target);
      fileEditor.request(parent);
   }

   /**
    * Runs one command on a new thread so the calling handler returns at once; the configuration is
    * checked again here, so a direct call also stops when it is missing.
    */
   protected void execute(final String command) {
      if (!checkConfiguration()) return;
      showLogEntries = true;
      Thread thread = new Thread() {

         @Override
         public void run() {
            // Disabling the whole tab pane keeps a second command from being started while this
            // one runs.
            SwingUtils.setEnabledRecursively(tabbedPane, false);
            try {
               // Each run starts with a fresh log holding only the command line.
               output.setText("### Executing: " + command + " ###\n");

               // JediUtils.toCommandArray turns the command string into the argument array passed
               // to Runtime.exec.
               Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(command));
               // Error and standard output are each drained by their own thread; reading only one
               // could leave the process blocked on a full pipe.
               InputStreamRedirector errorRedirector = new InputStreamRedirector(process.getErrorStream(), output);
               errorRedirector.start();
               InputStreamRedirector outputRedirector = new InputStreamRedirector(process.getInputStream(), output);
               outputRedirector.start();

               // Waits for exit, then joins both redirectors so all output is in the area before
               // the caret moves and the result line is appended.
               int exitVal = process.waitFor();
               errorRedirector.join();
               outputRedirector.join();
               // The text is never empty here, because the Executing header was set above, so
               // length - 1 is at least 0.
               output.setCaretPosition(output.getText().length() - 1);
               // Any non-zero exit code counts as failure; an exception from exec or waitFor skips
               // this and shows the exception instead.
               if (exitVal != 0) {
                  output.append("### Error while executing ###\n");
                  JReqTools.showMessage(parent, Helper.GRS("Errors.ExecutingCommand"));
               } else {
                  output.append("### Execution successful ###\n");
               }
            } catch (Exception e) {
               JReqTools.showException(parent, e);
            }
            // Reached after both outcomes and after a caught exception, so the tabs are enabled
            // again in those cases.
            SwingUtils.setEnabledRecursively(tabbedPane, true);
         }
      };
      thread.start();
   }

   /**
    * Builds paths from the toolkit folder text as typed, for the jars in its jaxb, jaxp, jaxr,
    * jaxrpc, jstl, jwsdp-shared, saaj and xws-security subfolders; no file is checked for
    * existence.
    */
   public String[] getClientJARFiles() {
      return new String[] { new File(path.getText(), "jaxb" + File.separator + "lib" + File.separator + "jaxb-api.jar").toString(),
              new File(path.getText(), "jaxb" + File.separator + "lib" + File.separator + "jaxb-impl.jar").toString(),
              new File(path.getText(), "jaxb" + File.separator + "lib" + File.separator + "jaxb-libs.jar").toString(),
              new File(path.getText(), "jaxb" + File.separator + "lib" + File.separator + "jaxb-xjc.jar").toString(),
              new File(path.getText(), "jaxp" + File.separator + "lib" + File.separator + "jaxp-api.jar").toString(),
              new File(path.getText(), "jaxr" + File.separator + "lib" + File.separator + "jaxr-api.jar").toString(),
              new File(path.getText(), "jaxr" + File.separator + "lib" + File.separator + "jaxr-impl.jar").toString(),
              new File(path.getText(), "jaxrpc" + File.separator + "lib" + File.separator + "jaxrpc-api.jar").toString(),
              new File(path.getText(), "jaxrpc" + File.separator + "lib" + File.separator + "jaxrpc-impl.jar").toString(),
              new File(path.getText(), "jaxrpc" + File.separator + "lib" + File.separator + "jaxrpc-spi.jar").toString(),
              new File(path.getText(), "jstl" + File.separator + "lib" + File.separator + "jstl.jar").toString(),
              new File(path.getText(), "jstl" + File.separator + "lib" + File.separator + "standard.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "bin" + File.separator + "commons-launcher.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "activation.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "commons-beanutils.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "commons-collections.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "commons-digester.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "commons-logging.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "jaas.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "jax-qname.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "jta-spec1_0_1.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "mail.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "namespace.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "relaxngDatatype.jar").toString(),
              new File(path.getText(), "jwsdp-shared" + File.separator + "lib" + File.separator + "xsdlib.jar").toString(),
              new File(path.getText(), "saaj" + File.separator + "lib" + File.separator + "saaj-api.jar").toString(),
              new File(path.getText(), "saaj" + File.separator + "lib" + File.separator + "saaj-impl.jar").toString(),
              new File(path.getText(), "xws-security" + File.separator + "lib" + File.separator + "keyexport.jar").toString(),
              new File(path.getText(), "xws-security" + File.separator + "lib" + File.separator + "pkcs12import.jar").toString(),
              new File(path.getText(), "xws-security" + File.separator + "lib" + File.separator + "security-plugin.jar").toString(),
              new File(path.getText(), "xws-security" + File.separator + "lib" + File.separator + "soapprocessor.jar").toString(),
              new File(path.getText(), "xws-security" + File.separator + "lib" + File.separator + "xmlsec.jar").toString(),
              new File(path.getText(), "xws-security" + File.separator + "lib" + File.separator + "xws-security.jar").toString(),
              new File(path.getText(), "xws-security" + File.separator + "lib" + File.separator + "xws-security_jaxrpc.jar").toString() };
   }

   /**
    * WSControl hook; the panel itself is the component to show.
    */
   public JComponent getComponent() {
      return this;
   }

   /**
    * Prefix of every prefs key registered in the constructor.
    */
   public String getID() {
      return "JWSDP 1.5";
   }

   /**
    * Also overrides Component.getName, so this component's name is this fixed text.
    */
   public String getName() {
      return "JWSDP 1.5";
   }

   /**
    * Returns the folder text as typed, whereas the actions build their paths from path.getFile().
    */
   public String getPath() {
      return path.getText();
   }

   /**
    * Shows the compilation stored for the newly selected service; with nothing stored, the empty
    * string is passed to the combo.
    */
   private void listSelected() {
      WSWrapper wsWrapper = (WSWrapper) list.getSelectedValue();
      if (wsWrapper == null) return;
      String c = Jedi.getEditor().getProject().getProperty("Compilation.WS." + wsWrapper.getJediClass().getFullName(), "");
      // Setting the combo's selection fires its action listener, so compilationSelected runs and
      // stores the item the combo then shows under this service's key.
      compilation.setSelectedItem(c);
   }

   /**
    * Reads the user's wsdl file of key=value lines into WSDLManager entries and lets the user pick
    * one, which fills the WSDL field and the stubs package.
    */
   private void selectWSDL() {
      File f = new File(JediPrefs.getSaveDirectory(), "wsdl");
      // On first use the default file is copied and opened in the editor before it is read below.
      if (!f.exists()) {
         File src = new File(JediPrefs.getDataDirectory(), "wsdl");
         LOGGER.debug("copying " + src + " to " + f);
         FileUtils.copyFile(src, f);
         editWSDL();
      }
      try {
         LOGGER.debug("reading " + f);
         BufferedReader br = new BufferedReader(new FileReader(f));
         String line, wsdl = null, stubsPackage = null;
         ArrayList v = new ArrayList();
         // An entry is complete once both a wsdl= and a package= line have been seen, in either
         // order; a repeated key before that overwrites the earlier value, and other lines are
         // ignored. For wsdl=a, wsdl=b, package=p the single entry is (b, p).
         while ((line = br.readLine()) != null) {
            if (line.startsWith("wsdl=")) {
               wsdl = line.substring("wsdl=".length());
            } else if (line.startsWith("package=")) {
               stubsPackage = line.substring("package=".length());
            }
            if (wsdl != null && stubsPackage != null) {
               WSDLManager wsm = new WSDLManager(wsdl, stubsPackage);
               LOGGER.debug("found entry for " + wsm);
               v.add(wsm);
               // Both are reset so the next pair starts a new entry; a half-finished entry at the
               // end of the file is dropped.
               wsdl = stubsPackage = null;
            }
         }
         br.close();
         objectRequester.setTitle(Helper.GRS("ObjectRequester.WSDL.Title"));
         objectRequester.setMessage(Helper.GRS("ObjectRequester.WSDL.Message"));
         objectRequester.setValues(v.toArray());
         // Any result other than 0 cancels without changing the fields.
         if (objectRequester.request(parent) != 0) return;
         WSDLManager wsm = (WSDLManager) objectRequester.getSelectedValue();
         LOGGER.debug("setting data for " + wsm);
         // The qualified this is needed because the local String wsdl hides the field;
         // this.stubsPackage below works the same way.
         JWSDP_1_5.this.wsdl.setText(wsm.wsdl);
         stubsPackage = wsm.stubsPackage;
         this.stubsPackage.setSelectedItem(stubsPackage);
      } catch (IOException e) {
         JReqTools.showException(parent, e);
      }
   }

   /**
    * Same scheme as selectWSDL for the wsmanagers file: url=, user= and password= lines form one
    * WSManager, and the chosen entry fills the manager URL, user name and password fields.
    */
   private void selectWSManager() {
      File f = new File(JediPrefs.getSaveDirectory(), "wsmanagers");
      if (!f.exists()) {
         File src = new File(JediPrefs.getDataDirectory(), "wsmanagers");
         LOGGER.debug("copying " + src + " to " + f);
         FileUtils.copyFile(src, f);
         editWSManagers();
      }
      try {
         LOGGER.debug("reading " + f);
         BufferedReader br = new BufferedReader(new FileReader(f));
         String line, url = null, user = null, pass = null;
         ArrayList v = new ArrayList();
         while ((line = br.readLine()) != null) {
            if (line.startsWith("url=")) {
               url = line.substring("url=".length());
            } else if (line.startsWith("user=")) {
               user = line.substring("user=".length());
            } else if (line.startsWith("password=")) {
               pass = line.substring("password=".length());
            }
            // All three keys are needed before an entry is made; url=u, user=a, password=p yields
            // one entry and resets the three for the next.
            if (url != null && user != null && pass != null) {
               WSManager wsm = new WSManager(url, user, pass);
               LOGGER.debug("found entry for " + wsm);
               v.add(wsm);
               user = url = pass = null;
            }
         }
         br.close();
         objectRequester.setTitle(Helper.GRS("ObjectRequester.WSManager.Title"));
         objectRequester.setMessage(Helper.GRS("ObjectRequester.WSManager.Message"));
         objectRequester.setValues(v.toArray());
         if (objectRequester.request(parent) != 0) return;
         WSManager wsm = (WSManager) objectRequester.getSelectedValue();
         LOGGER.debug("setting data for " + wsm);
         managerUrl.setText(wsm.url);
         username.setText(wsm.username);
         password.setText(wsm.password);
      } catch (IOException e) {
         JReqTools.showException(parent, e);
      }
   }

   private void tabSelected() {
      // The package list is rebuilt each time the tab is shown, so packages added since the last
      // visit appear.
      if (tabbedPane.getSelectedIndex() == TAB_CLIENT_STUBS) {
         // client stubs
         JediPackage[] pkgs = Jedi.getEditor().getProject().getPackages();
         String[] names = new String[pkgs.length];
         for (int i = 0; i < pkgs.length; i++) {
            names[i] = pkgs[i].getName();
         }
         // The current choice is read before the model is replaced and set again after it, so a
         // typed or earlier name survives even when it is not one of the project's packages,
         // because the combo is editable.
         String stubsPkg = (String) stubsPackage.getSelectedItem();
         stubsPackage.setModel(new DefaultComboBoxModel(names));
         stubsPackage.setSelectedItem(stubsPkg);
      }
   }

   /**
    * Uses empty Properties, so %WSDL% and %STUBSPACKAGE% become empty strings.
    */
   protected String writeFile(WSWrapper wsWrapper, String filename) {
      return writeFile(wsWrapper, filename, new Properties());
   }

   /**
    * Copies template WSDEFAULTS/<filename> to <WSDIRECTORY>/<service name or _dummy_>/<filename>,
    * replacing each %KEY% placeholder with a service, connection, project or props value, and
    * returns the output path. It returns null only when the template cannot be read; a failed
    * write is reported, but the path is still returned.
    */
   protected String writeFile(WSWrapper wsWrapper, String filename, Properties props) {
      File dir = new File(WSDIRECTORY, (wsWrapper == null) ? DUMMY_WSNAME : wsWrapper.getName());
      dir.mkdirs();
      StringBuffer b = new StringBuffer();
      try {
         File f = new File(WSDEFAULTS, filename);
         BufferedReader r = new BufferedReader(new FileReader(f));
         String line;
         // Lines are rejoined with \n whatever the template's own line endings were.
         while ((line = r.readLine()) != null) {
            b.append(line);
            b.append("\n");
         }
         r.close();
      } catch (Exception e) {
         JReqTools.showException(parent, e);
         return null;
      }
      String text = b.toString();
      text = StringUtils.replace(text, "%WSDESCRIPTION%", (wsWrapper == null) ? DUMMY_WSNAME : wsWrapper.getDescription());
      text = StringUtils.replace(text, "%WSIMPLEMENTATION%", (wsWrapper == null) ? DUMMY_WSNAME : wsWrapper.getImplementationClassName());
      text = StringUtils.replace(text, "%WSINTERFACE%", (wsWrapper == null) ? DUMMY_WSNAME : wsWrapper.getInterfaceClassName());
      text = StringUtils.replace(text, "%WSNAME%", (wsWrapper == null) ? DUMMY_WSNAME : wsWrapper.getName());
      // Without a service the session timeout is "60"; every other service field becomes _dummy_.
      text = StringUtils.replace(text, "%WSSESSIONTIMEOUT%", (wsWrapper == null) ? "60" : wsWrapper.getSessionTimeout());
      text = StringUtils.replace(text, "%WSTARGETNAMESPACE%", (wsWrapper == null) ? DUMMY_WSNAME : wsWrapper.getTargetNamespace());
      text = StringUtils.replace(text, "%WSTITLE%", (wsWrapper == null) ? DUMMY_WSNAME : wsWrapper.getTitle());
      text = StringUtils.replace(text, "%WSTYPENAMESPACE%", (wsWrapper == null) ? DUMMY_WSNAME : wsWrapper.getTypeNamespace());
      // %WSBASEDIR% is the same folder the file is written to.
      text = StringUtils.replace(text, "%WSBASEDIR%", dir.toString());
      text = StringUtils.replace(text, "%WSMANAGERURL%", managerUrl.getText());
      text = StringUtils.replace(text, "%WSUSERNAME%", username.getText());
      // getPassword returns a char array, turned into a String for the replacement.
      text = StringUtils.replace(text, "%WSPASSWORD%", new String(password.getPassword()));
      text = StringUtils.replace(text, "%WSSOURCEDIRECTORY%", JediProject.sourcesDir.toString());
      // Classpath entries of the editor compiler joined with the platform path separator;
      // action_addJars adds to this list.
      text = StringUtils.replace(text, "%CLASSPATH%", Jedi.getCompiler().getClasspath(File.pathSeparator));
      text = StringUtils.replace(text, "%WSDL%", props.getProperty("WSDL", ""));
      text = StringUtils.replace(text, "%STUBSPACKAGE%", props.getProperty("STUBSPACKAGE", ""));
      b = new StringBuffer();
      // One include element for each class of the compilation currently shown in the combo;
      // de.test.Calc becomes <include name="de/test/Calc.java" /> on Unix-like systems, each
      // followed by a newline and three tabs.
      String cName = (String) compilation.getSelectedItem();
      String[] classes = Jedi.getEditor().getProject().getAllClassNames(cName);
      for (int i = 0; i < classes.length; i++) {
         b.append("<include name=\"" + classes[i].replace('.', File.separatorChar) + ".java\" />\n\t\t\t");
      }
      text = StringUtils.replace(text, "%WSINCLUDEJAVA%", b.toString());
      File f = new File(dir, filename);
      try {
         // println adds one line separator after the text, so the file ends with an extra one.
         HPrintWriter hpw = new HPrintWriter(f);
         hpw.println(text);
         hpw.close();
      } catch (Exception e) {
         JReqTools.showException(parent, e);
      }
      return f.toString();
   }

   /**
    * Saves pending project changes, then the source of every package in the named compilation, so
    * the files on disk match the editor before Ant runs.
    */
   private void writeJavaSources(String compilation) {
      JediProject project = Jedi.getEditor().getProject();
      LOGGER.debug("saving project");
      project.saveChanges();
      JediPackage pkgs[] = project.getPackages(compilation);
      for (int i = 0; i < pkgs.length; i++) {
         pkgs[i].saveSource();
      }
   }
}
