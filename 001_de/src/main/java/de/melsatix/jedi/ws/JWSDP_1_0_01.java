/*
 * A Swing panel that drives a JWSDP installation from the editor, spread over three tabs. The
 * configuration tab holds the install path, the manager URL and the credentials. The server tab
 * runs the start and stop scripts and the ant list target. The web service tab lists the project's
 * Remote interfaces and deploys, undeploys or redeploys the selected one. Those actions first fill
 * templates into a per-service folder, then run ant through execute on a background thread that
 * streams process output into the text area. Every server action first requires conf/server.xml
 * under the configured path, and the field values are registered as preferences keyed by getID().
 */
package de.melsatix.jedi.ws;

import de.melsatix.io.HPrintWriter;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Implementation of Java Web Services Developer Pack (JWSDP) version 1.0.01.
 */
public class JWSDP_1_0_01 extends JPanel implements WSControl {

  /** 
   * The logging for this class.
   */
  
  private static final Logger LOGGER = Logger.getLogger(JWSDP_1_0_01.class.getName());

  /**
   * Parent of one subdirectory per service, named by the service name; writeFile puts generated
   * files there and the static block creates it at class load.
   */
  private static final File WSDIRECTORY = new File(JediPrefs.getHomeDirectory(), "webservices");
  /**
   * Template folder: writeFile reads the file of the same name here, e.g. build.xml, web.xml and
   * jaxrpc-ri.xml.
   */
  private static final File WSDEFAULTS = new File(JediPrefs.getDataDirectory(), "webservices" + File.separator + "jwsdp-1.0.01");
  /**
   * Launcher name only; the action methods prefix it with the install path's bin directory, so ant
   * is looked up inside the JWSDP installation, not on the system path.
   */
  private static final String ANT = SwingUtils.isWindowsSystem() ? "ant.bat" : "ant";

  static {
    WSDIRECTORY.mkdirs();
  }
  
  private JFrame parent = null;
  /**
   * One dialog shared by every service; action_properties loads it from the selected wrapper
   * before each request, and it is also registered as a preference.
   */
  private final WSPropertiesRequester propertiesRequester = new WSPropertiesRequester(Helper.GRS("WSPropertiesRequester.Title"), Helper.GRS("WSPropertiesRequester.Message"));

  private final JTabbedPane tabbedPane = new JTabbedPane();

  /**
   * JWSDP install root; checkConfiguration tests it for conf/server.xml, and every script and ant
   * path is built from it.
   */
  private final HFileString path = new HFileString("", 1);
  /**
   * Default manager address; its current text replaces %WSMANAGERURL% in the generated files.
   */
  private final JTextField managerUrl = new JTextField("http://localhost:8080/manager");
  private final HTextField username = new HTextField();
  private final JPasswordField password = new JPasswordField();

  private final JButton startTomcat = new JButton(Helper.GRS("JWSDP_1_0_01.Button.StartTomcat"));
  private final JButton stopTomcat = new JButton(Helper.GRS("JWSDP_1_0_01.Button.StopTomcat"));
  private final JButton listServices = new JButton(Helper.GRS("JWSDP_1_0_01.Button.ListServices"));

  /**
   * Holds the WSWrapper entries built by action_refreshList; single selection, so each action
   * works on exactly one service.
   */
  private final JList list = new JList();
  private final JButton wsproperties = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Properties"));
  private final JButton deploy = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Deploy"));
  private final JButton undeploy = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Undeploy"));
  private final JButton redeploy = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Redeploy"));
  private final JButton export = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Export"));
  private final JButton refresh = new JButton(Helper.GRS("JWSDP_1_0_01.Button.Refresh"));
  /**
   * Shared log for every executed command; the background thread in execute appends the command,
   * the process output and the result line here.
   */
  private final HTextArea output = new HTextArea();

  public JWSDP_1_0_01(final JFrame parent) {
    super(new GridBagLayout());
    this.parent = parent;

    output.setEditable(false);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new WSListCellRenderer());

    setBorder(UIPreferences.getFrameBorder());

