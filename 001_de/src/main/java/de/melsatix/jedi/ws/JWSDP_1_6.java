/*
 * Builds a Swing panel that drives a JWSDP 1.6 installation and a Tomcat server to deploy,
 * undeploy and redeploy web services from the open project, and to generate client stubs from a
 * WSDL. Each action fills in template files (build.xml, web.xml, jaxrpc-ri.xml, stubsconfig.xml)
 * from a defaults directory, writes them to a per-service working directory, and then runs ant or
 * a Tomcat script with one of the ant targets. The service list holds pairs of project classes
 * named "XIF" and "XImpl" in the same package. Commands run on a background thread that disables
 * the tab pane and streams process output into the text area below it. Most actions first call
 * checkConfiguration, which needs conf/server.xml under the configured JWSDP path.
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
import javax.swing.DefaultListSelectionModel;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This Panel allows to generate WebServices using "ant" and the
 * build files from "jwsdp-1.6".
 */

public class JWSDP_1_6 extends JPanel implements WSControl {

	private static final String PREFIX = "JWSDP_1_6";
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.ws.JWSDP_1_6");
	/**
	 * Root of the per-service working directories; writeFile creates one subdirectory per service
	 * name inside it, and action_cleanup empties it.
	 */
	private static final File WSDIRECTORY;
	/**
	 * Directory holding the template files that writeFile reads by file name before substituting
	 * the %...% placeholders.
	 */
	private static final File WSDEFAULTS;
	/**
	 * Name of the ant launcher in apache-ant/bin under the JWSDP path, chosen once at class load
	 * by operating system.
	 */
	private static final String ANT;
	/**
	 * Stands in for every service-specific value, and names the working subdirectory, whenever no
	 * service is selected in the list.
	 */
	private static final String DUMMY_WSNAME = "_dummy_";

	static {
		// The working directory is created when the class loads, so later code can assume it
		// exists.
		WSDIRECTORY = new File(JediPrefs.getHomeDirectory(), "webservices");
		WSDIRECTORY.mkdirs();
		WSDEFAULTS = new File(JediPrefs.getDataDirectory(), "webservices" + File.separator + "jwsdp-1.6");
		ANT = SwingUtils.isWindowsSystem() ? "ant.bat" : "ant";
	}

	/**
	 * These indices must match the order of the addTab calls in the constructor;
	 * checkConfiguration jumps to TAB_CONFIGURATION and tabSelected reacts only to
	 * TAB_CLIENT_STUBS.
	 */
	protected static final int TAB_CONFIGURATION = 0;
	protected static final int TAB_SERVER_ACTIONS = 1;
	protected static final int TAB_WEBSERVICE_ACTIONS = 2;
	protected static final int TAB_CLIENT_STUBS = 3;

	private JFrame parent = null;
	private boolean showLogEntries = false;
	/**
	 * One editor dialog is shared by editWSDL and editWSManagers, which set its title, message and
	 * file before each use.
	 */
	private final FileEditorRequester fileEditor = new FileEditorRequester("", "", null);
	/**
	 * Shared by selectWSDL and selectWSManager; each call replaces its title, message and values
	 * before showing it.
	 */
	private final SelectRequester objectRequester = new SelectRequester("", "", null);
	private final WSPropertiesRequester propertiesRequester = new WSPropertiesRequester(Helper.GRS("WSPropertiesRequester.Title"), Helper.GRS("WSPropertiesRequester.Message"));
	private final JTabbedPane tabbedPane = new JTabbedPane();
	private final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	/**
	 * Root of the JWSDP installation: ant runs from apache-ant/bin below it, checkConfiguration
	 * looks for conf/server.xml in it, and getClientJARFiles builds the client jar paths from it.
	 */
	private final HFileString path = new HFileString(System.getProperty("user.home") + File.separator + "jwsdp-1.6", 1);
	/**
	 * Tomcat root used only by the start and stop actions, which run bin/startup or bin/shutdown
	 * under it.
	 */
	private final HFileString pathTomcat = new HFileString(System.getProperty("user.home") + File.separator + "tomcat50-jwsdp", 1);
	/**
	 * Written into the templates as %WSMANAGERURL%; action_openWebService also takes the scheme,
	 * host and port from it.
	 */
	private final HTextField managerUrl = new HTextField("http://localhost:8080/manager");
	private final HTextField username = new HTextField();
	private final JPasswordField password = new JPasswordField();
	private final JButton wsmEdit = new JButton(HIconFactory.getMenuIcon("edit"));
	private final JButton wsmSelect = new JButton(HIconFactory.getMenuIcon("wizard"));

	private final JButton startTomcat = new JButton(Helper.GRS("JWSDP_1_6.Button.StartTomcat"));
	private final JButton stopTomcat = new JButton(Helper.GRS("JWSDP_1_6.Button.StopTomcat"));
	private final JButton listServices = new JButton(Helper.GRS("JWSDP_1_6.Button.ListServices"));

	/**
	 * Holds WSWrapper entries built by action_refreshList; the single selected entry is the
	 * service most actions work on.
	 */
	private final JList list = new JList();
	/**
	 * The chosen compilation is stored per service in the project property "Compilation.WS." plus
	 * the interface class's full name, and writeFile uses it to list the Java sources ant should
	 * include.
	 */
	private final JComboBox compilation = new JComboBox();
	private final JButton compilationEdit = new JButton(HIconFactory.getMenuIcon("project_open"));
	private final JButton wsproperties = new JButton(Helper.GRS("JWSDP_1_6.Button.Properties"));
	private final JButton deploy = new JButton(Helper.GRS("JWSDP_1_6.Button.Deploy"));
	private final JButton undeploy = new JButton(Helper.GRS("JWSDP_1_6.Button.Undeploy"));
	private final JButton redeploy = new JButton(Helper.GRS("JWSDP_1_6.Button.Redeploy"));
	private final JButton export = new JButton(Helper.GRS("JWSDP_1_6.Button.Export"));
	private final JButton cleanup = new JButton(Helper.GRS("JWSDP_1_6.Button.CleanUp"));
	private final JButton openWebService = new JButton(Helper.GRS("JWSDP_1_6.Button.OpenWebService"));
	private final JButton refresh = new JButton(Helper.GRS("JWSDP_1_6.Button.Refresh"));

	/**
	 * Read-only log that execute clears and then fills with the running command's stdout and
	 * stderr.
	 */
	private final HTextArea output = new HTextArea();

	/**
	 * The WSDL location and the stubs package below are written into stubsconfig.xml as %WSDL% and
	 * %STUBSPACKAGE% by action_generateStubs.
	 */
	private final HTextField wsdl = new HTextField("http://www.xyz.com/test/test.wsdl");
	private final HComboBox stubsPackage = new HComboBox(new String[]{"de.test.wsclient.stubs"});
	private final JButton generateStubs = new JButton(Helper.GRS("JWSDP_1_6.ClientStubs.Generate"));
	private final JButton importStubs = new JButton(Helper.GRS("JWSDP_1_6.ClientStubs.Import"));
	private final JButton addJars = new JButton(Helper.GRS("JWSDP_1_6.ClientStubs.AddJars"));
	private final JButton wsdlEdit = new JButton(HIconFactory.getMenuIcon("edit"));
	private final JButton wsdlSelect = new JButton(HIconFactory.getMenuIcon("wizard"));

	public JWSDP_1_6(JFrame parent) {
		super(new BorderLayout());

		this.parent = parent;

		output.setEditable(false);

		// Editable so a package name that is not yet in the project can be typed; tabSelected
		// later reloads the choices from the project's packages.
		stubsPackage.setEditable(true);

		// Single selection, because each action works on exactly one service taken from
		// getSelectedValue.
		list.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new WSListCellRenderer());

		wsmEdit.setMargin(new Insets(1, 1, 1, 1));
		wsmSelect.setMargin(new Insets(1, 1, 1, 1));
		wsdlEdit.setMargin(new Insets(1, 1, 1, 1));
		wsdlSelect.setMargin(new Insets(1, 1, 1, 1));

		// no border for splitpane
		splitPane.setBorder(BorderFactory.createEmptyBorder());

		compilation.setName("JWSDP_1_6");
		compilationEdit.setMargin(new Insets(1, 1, 1, 1));
		// Hands this combo box to the compilations frame, which compilationEdit opens below.
		Jedi.getCompilationsFrame().addJComponent(compilation);

		setBorder(UIPreferences.getFrameBorder());