    startTomcat.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        action_startTomcat();
      }
    });

    stopTomcat.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        action_stopTomcat();
      }
    });

    listServices.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        action_listServices();
      }
    });

    deploy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        action_deploy();
      }
    });

    undeploy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        action_undeploy();
      }
    });

    redeploy.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        action_redeploy();
      }
    });

    export.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        action_export();
      }
    });

    wsproperties.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        action_properties();
      }
    });

    refresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        action_refreshList();
      }
    });

    // Tab order matters: checkConfiguration switches to index 0 to show the configuration tab when
    // the path is not set up.
    tabbedPane.addTab(Helper.GRS("JWSDP_1_0_01.TabbedPane.Configuration"), createPanel_Configuration());
    tabbedPane.addTab(Helper.GRS("JWSDP_1_0_01.TabbedPane.ServerActions"), createPanel_ServerActions());
    tabbedPane.addTab(Helper.GRS("JWSDP_1_0_01.TabbedPane.WebServiceActions"), createPanel_WebServiceActions());

    GridBagConstraints constraints = UIPreferences.getGridBagConstraints();

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 2;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(tabbedPane, constraints);

    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.gridwidth = 2;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    add(new JScrollPane(output), constraints);

    // Filling the list here requires Jedi.getEditor().getProject() to be available while the panel
    // is being built.
    action_refreshList();

    // Each key is getID() plus a suffix, e.g. "JWSDP 1.0_01.Path", so changing getID changes every
    // key used for these fields.
    Jedi.addPrefs(getID() + ".TabbedPane", tabbedPane);
    Jedi.addPrefs(getID() + ".Path", path);
    Jedi.addPrefs(getID() + ".ManagerUrl", managerUrl);
    Jedi.addPrefs(getID() + ".Username", username);
    Jedi.addPrefs(getID() + ".Password", password);
    Jedi.addPrefs(getID() + ".PropertiesRequester", propertiesRequester);
  }

  /**
   * Regenerates all three files for the selected service, then runs the ant target deploy; without
   * a valid configuration or a selection it stops with an error dialog.
   */
  protected void action_deploy() {
    if(! checkConfiguration()) {
      return;
    }

    WSWrapper wrapper = (WSWrapper)list.getSelectedValue();
    if(wrapper == null) {
      JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
      return;
    }
    String buildfileName = writeFile(wrapper, "build.xml");
    // The || chain short-circuits: web.xml is only written after build.xml succeeded, and
    // jaxrpc-ri.xml only after web.xml, so the first template that cannot be read stops the
    // action.
    if(buildfileName == null || writeFile(wrapper, "web.xml") == null || writeFile(wrapper, "jaxrpc-ri.xml") == null) {
      return;
    }

    // Example: path /opt/jwsdp on Unix and service Foo give "/opt/jwsdp/bin/ant" -buildfile
    // "<home>/webservices/Foo/build.xml" deploy, with both paths quoted inside the single string
    // that execute hands to JediUtils.toCommandArray.
    execute("\"" + path.getFile() + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildfileName + "\" deploy");
  }

  protected void action_export() {
    if(! checkConfiguration()) {
      return;
    }
    JReqTools.showNotYetImplemented(parent);
  }

  /**
   * Needs a selected service even though it lists the server's services, because the build file is
   * generated per service; unlike deploy, only build.xml is written before running the list
   * target.
   */
  protected void action_listServices() {
    if(! checkConfiguration()) {
      return;
    }

    WSWrapper wrapper = (WSWrapper)list.getSelectedValue();
    if(wrapper == null) {
      JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
      return;
    }
    String buildfileName = writeFile(wrapper, "build.xml");
    if(buildfileName == null) {
      return;
    }

    execute("\"" + path.getFile() + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildfileName + "\" list");
  }

  /**
   * No configuration check here, since it only edits the wrapper in memory; the dialog is loaded
   * from the wrapper, and values go back to the wrapper only when the user confirms with OK, so a
   * cancel leaves it unchanged.
   */
  protected void action_properties() {
    WSWrapper wrapper = (WSWrapper)list.getSelectedValue();

    if(wrapper == null) {
      JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
      return;
    }

    propertiesRequester.setName(wrapper.getName());
    propertiesRequester.setTitle(wrapper.getTitle());
    propertiesRequester.setDescription(wrapper.getDescription());
    propertiesRequester.setSessionTimeout(wrapper.getSessionTimeout());
    if(propertiesRequester.request(parent) != JOptionPane.OK_OPTION) {
      return;
    }

    wrapper.setName(propertiesRequester.getName());
    wrapper.setTitle(propertiesRequester.getTitle());
    wrapper.setDescription(propertiesRequester.getDescription());
    wrapper.setSessionTimeout(propertiesRequester.getSessionTimeout());

    // Repaint so the cell renderer shows the edited values in the list.
    list.repaint();
  }

  /**
   * Same steps as action_deploy, with the ant target redeploy.
   */
  protected void action_redeploy() {
    if(! checkConfiguration()) {
      return;
    }

    WSWrapper wrapper = (WSWrapper)list.getSelectedValue();
    if(wrapper == null) {
      JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
      return;
    }
    String buildfileName = writeFile(wrapper, "build.xml");
    if(buildfileName == null || writeFile(wrapper, "web.xml") == null || writeFile(wrapper, "jaxrpc-ri.xml") == null) {
      return;
    }

    execute("\"" + path.getFile() + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildfileName + "\" redeploy");
  }

  /**
   * Rebuilds the list from scratch with fresh WSWrapper objects, one for each matching class in
   * every package of the current project.
   */
  protected void action_refreshList() {
    Vector vector = new Vector();

    JediPackage[] packages = Jedi.getEditor().getProject().getPackages();

    for(int i = 0; i < packages.length; i++) {
      JediClass[] classes = packages[i].getClasses().toArray(new JediClass[0]);
      for(JediClass jc : classes) {
        // Inner classes are skipped, so only top-level types can become services.
        if(jc.isInnerClass()) {
          continue;
        }
        // The extends value must equal the string Remote exactly and the name must end in IF. For
        // example, an interface HelloIF declared as extending Remote is listed, while HelloService
        // or a class extending Remote is not.
        if(jc.isInterface() && jc.getExtends().equals("Remote") && jc.getName().endsWith("IF")) {
          vector.addElement(new WSWrapper(jc));
        }
      }
    }

    list.setListData(vector);
    // Selecting the first entry gives the actions a default target; with no matches nothing is
    // selected, and the service actions then show the SelectWebService error.
    if(vector.size() > 0) {
      list.setSelectedIndex(0);
    }
  }

  /**
   * Picks bin/startup.sh, or bin/startup.bat on Windows, under the install path, and runs it
   * through execute, which checks the configuration again.
   */
  protected void action_startTomcat() {
    if(! checkConfiguration()) {
      return;
    }

    String script = path.getFile() + File.separator + "bin" + File.separator + "startup.sh";
    if(SwingUtils.isWindowsSystem()) { 
      script = path.getFile() + File.separator + "bin" + File.separator + "startup.bat";
    }
    execute("\"" + script + "\"");
  }

  /**
   * Mirror of action_startTomcat, using the shutdown scripts.
   */
  protected void action_stopTomcat() {
    if(! checkConfiguration()) {
      return;
    }

    String script = path.getFile() + File.separator + "bin" + File.separator + "shutdown.sh";
    if(SwingUtils.isWindowsSystem()) { 
      script = path.getFile() + File.separator + "bin" + File.separator + "shutdown.bat";
    }
    execute("\"" + script + "\"");
  }

  /**
   * Regenerates all three files like action_deploy before running the ant target undeploy.
   */
  protected void action_undeploy() {
    if(! checkConfiguration()) {
      return;
    }

    WSWrapper wrapper = (WSWrapper)list.getSelectedValue();
    if(wrapper == null) {
      JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
      return;
    }
    String buildfileName = writeFile(wrapper, "build.xml");
    if(buildfileName == null || writeFile(wrapper, "web.xml") == null || writeFile(wrapper, "jaxrpc-ri.xml") == null) {
      return;
    }

    execute("\"" + path.getFile() + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildfileName + "\" undeploy");
  }

  /**
   * The presence of conf/server.xml under the path is the only test. When it fails, the
   * configuration tab is brought forward and an error is shown; callers then abort.
   */
  private boolean checkConfiguration() {
    File file = new File(path.getFile(), "conf" + File.separator + "server.xml");    
    if(! file.exists()) {
      tabbedPane.setSelectedIndex(0);
      JReqTools.showError(parent, Helper.GRS("Errors.NotConfigured"));
      return(false);
    }
    
    return(true);
  }

  /**
   * Four label and field rows; labels get weightx 0 and fields weightx 1, so only the fields widen
   * with the panel.
   */
  private JPanel createPanel_Configuration() {
    GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_0_01.Label.Path"), SwingConstants.LEFT), constraints);

    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(path, constraints);

    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_0_01.Label.ManagerUrl"), SwingConstants.LEFT), constraints);

    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(managerUrl, constraints);

    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_0_01.Label.Username"), SwingConstants.LEFT), constraints);

    constraints.gridx = 1;
    constraints.gridy = 2;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(username, constraints);

    constraints.gridx = 0;
    constraints.gridy = 3;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(new JLabel(Helper.GRS("JWSDP_1_0_01.Label.Password"), SwingConstants.LEFT), constraints);

    constraints.gridx = 1;
    constraints.gridy = 3;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(password, constraints);

    return(panel);
  }

  /**
   * Three buttons stacked in one column with no weight, so they keep their preferred size.
   */
  private JPanel createPanel_ServerActions() {
    GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(startTomcat, constraints);

    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(stopTomcat, constraints);

    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(listServices, constraints);

    return(panel);
  }

  /**
   * The list takes column 0 across five rows and all spare space. Column 1 holds properties and
   * refresh above a filler, and column 2 holds deploy, undeploy and redeploy, then a filler, then
   * export in the last row.
   */
  private JPanel createPanel_WebServiceActions() {
    GridBagConstraints constraints = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 5;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    panel.add(new JScrollPane(list), constraints);

    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(wsproperties, constraints);

    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(refresh, constraints);

    constraints.gridx = 1;
    constraints.gridy = 2;
    constraints.gridwidth = 1;
    constraints.gridheight = 2;
    constraints.weightx = 0.0;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    // Empty filler with vertical weight keeps properties and refresh at the top of column 1.
    panel.add(new JPanel(), constraints);

    constraints.gridx = 2;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(deploy, constraints);

    constraints.gridx = 2;
    constraints.gridy = 1;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(undeploy, constraints);

    constraints.gridx = 2;
    constraints.gridy = 2;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(redeploy, constraints);

    constraints.gridx = 2;
    constraints.gridy = 3;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    // This filler takes the spare height of column 2, pushing export down to the bottom row.
    panel.add(new JPanel(), constraints);

    constraints.gridx = 2;
    constraints.gridy = 4;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    panel.add(export, constraints);

    return(panel);
  }

  /**
   * Runs the command off the calling thread, so the event thread is not blocked while ant or a
   * script runs; the whole tabbed pane is disabled meanwhile so no second command can start from
   * it.
   */
  protected void execute(final String command) {
    if(! checkConfiguration()) {
      return;
    }

    new Thread() {
      public void run() {
        SwingUtils.setEnabledRecursively(tabbedPane, false);

        try {
          output.append("### Executing: " + command + " ###\n");
          // The single command string is split into an argument array by JediUtils.toCommandArray
          // before the process starts.
          Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(command));
          // stderr and stdout are drained on two separate threads at the same time, so a process
          // writing much output cannot stall on a full pipe while waitFor waits.
          InputStreamRedirector errorRedirector = new InputStreamRedirector(process.getErrorStream(), output);
          errorRedirector.start();
          InputStreamRedirector outputRedirector = new InputStreamRedirector(process.getInputStream(), output);
          outputRedirector.start();
          int exitCode = process.waitFor();
          // Joining both readers after waitFor makes every line of process output appear before
          // the success or error line.
          errorRedirector.join();
          outputRedirector.join();
          // Only exit code 0 counts as success; any other value prints the error line, while start
          // failures land in the catch.
          if(exitCode == 0) {
            output.append("### Execution successful ###\n");
          }
          else {
            output.append("### Error while executing ###\n");
          }
        }
        catch(Exception exception) {
          JReqTools.showException(parent, exception);
        }

        // Reached after the catch too, so the tabs are enabled again even when starting or waiting
        // for the process threw.
        SwingUtils.setEnabledRecursively(tabbedPane, true);
      }
    }.start();
  }
  
  /**
   * @see de.melsatix.jedi.ws.WSControl#getClientJARFiles()
   */
  public String[] getClientJARFiles() {
    // This implementation names no client JAR files, so callers get an empty array and never null.
    return new String[0];
  }

  public JComponent getComponent() {
    return(this);
  }

  /**
   * Also the prefix of every preference key registered in the constructor; getName returns the
   * same text.
   */
  public String getID() {
    return("JWSDP 1.0_01");
  }

  public String getName() {
    return("JWSDP 1.0_01");
  }

  /**
   * Returns the raw text of the path field, while the actions build their paths from
   * path.getFile().
   */
  public String getPath() {
    return(path.getText());
  }

  /**
   * Reads the template of the same name from WSDEFAULTS, fills in the %...% placeholders, and
   * writes the result to WSDIRECTORY/<service name>/<filename>. It returns that path, or null if
   * the template cannot be read. The service
   * name is used directly as a directory name.
   */
  protected String writeFile(WSWrapper wrapper, String filename) {
    // The service name becomes the folder name directly; the folder is created before writing and
    // its path also fills %WSBASEDIR%.
    File dir = new File(WSDIRECTORY, wrapper.getName());
    dir.mkdirs();

    StringBuffer buffer = new StringBuffer();
    try {
      String line;
      BufferedReader reader = new BufferedReader(new FileReader(new File(WSDEFAULTS, filename)));
      // Each line is appended with "\n", so the written file uses \n line ends whatever the
      // template used.
      while((line = reader.readLine()) != null) {
        buffer.append(line);
        buffer.append("\n");
      }
      reader.close();
    }
    catch(Exception exception) {
      JReqTools.showException(parent, exception);
      return(null);
    }

    String data = buffer.toString();
    // Each replace runs on the result of the previous one, so a value that itself contains a later
    // placeholder, e.g. a title containing %WSPASSWORD%, would be replaced as well.
    data = StringUtils.replace(data, "%WSNAME%", wrapper.getName());
    data = StringUtils.replace(data, "%WSTITLE%", wrapper.getTitle());
    data = StringUtils.replace(data, "%WSDESCRIPTION%", wrapper.getDescription());
    data = StringUtils.replace(data, "%WSINTERFACE%", wrapper.getInterfaceClassName());
    data = StringUtils.replace(data, "%WSIMPLEMENTATION%", wrapper.getImplementationClassName());
    data = StringUtils.replace(data, "%WSBASEDIR%", dir.toString());
    data = StringUtils.replace(data, "%WSMANAGERURL%", managerUrl.getText());
    data = StringUtils.replace(data, "%WSUSERNAME%", username.getText());
    data = StringUtils.replace(data, "%WSPASSWORD%", new String(password.getPassword()));
    data = StringUtils.replace(data, "%WSSOURCEDIRECTORY%", JediProject.sourcesDir.toString());

    StringBuffer buffer2 = new StringBuffer();
    // Builds one include element per project class for %WSINCLUDEJAVA%. For example, de.x.Foo
    // becomes <include name="de/x/Foo.java" /> on Unix, followed by a newline and three tabs that
    // indent the next element; an empty project gives an empty string.
    String[] classes = Jedi.getEditor().getProject().getAllClassNames();
    for(int i = 0; i < classes.length; i++) {
      buffer2.append("<include name=\"" + classes[i].replace('.', File.separatorChar) + ".java\" />\n\t\t\t");
    }
    data = StringUtils.replace(data, "%WSINCLUDEJAVA%", buffer2.toString());

    // This local variable hides the output text area field for the rest of the method; the
    // returned string is the path of the generated file.
    File output = new File(dir, filename);
    try {
      HPrintWriter writer = new HPrintWriter(output);
      writer.println(data);
      writer.close();
    }
    catch(Exception exception) {
      JReqTools.showException(parent, exception);
    }
    
    return(output.toString());
  }
}