		startTomcat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_startTomcat();
			}
		});

		stopTomcat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_stopTomcat();
			}
		});

		listServices.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_listServices();
			}
		});

		deploy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_deploy();
			}
		});

		undeploy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_undeploy();
			}
		});

		redeploy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_redeploy();
			}
		});

		openWebService.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_openWebService();
			}
		});

		export.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_export();
			}
		});

		cleanup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_cleanup();
			}
		});

		wsproperties.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_properties();
			}
		});

		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_refreshList();
			}
		});

		generateStubs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_generateStubs();
			}
		});

		importStubs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_importStubs();
			}
		});

		addJars.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action_addJars();
			}
		});

		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				tabSelected();
			}
		});

		wsmSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectWSManager();
			}
		});

		wsmEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editWSManagers();
			}
		});

		wsdlSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectWSDL();
			}
		});

		wsdlEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editWSDL();
			}
		});

		compilation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				compilationSelected();
			}
		});

		compilationEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Jedi.getCompilationsFrame().setVisible(true);
			}
		});

		// Intermediate events during a drag are skipped so listSelected runs once per final
		// selection.
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {
					return;
				}
				listSelected();
			}
		});

		// Tabs are added in the order fixed by the TAB_ constants above.
		tabbedPane.addTab(Helper.GRS("JWSDP_1_6.TabbedPane.Configuration"), createPanel_Configuration());
		tabbedPane.addTab(Helper.GRS("JWSDP_1_6.TabbedPane.ServerActions"), createPanel_ServerActions());
		tabbedPane.addTab(Helper.GRS("JWSDP_1_6.TabbedPane.WebServiceActions"), createPanel_WebServiceActions());
		tabbedPane.addTab(Helper.GRS("JWSDP_1_6.TabbedPane.ClientStubs"), createPanel_ClientStubs());

		splitPane.setTopComponent(tabbedPane);
		splitPane.setBottomComponent(new JScrollPane(output));

		add(splitPane);

		// Fills the service list from the current project right away, selecting the first entry if
		// there is one.
		action_refreshList();

		// Each widget is registered with the application's preferences under a key made of getID()
		// plus a suffix, e.g. "JWSDP 1.6.Path".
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
	 * Adds each jar from getClientJARFiles, in order, to the shared compiler's classpath, so code
	 * using the generated stubs can be compiled.
	 */
	protected void action_addJars() {
		LOGGER.debug("add jars");

		String[] files = getClientJARFiles();
		JavaCompiler compiler = Jedi.getCompiler();
		for (int i = 0; i < files.length; ++i) {
			compiler.addToClasspath(files[i]);
		}
	}

	protected void action_cleanup() {
		LOGGER.debug("cleanup");

		// Empties the whole working directory, which removes the generated files of every service,
		// not only the selected one.
		if (!FileUtils.emptyDirectory(WSDIRECTORY)) {
			JReqTools.showError(parent, "Could not delete data.");
		}
	}

	/**
	 * Deploy sequence: check configuration, require a selected service, save the sources of the
	 * service's stored compilation, write the three template files, then run ant with target
	 * "deploy".
	 */
	protected void action_deploy() {
		LOGGER.debug("deploy");

		if (!checkConfiguration()) {
			return;
		}

		WSWrapper wrapper = (WSWrapper) list.getSelectedValue();
		if (wrapper == null) {
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		// Saving first makes the files on disk match the editor before ant compiles them; the
		// compilation name is looked up with "" as its default.
		writeJavaSources(Jedi.getEditor().getProject().getProperty("Compilation.WS." + wrapper.getJediClass().getFullName(), ""));

		String buildfile = writeFile(wrapper, "build.xml");
		// The || chain stops at the first template that cannot be read, so a failure leaves later
		// files unwritten and no command is run.
		if (buildfile == null || writeFile(wrapper, "web.xml") == null || writeFile(wrapper, "jaxrpc-ri.xml") == null) {
			return;
		}
		// Command shape: "<path>/apache-ant/bin/ant" -buildfile "<workdir>/<name>/build.xml"
		// deploy, with both paths quoted so spaces in them stay within one argument.
		execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildfile + "\" deploy");
	}

	protected void action_export() {
		LOGGER.debug("export");

		if (!checkConfiguration()) {
			return;
		}

		JReqTools.showNotYetImplemented(parent);
	}

	/**
	 * Checks the package name, creates that package in the project, writes build.xml and
	 * stubsconfig.xml with the WSDL and package filled in, then runs the "generate-stubs" ant
	 * target.
	 */
	protected void action_generateStubs() {
		LOGGER.debug("generate stubs");

		if (!checkConfiguration()) {
			return;
		}

		String p = (String) stubsPackage.getSelectedItem();
		if (!StringCheckers.getJavaPackageChecker().accept(p)) {
			JReqTools.showError(parent, StringCheckers.getJavaPackageChecker().getFailMessage());
			return;
		}

		// The package is created before ant runs; a selected service is not required, and with
		// none selected the files go to the "_dummy_" working directory.
		Jedi.getEditor().makeNewPackage(p, null);

		WSWrapper wrapper = (WSWrapper) list.getSelectedValue();
		Properties properties = new Properties();
		properties.setProperty("WSDL", wsdl.getText());
		properties.setProperty("STUBSPACKAGE", p);

		String buildfile = writeFile(wrapper, "build.xml");
		if (buildfile == null || writeFile(wrapper, "stubsconfig.xml", properties) == null) {
			return;
		}
		execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildfile + "\" generate-stubs");
	}

	/**
	 * Opens the import dialog on the directory where generated stubs are expected, e.g. package
	 * "de.test.wsclient.stubs" for service "Calc" gives
	 * <workdir>/Calc/build/client/de/test/wsclient/stubs.
	 */
	protected void action_importStubs() {
		LOGGER.debug("import stubs");

		if (!checkConfiguration()) {
			return;
		}

		String p = (String) stubsPackage.getSelectedItem();
		if (!StringCheckers.getJavaPackageChecker().accept(p)) {
			JReqTools.showError(parent, StringCheckers.getJavaPackageChecker().getFailMessage());
			return;
		}

		WSWrapper wrapper = (WSWrapper) list.getSelectedValue();
		// Uses the same directory naming as writeFile, so stubs generated while nothing was
		// selected are found under "_dummy_".
		File base = new File(WSDIRECTORY, wrapper == null ? DUMMY_WSNAME : wrapper.getName());
		File additional = new File(base, "build" + File.separator + "client" + File.separator + p.replace('.', File.separatorChar));

		if (additional.exists() && additional.isDirectory()) {
			Jedi.getImportDialog().setImportDirectory(additional);
			Jedi.getImportDialog().setVisible(true);
		} else {
			JReqTools.showError(parent, Helper.GRS("Errors.GenerateStubsFirst"));
		}
	}

	/**
	 * Needs only build.xml, and works with or without a selected service, before running the ant
	 * target "list".
	 */
	protected void action_listServices() {
		LOGGER.debug("list services");

		if (!checkConfiguration()) {
			return;
		}

		WSWrapper wrapper = (WSWrapper)list.getSelectedValue();
		String buildfile = writeFile(wrapper, "build.xml");
		if (buildfile == null) {
			return;
		}
		execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildfile + "\" list");
	}

	protected void action_openWebService() {
		LOGGER.debug("open Web service");

		if (!checkConfiguration()) {
			return;
		}

		WSWrapper wrapper = (WSWrapper) list.getSelectedValue();
		if (wrapper == null) {
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		try {
			String url = managerUrl.getText();
			String hostname = url.substring(0, url.indexOf("/", url.indexOf("://") + 3));
			JediPrefs.getHelpBrowser().setURL(hostname + "/" + wrapper.getName() + "-jaxrpc/" + wrapper.getName());
		} catch (Exception e) {
			JReqTools.showError(parent, Helper.GRS("Errors.CannotParseServer"));
			JediPrefs.getHelpBrowser().setURL("http://localhost:8080/" + wrapper.getName() + "-jaxrpc/" + wrapper.getName());
		}
	}

	/**
	 * Copies the selected wrapper's fields into the requester and writes them back only when
	 * request returns 0; any other result leaves the wrapper unchanged.
	 */
	protected void action_properties() {
		LOGGER.debug("properties");

		WSWrapper wrapper = (WSWrapper) list.getSelectedValue();
		if (wrapper == null) {
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		propertiesRequester.setName(wrapper.getName());
		propertiesRequester.setTitle(wrapper.getTitle());
		propertiesRequester.setDescription(wrapper.getDescription());
		propertiesRequester.setSessionTimeout(wrapper.getSessionTimeout());
		propertiesRequester.setTargetNamespace(wrapper.getTargetNamespace());
		propertiesRequester.setTypeNamespace(wrapper.getTypeNamespace());

		if (propertiesRequester.request(parent) != 0) {
			return;
		}

		wrapper.setName(propertiesRequester.getName());
		wrapper.setTitle(propertiesRequester.getTitle());
		wrapper.setDescription(propertiesRequester.getDescription());
		wrapper.setSessionTimeout(propertiesRequester.getSessionTimeout());
		wrapper.setTargetNamespace(propertiesRequester.getTargetNamespace());
		wrapper.setTypeNamespace(propertiesRequester.getTypeNamespace());

		// Repaint so the list renderer shows the changed values at once.
		list.repaint();
	}

	/**
	 * Same steps as action_deploy, ending with the ant target "redeploy".
	 */
	protected void action_redeploy() {
		LOGGER.debug("redeploy");

		if (!checkConfiguration()) {
			return;
		}

		WSWrapper wrapper = (WSWrapper) list.getSelectedValue();
		if (wrapper == null) {
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		writeJavaSources(Jedi.getEditor().getProject().getProperty("Compilation.WS." + wrapper.getJediClass().getFullName(), ""));

		String buildfile = writeFile(wrapper, "build.xml");
		if (buildfile == null || writeFile(wrapper, "web.xml") == null || writeFile(wrapper, "jaxrpc-ri.xml") == null) {
			return;
		}
		execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildfile + "\" redeploy"); // NOI18N
	}

	/**
	 * Pairs interface and implementation classes within each package: a top-level class "CalcIF"
	 * gives base name "Calc", and a wrapper for the interface class is added for each top-level
	 * class in the same package named "CalcImpl".
	 */
	protected void action_refreshList() {
		Vector v = new Vector();

		JediPackage[] packages = Jedi.getEditor().getProject().getPackages();
		for (int i = 0; i < packages.length; i++) {
			Vector classes = packages[i].getClasses();
			for (Iterator it = classes.iterator(); it.hasNext();) {
				JediClass jclass1 = (JediClass)it.next();
				if (jclass1.isInnerClass()) {
					continue;
				}
				// A class named just "IF" gives an empty base name and is matched against a class
				// named "Impl".
				if (!jclass1.getName().endsWith("IF")) {
					continue;
				}

				String baseName = jclass1.getName().substring(0, jclass1.getName().length() - 2);
				for (Iterator ij = classes.iterator(); ij.hasNext();) {
					JediClass jclass2 = (JediClass)ij.next();
					if (jclass2.isInnerClass()) {
						continue;
					}
					if (jclass2.getName().equals(baseName + "Impl")) {
						v.addElement(new WSWrapper(jclass1));
					}
				}
			}
		}
		// The list is replaced, not merged, so wrappers edited with action_properties are rebuilt
		// from the classes.
		list.setListData(v);

		// The first entry is selected when the list is not empty; this fires the selection
		// listener and so listSelected.
		if (v.size() > 0) {
			list.setSelectedIndex(0);
		}
	}

	/**
	 * The script is chosen by platform, startup.bat on Windows and startup.sh otherwise, and run
	 * through execute.
	 */
	protected void action_startTomcat() {
		LOGGER.debug("start tomcat");

		if (!checkConfiguration()) {
			return;
		}

		String command = pathTomcat.getFile() + File.separator + "bin" + File.separator + "startup.sh";
		if (SwingUtils.isWindowsSystem()) {
			command = pathTomcat.getFile() + File.separator + "bin" + File.separator + "startup.bat";
		}

		execute("\"" + command + "\""); // NOI18N
	}

	protected void action_stopTomcat() {
		LOGGER.debug("stop tomcat");

		if (!checkConfiguration()) {
			return;
		}

		String command = pathTomcat.getFile() + File.separator + "bin" + File.separator + "shutdown.sh";
		if (SwingUtils.isWindowsSystem()) {
			command = pathTomcat.getFile() + File.separator + "bin" + File.separator + "shutdown.bat";
		}

		execute("\"" + command + "\""); // NOI18N
	}

	/**
	 * Like deploy but without saving sources first; it still writes all three template files
	 * before running the ant target "undeploy".
	 */
	protected void action_undeploy() {
		LOGGER.debug("undeploy");

		if (!checkConfiguration()) {
			return;
		}

		WSWrapper wrapper = (WSWrapper) list.getSelectedValue();
		if (wrapper == null) {
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		String buildfile = writeFile(wrapper, "build.xml"); // NOI18N
		if (buildfile == null || writeFile(wrapper, "web.xml") == null || writeFile(wrapper, "jaxrpc-ri.xml") == null) { // NOI18N
			return;
		}
		execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildfile + "\" undeploy");
	}

	/**
	 * Validates the JWSDP path, not the Tomcat path, by looking for conf/server.xml under it; on
	 * failure it switches to the configuration tab and shows an error.
	 */
	private boolean checkConfiguration() {
		File f = new File(path.getFile(), "conf" + File.separator + "server.xml");
		if (!f.exists()) {
			tabbedPane.setSelectedIndex(TAB_CONFIGURATION);
			JReqTools.showError(parent, Helper.GRS("Errors.NotConfigured"));
			return false;
		}
		return true;
	}

	/**
	 * Stores the chosen compilation for the selected service in the project, under the same key
	 * that listSelected and the deploy actions read.
	 */
	private void compilationSelected() {
		LOGGER.debug("compilation has been selected");

		String compilationName = (String) compilation.getSelectedItem();
		if (compilationName == null) {
			return;
		}

		WSWrapper wrapper = (WSWrapper) list.getSelectedValue();
		if (wrapper != null) {
			Jedi.getEditor().getProject().putProperty("Compilation.WS." + wrapper.getJediClass().getFullName(), compilationName);
		}
	}

	/**
	 * Lays out the WSDL row with its select and edit buttons, the package row, and a right-aligned
	 * button row; one constraints object is reused, so every field is set again before each add.
	 */
	private JPanel createPanel_ClientStubs() {
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		buttonPanel.add(generateStubs, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		buttonPanel.add(importStubs, gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		buttonPanel.add(addJars, gridBagConstraints);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_6.ClientStubs.WSDL"), SwingConstants.LEFT), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(wsdl, gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		panel.add(wsdlSelect, gridBagConstraints);

		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		panel.add(wsdlEdit, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_6.ClientStubs.Package"), SwingConstants.LEFT), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(stubsPackage, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		// anchor is not reset later in this method, so it applies only to this last add.
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		panel.add(buttonPanel, gridBagConstraints);

		return panel;
	}

	/**
	 * Five label and field rows; the manager URL row has width 1 to leave columns 2 and 3 for the
	 * select and edit buttons, while the other fields span 3 columns.
	 */
	private JPanel createPanel_Configuration() {
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_6.Label.Path"), SwingConstants.LEFT), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(path, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_6.Label.PathTomcat"), SwingConstants.LEFT), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(pathTomcat, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_6.Label.ManagerUrl"), SwingConstants.LEFT), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(managerUrl, gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(wsmSelect, gridBagConstraints);

		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(wsmEdit, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_6.Label.Username"), SwingConstants.LEFT), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(username, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(new JLabel(Helper.GRS("JWSDP_1_6.Label.Password"), SwingConstants.LEFT), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(password, gridBagConstraints);

		return panel;
	}

	private JPanel createPanel_ServerActions() {
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(startTomcat, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(stopTomcat, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(listServices, gridBagConstraints);

		return panel;
	}

	/**
	 * The service list fills column 0 across all six rows; columns 1 and 2 hold buttons, with an
	 * empty panel of vertical weight 1 in row 4 pushing the last row of buttons to the bottom.
	 */
	private JPanel createPanel_WebServiceActions() {
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 6;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panel.add(new JScrollPane(list), gridBagConstraints);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(new JLabel(Helper.GRS("JWSDP_1_6.Label.Compilation"), SwingConstants.LEFT), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(wsproperties, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(refresh, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(openWebService, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panel.add(new JPanel(), gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(cleanup, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panel.add(compilation, gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(deploy, gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(undeploy, gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(redeploy, gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panel.add(new JPanel(), gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(export, gridBagConstraints);

		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panel.add(compilationEdit, gridBagConstraints);

		return panel;
	}

	/**
	 * Creates the user's WSDL list by copying the shipped default the first time, then opens it in
	 * the shared file editor.
	 */
	private void editWSDL() {
		File f = new File(JediPrefs.getSaveDirectory(), "wsdl");
		if (!f.exists()) {
			File defaults = new File(JediPrefs.getDataDirectory(), "wsdl");
			LOGGER.debug("copying " + defaults + " to " + f);
			FileUtils.copyFile(defaults, f);
		}

		fileEditor.setTitle(Helper.GRS("FileEditor.WSDL.Title"));
		fileEditor.setMessage(Helper.GRS("FileEditor.WSDL.Message"));
		fileEditor.setFile(f);
		fileEditor.request(parent);
	}

	/**
	 * Same pattern as editWSDL for the manager list file.
	 */
	private void editWSManagers() {
		File f = new File(JediPrefs.getSaveDirectory(), "wsmanagers");
		if (!f.exists()) {
			File defaults = new File(JediPrefs.getDataDirectory(), "wsmanagers");
			LOGGER.debug("copying " + defaults + " to " + f);
			FileUtils.copyFile(defaults, f);
		}

		fileEditor.setTitle(Helper.GRS("FileEditor.WSManager.Title"));
		fileEditor.setMessage(Helper.GRS("FileEditor.WSManager.Message"));
		fileEditor.setFile(f);
		fileEditor.request(parent);
	}

	/**
	 * Checks the configuration again, then runs the command on a new thread so the user interface
	 * keeps responding; the tab pane is disabled during the run and enabled again afterwards, even
	 * when an exception occurs.
	 */
	protected void execute(final String command) {
		if (!checkConfiguration()) {
			return;
		}

		showLogEntries = true;
		new Thread() {
			public void run() {
				SwingUtils.setEnabledRecursively(tabbedPane, false);
				try {
					output.setText("### Executing: " + command + " ###\n");

					Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(command));
					// Both output streams are drained by their own threads into the text area so
					// the process does not wait on full pipe buffers.
					InputStreamRedirector errorRedirector = new InputStreamRedirector(process.getErrorStream(), output);
					errorRedirector.start();
					InputStreamRedirector outputRedirector = new InputStreamRedirector(process.getInputStream(), output);
					outputRedirector.start();
					int retValue = process.waitFor();
					// Joining after waitFor makes sure all remaining output has been appended
					// before the caret is moved and the status line is written.
					errorRedirector.join();
					outputRedirector.join();

					// The text area always holds at least the "### Executing" header here, so
					// length minus one is never negative.
					output.setCaretPosition(output.getText().length() - 1);

					// Only a zero exit code counts as success; any other value adds an error line
					// and shows a message dialog.
					if (retValue != 0) {
						output.append("### Error while executing ###\n");
						JReqTools.showMessage(parent, Helper.GRS("Errors.ExecutingCommand"));
					} else {
						output.append("### Execution successful ###\n");
					}
				} catch (Exception e) {
					JReqTools.showException(parent, e);
				}
				SwingUtils.setEnabledRecursively(tabbedPane, true);
			}
		}.start();
	}

	/**
	 * Seven jar paths below the JWSDP path as typed in the field: jaxrpc api, impl and spi,
	 * activation, mail, and saaj api and impl.
	 */
	public String[] getClientJARFiles() {
		return new String[]{
			new File(path.getText(), "jaxrpc/lib/jaxrpc-api.jar").toString(),
			new File(path.getText(), "jaxrpc/lib/jaxrpc-impl.jar").toString(),
			new File(path.getText(), "jaxrpc/lib/jaxrpc-spi.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/activation.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/mail.jar").toString(),
			new File(path.getText(), "saaj/lib/saaj-api.jar").toString(),
			new File(path.getText(), "saaj/lib/saaj-impl.jar").toString()};
	}

	public JComponent getComponent() {
		return this;
	}

	/**
	 * Also the prefix for every preference key registered in the constructor.
	 */
	public String getID() {
		return "JWSDP 1.6";
	}

	public String getName() {
		return "JWSDP 1.6";
	}

	public String getPath() {
		return path.getText();
	}

	/**
	 * Shows the compilation stored for the newly selected service; with none stored, "" is passed
	 * to the combo box.
	 */
	private void listSelected() {
		WSWrapper wrapper = (WSWrapper) list.getSelectedValue();
		if (wrapper == null) {
			return;
		}

		String compilationName = Jedi.getEditor().getProject().getProperty("Compilation.WS." + wrapper.getJediClass().getFullName(), "");
		compilation.setSelectedItem(compilationName);
	}

	/**
	 * Reads the WSDL list file, creates it from the defaults and opens the editor first if it is
	 * missing, then offers its entries in a selection dialog and copies the chosen one into the
	 * WSDL and package fields.
	 */
	private void selectWSDL() {
		File f = new File(JediPrefs.getSaveDirectory(), "wsdl");
		if (!f.exists()) {
			File defaults = new File(JediPrefs.getDataDirectory(), "wsdl");
			LOGGER.debug("copying " + defaults + " to " + f);
			FileUtils.copyFile(defaults, f);
			editWSDL();
		}

		try {
			LOGGER.debug("reading " + f);
			BufferedReader reader = new BufferedReader(new FileReader(f));
			String line;
            String wsdlUrl = null;
            String packageName = null;
            ArrayList list = new ArrayList();
			while ((line = reader.readLine()) != null) {
                // Lines are key=value; a later "wsdl=" line overwrites an earlier one that has no
                // "package=" yet, and all other lines are ignored.
                if (line.startsWith("wsdl=")) {
                    wsdlUrl = line.substring(5);
                } else if (line.startsWith("package=")) {
                    packageName = line.substring(8);
                }

                // An entry is complete once both keys are seen, in either order; e.g. "wsdl=a"
                // then "package=p" gives one entry, and both values are reset for the next one.
                if ((wsdlUrl != null) && (packageName != null)) {
                    WSDLManager wm = new WSDLManager(wsdlUrl, packageName);
                    LOGGER.debug("found entry for " + wm);
                    list.add(wm);
                    wsdlUrl = null;
                    packageName = null;
                }
			}
			reader.close();

			objectRequester.setTitle(Helper.GRS("ObjectRequester.WSDL.Title"));
			objectRequester.setMessage(Helper.GRS("ObjectRequester.WSDL.Message"));
			objectRequester.setValues(list.toArray());
			// A result other than 0 means the dialog was not confirmed, so the fields stay
			// unchanged.
			if (objectRequester.request(parent) != 0) {
				return;
			}

			WSDLManager manager = (WSDLManager) objectRequester.getSelectedValue();
			LOGGER.debug("setting data for " + manager);
			wsdl.setText(manager.wsdl);
			stubsPackage.setSelectedItem(manager.stubsPackage);
		} catch (IOException e) {
			JReqTools.showException(parent, e);
		}
	}

	/**
	 * Same flow as selectWSDL for the manager list, which fills the URL, user name and password
	 * fields.
	 */
	private void selectWSManager() {
		File f = new File(JediPrefs.getSaveDirectory(), "wsmanagers");
		if (!f.exists()) {
			File defaults = new File(JediPrefs.getDataDirectory(), "wsmanagers");
			LOGGER.debug("copying " + defaults + " to " + f);
			FileUtils.copyFile(defaults, f);
			editWSManagers();
		}

		try {
			LOGGER.debug("reading " + f);
			BufferedReader reader = new BufferedReader(new FileReader(f));
			String line;
            String url = null;
            String user = null;
            String pass = null;
            ArrayList list = new ArrayList();
			// An entry needs "url=", "user=" and "password=" lines in any order; a repeated key
			// before completion replaces the earlier value, and an unfinished group at the end of
			// the file is dropped.
			while ((line = reader.readLine()) != null) {
                if (line.startsWith("url=")) {
                    url = line.substring(4);
                } else if (line.startsWith("user=")) {
                    user = line.substring(5);
                } else if (line.startsWith("password=")) {
                    pass = line.substring(9);
                }

                if ((url != null) && (user != null) && (pass != null)) {
                    WSManager wm = new WSManager(url, user, pass);
                    LOGGER.debug("found entry for " + wm);
                    list.add(wm);
                    url = null;
                    user = null;
                    pass = null;
                }
			}
			reader.close();

			objectRequester.setTitle(Helper.GRS("ObjectRequester.WSManager.Title"));
			objectRequester.setMessage(Helper.GRS("ObjectRequester.WSManager.Message"));
			objectRequester.setValues(list.toArray());
			if (objectRequester.request(parent) != 0) {
				return;
			}

			WSManager manager = (WSManager) objectRequester.getSelectedValue();
			LOGGER.debug("setting data for " + manager);
			managerUrl.setText(manager.url);
			username.setText(manager.username);
			password.setText(manager.password);
		} catch (IOException e) {
			JReqTools.showException(parent, e);
		}
	}

	/**
	 * Runs on every tab change but acts only when the client stubs tab is shown, reloading the
	 * package choices from the project.
	 */
	private void tabSelected() {
		if (tabbedPane.getSelectedIndex() != TAB_CLIENT_STUBS) {
			return;
		}

		JediPackage[] packages = Jedi.getEditor().getProject().getPackages();
		String[] packageList = new String[packages.length];
		for (int i = 0; i < packages.length; ++i) {
			packageList[i] = packages[i].getName();
		}
		// setModel replaces the selection, so the current or typed value is saved first and
		// selected again afterwards.
		String selectedItem = (String) stubsPackage.getSelectedItem();
		stubsPackage.setModel(new DefaultComboBoxModel(packageList));
		stubsPackage.setSelectedItem(selectedItem);
	}

	/**
	 * Convenience form with no extra properties, so %WSDL% and %STUBSPACKAGE% are replaced with
	 * "".
	 */
	protected String writeFile(WSWrapper wrapper, String filename) {
		return writeFile(wrapper, filename, new Properties());
	}

	/**
	 * Reads the named template from the defaults directory, replaces every placeholder, and writes
	 * the result to the service's working directory; it returns null only when the template cannot
	 * be read, and otherwise the path of the written file.
	 */
	protected String writeFile(WSWrapper wrapper, String filename, Properties properties) {
		File wsBaseDirectory = new File(WSDIRECTORY, (wrapper == null ? DUMMY_WSNAME : wrapper.getName()));
		wsBaseDirectory.mkdirs();

		StringBuffer buffer = new StringBuffer();
		try {
			// readLine strips line endings and "\n" is added back, so the output uses "\n" no
			// matter how the template ended its lines.
			BufferedReader reader = new BufferedReader(new FileReader(new File(WSDEFAULTS, filename)));
			String line;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
				buffer.append("\n");
			}
			reader.close();
		} catch (Exception e) {
			JReqTools.showException(parent, e);
			return null;
		}

        String content = buffer.toString();
        // With no service selected, every service field becomes "_dummy_" except the session
        // timeout, which becomes "60".
        content = StringUtils.replace(content, "%WSDESCRIPTION%", (wrapper == null ? DUMMY_WSNAME : wrapper.getDescription()));
        content = StringUtils.replace(content, "%WSIMPLEMENTATION%", (wrapper == null ? DUMMY_WSNAME : wrapper.getImplementationClassName()));
        content = StringUtils.replace(content, "%WSINTERFACE%", (wrapper == null ? DUMMY_WSNAME : wrapper.getInterfaceClassName()));
        content = StringUtils.replace(content, "%WSNAME%", (wrapper == null ? DUMMY_WSNAME : wrapper.getName()));
        content = StringUtils.replace(content, "%WSSESSIONTIMEOUT%", (wrapper == null ? "60" : wrapper.getSessionTimeout()));
        content = StringUtils.replace(content, "%WSTARGETNAMESPACE%", (wrapper == null ? DUMMY_WSNAME : wrapper.getTargetNamespace()));
        content = StringUtils.replace(content, "%WSTITLE%", (wrapper == null ? DUMMY_WSNAME : wrapper.getTitle()));
        content = StringUtils.replace(content, "%WSTYPENAMESPACE%", (wrapper == null ? DUMMY_WSNAME : wrapper.getTypeNamespace()));
        content = StringUtils.replace(content, "%WSBASEDIR%", wsBaseDirectory.toString());
        content = StringUtils.replace(content, "%WSMANAGERURL%", managerUrl.getText());
        content = StringUtils.replace(content, "%WSUSERNAME%", username.getText());
        // The password comes from the char array of the password field and is written as plain
        // text into the generated file.
        content = StringUtils.replace(content, "%WSPASSWORD%", new String(password.getPassword()));
        content = StringUtils.replace(content, "%WSSOURCEDIRECTORY%", JediProject.sourcesDir.toString());
        content = StringUtils.replace(content, "%CLASSPATH%", Jedi.getCompiler().getClasspath(File.pathSeparator));
        content = StringUtils.replace(content, "%WSDL%", properties.getProperty("WSDL", ""));
        content = StringUtils.replace(content, "%STUBSPACKAGE%", properties.getProperty("STUBSPACKAGE", ""));

		StringBuffer buffer2 = new StringBuffer();
		// One include element per class of the selected compilation; e.g. "de.a.Calc" becomes
		// <include name="de/a/Calc.java" /> on Unix, followed by a newline and three tabs to
		// indent the next element.
		String[] classes = Jedi.getEditor().getProject().getAllClassNames((String)compilation.getSelectedItem());
		for (int i = 0; i < classes.length; ++i) {
			buffer2.append("<include name=\"" + classes[i].replace('.', File.separatorChar) + ".java\" />\n\t\t\t");
		}
		content = StringUtils.replace(content, "%WSINCLUDEJAVA%", buffer2.toString());

		// The file keeps the template's name, so each action overwrites what earlier runs for the
		// same service wrote.
		File f = new File(wsBaseDirectory, filename);
		try {
			HPrintWriter writer = new HPrintWriter(f);
            writer.println(content);
            writer.close();
		} catch (Exception e) {
			JReqTools.showException(parent, e);
		}

		return f.toString();
	}

	/**
	 * Saves the project's pending changes, then writes the source of each package that belongs to
	 * the given compilation, so ant compiles what the editor currently shows.
	 */
	private void writeJavaSources(String compilation) {
		JediProject project = Jedi.getEditor().getProject();
		LOGGER.debug("saving project");
		project.saveChanges();

		JediPackage[] packages = project.getPackages(compilation);
		for (int i = 0; i < packages.length; i++) {
			packages[i].saveSource();
		}
	}
}
