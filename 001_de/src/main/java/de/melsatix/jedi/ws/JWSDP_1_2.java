/*
 * Provides a Swing panel that drives a JWSDP 1.2 installation from inside the editor: building,
 * deploying and removing web services, starting and stopping the server, and generating client
 * stubs. The Configuration tab holds the install path, manager URL and credentials. The other
 * actions fill templates from the data directory through writeFile into a per-service folder under
 * the home "webservices" directory. They then hand a quoted command line to execute, which runs
 * Ant or the server scripts on a background thread and streams both output pipes into the shared
 * text area. The services offered are project interfaces that extend Remote and whose names end in
 * "IF", wrapped as WSWrapper; the list selection supplies the values put into the templates. Most
 * actions call checkConfiguration first, and the panel's widgets are registered with Jedi
 * preferences under keys prefixed by getID().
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
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.swing.HComboBox;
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
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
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
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Serves as the WSControl for JWSDP 1.2; getComponent hands this panel itself to the host, so the
 * panel is both the control and its view.
 */
public class JWSDP_1_2 extends JPanel implements WSControl
{
	private static final Logger LOGGER = Logger.getLogger(JWSDP_1_2.class.getName());
	/**
	 * Root of all generated per-service folders; writeFile puts each service in a subfolder named
	 * after it, or "_dummy_" when nothing is selected.
	 */
	private static final File   WSDIRECTORY = new File(JediPrefs.getHomeDirectory(), "webservices");
	/**
	 * Template folder read by writeFile; each template must carry exactly the file name that is
	 * passed as templateName (build.xml, web.xml, jaxrpc-ri.xml, stubsconfig.xml).
	 */
	private static final File   WSDEFAULTS  = new File(
		JediPrefs.getDataDirectory(), "webservices" + File.separator + "jwsdp-1.2");
	/**
	 * Platform-specific Ant launcher name; every Ant command joins it to <path>/apache-ant/bin, so
	 * it is looked up inside the JWSDP install and not on the system path.
	 */
	private static final String ANT = ((SwingUtils.isWindowsSystem() == true) ? "ant.bat" : "ant");
	/**
	 * Used both as the folder name and as the value of every service placeholder when no service
	 * is selected, so list and generate-stubs can still produce a build file.
	 */
	private static final String	DUMMY_WSNAME = "_dummy_";

	// Indices of the tabs in the tabbed pane
	protected static final int TAB_CONFIGURATION      = 0;
	/**
	 * These indices must match the order of the addTab calls in the constructor;
	 * checkConfiguration jumps to TAB_CONFIGURATION and tabSelected dispatches on them.
	 */
	protected static final int TAB_SERVER_ACTIONS     = 1;
	protected static final int TAB_WEBSERVICE_ACTIONS = 2;
	protected static final int TAB_CLIENT_STUBS       = 3;
	
	/**
	 * Runs once when the class loads, so the webservices root exists before any writeFile call;
	 * the result of mkdirs is not checked.
	 */
	static
	{
		WSDIRECTORY.mkdirs();
	}
	
	/**
	 * Owner window for every error, message and exception dialog shown by this panel.
	 */
	private JFrame                 parent  = null;
	private boolean                showLogEntries = false;
	
	// Other GUI elements
	private final WSPropertiesRequester propertiesRequester = new WSPropertiesRequester(
		Helper.GRS("WSPropertiesRequester.Title"),
		Helper.GRS("WSPropertiesRequester.Message"));
	private final JTabbedPane       tabbedPane      = new JTabbedPane();
	
	/**
	 * JWSDP install root. The file form (getFile) builds the script and Ant paths, while the text
	 * form (getText) feeds getClientJARFiles and getPath; checkConfiguration treats it as valid
	 * only if conf/server.xml exists beneath it.
	 */
	private final HFileString       path            = new HFileString(
		System.getProperty("user.home") + File.separator + "jwsdp-1.2", 1);
	/**
	 * Manager URL, user name and password are only read by writeFile, where they replace
	 * %WSMANAGERURL%, %WSUSERNAME% and %WSPASSWORD% in the generated files.
	 */
	private final HTextField        managerUrl      = new HTextField("http://localhost:8080/manager");
	private final HTextField        username        = new HTextField();
	private final JPasswordField    password        = new JPasswordField();

	private final JButton           startTomcat     = new JButton(Helper.GRS("JWSDP_1_2.Button.StartTomcat"));
	private final JButton           stopTomcat      = new JButton(Helper.GRS("JWSDP_1_2.Button.StopTomcat"));
	private final JButton           listServices    = new JButton(Helper.GRS("JWSDP_1_2.Button.ListServices"));

	/**
	 * Holds WSWrapper entries built by action_refreshList; single selection, so getSelectedValue
	 * gives at most one service to the actions.
	 */
	private final JList             list            = new JList();
	private final JButton           wsproperties    = new JButton(Helper.GRS("JWSDP_1_2.Button.Properties"));
	private final JButton           deploy          = new JButton(Helper.GRS("JWSDP_1_2.Button.Deploy"));
	private final JButton           undeploy        = new JButton(Helper.GRS("JWSDP_1_2.Button.Undeploy"));
	private final JButton           redeploy        = new JButton(Helper.GRS("JWSDP_1_2.Button.Redeploy"));
	private final JButton           export          = new JButton(Helper.GRS("JWSDP_1_2.Button.Export"));
	private final JButton			openWebService	= new JButton(Helper.GRS("JWSDP_1_2.Button.OpenWebService"));
	private final JButton           refresh         = new JButton(Helper.GRS("JWSDP_1_2.Button.Refresh"));

	/**
	 * Shared, read-only log: execute clears it with a header line and then appends both process
	 * streams and a final status line.
	 */
	private final HTextArea         output          = new HTextArea();
	
	/**
	 * The WSDL location is passed to stubsconfig.xml as %WSDL% when stubs are generated.
	 */
	private final HTextField        wsdl         = new HTextField("http://www.xyz.com/test/test.wsdl");
	/**
	 * Editable, so a package that does not exist yet can be typed; tabSelected replaces its items
	 * with the project's packages each time the stubs tab is opened.
	 */
	private final HComboBox         stubsPackage = new HComboBox(new String[] {"de.test.wsclient.stubs"});
	private final JButton           generateStubs = new JButton(Helper.GRS("JWSDP_1_2.ClientStubs.Generate"));
	private final JButton           importStubs = new JButton(Helper.GRS("JWSDP_1_2.ClientStubs.Import"));
	
	/**
	 * Wires each button to its action_* method, builds the four tabs in TAB_ index order, lays out
	 * tabs above the output area, fills the service list, and finally registers the widgets with
	 * preferences under keys such as "JWSDP 1.2.Path".
	 */
	public JWSDP_1_2(JFrame parent)
	{
		super(new GridBagLayout());
		this.parent = parent;
		
		// Setup GUI
		this.output.setEditable(false);
		// Must stay editable, because action_generateStubs accepts any valid package name and
		// creates the package if the project lacks it.
		this.stubsPackage.setEditable(true);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.list.setCellRenderer(new WSListCellRenderer());
		
		setBorder(UIPreferences.getFrameBorder());
			
		// Actions for buttons
		this.startTomcat.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_startTomcat();
				}
			});
		this.stopTomcat.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_stopTomcat();
				}
			});
		this.listServices.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_listServices();
				}
			});
		this.deploy.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_deploy();
				}
			});
		this.undeploy.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_undeploy();
				}
			});
		this.redeploy.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_redeploy();
				}
			});
		this.openWebService.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_openWebService();
				}
			});
		this.export.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_export();
				}
			});
		this.wsproperties.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_properties();
				}
			});
		this.refresh.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_refreshList();
				}
			});
		this.generateStubs.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_generateStubs();
				}
			});
		this.importStubs.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					action_importStubs();
				}
			});
		
		// Each change of the selected tab calls tabSelected, which only does work for the client
		// stubs tab.
		this.tabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent event)
			{
				tabSelected();
			}
		});				
		
		// The addTab order fixes the tab indices and must stay in step with the TAB_ constants.
		this.tabbedPane.addTab(Helper.GRS("JWSDP_1_2.TabbedPane.Configuration"), createPanel_Configuration());
		this.tabbedPane.addTab(Helper.GRS("JWSDP_1_2.TabbedPane.ServerActions"), createPanel_ServerActions());
		this.tabbedPane.addTab(Helper.GRS("JWSDP_1_2.TabbedPane.WebServiceActions"), createPanel_WebServiceActions());
		this.tabbedPane.addTab(Helper.GRS("JWSDP_1_2.TabbedPane.ClientStubs"), createPanel_ClientStubs());

		// Initialize GUI
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
		
		// The tab row takes no extra height (weighty 0) and only stretches sideways; the output
		// row below gets all the vertical space.
		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 0;
		gridBagConstraints.gridwidth  = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 1;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		add(this.tabbedPane, gridBagConstraints);

		// weighty 1 with BOTH fill gives the scrolling output area every extra pixel when the
		// panel grows.
		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.gridwidth  = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 1;
		gridBagConstraints.weighty    = 1;
		gridBagConstraints.fill       = GridBagConstraints.BOTH;
		
		add(new JScrollPane(this.output), gridBagConstraints);

		// Initialize
		action_refreshList();

		// Setup preferences
		Jedi.addPrefs(getID() + ".TabbedPane"             , this.tabbedPane);
		Jedi.addPrefs(getID() + ".Path"                   , this.path);
		Jedi.addPrefs(getID() + ".ManagerUrl"             , this.managerUrl);
		Jedi.addPrefs(getID() + ".Username"               , this.username);
		Jedi.addPrefs(getID() + ".Password"               , this.password);
		Jedi.addPrefs(getID() + ".PropertiesRequester"    , this.propertiesRequester);
		Jedi.addPrefs(getID() + ".WSDL"                   , this.wsdl);
		Jedi.addPrefs(getID() + ".StubsPackage"           , this.stubsPackage);
	}
	
	/**
	 * Checks run in this order: the installation is configured, a service is selected, and the
	 * project is compiled. Then build.xml, web.xml and jaxrpc-ri.xml are generated and Ant runs
	 * the "deploy" target. With install /opt/jwsdp-1.2 on Unix and service Calc, the command is
	 * "/opt/jwsdp-1.2/apache-ant/bin/ant" -buildfile "<home>/webservices/Calc/build.xml" deploy.
	 */
	protected void action_deploy()
	{
		if (checkConfiguration() == false)
			return;
		WSWrapper service = (WSWrapper)this.list.getSelectedValue();
		if (service == null)
		{
			JReqTools.showError(this.parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}
		// When the compiler frame reports the project as not compiled, the error is shown and that
		// frame is brought to the front so the user can compile before trying again.
		if (Jedi.getCompilerFrame().isCompiled() == false)
		{
			JReqTools.showError(this.parent, Helper.GRS("Errors.NotCompiled"));
			Jedi.getCompilerFrame().toFront();
			return;
		}
		
		String buildFile = writeFile(service, "build.xml");
		// Thanks to short-circuit ||, a null from one template stops the later ones from being
		// written and prevents the Ant call.
		if (buildFile == null || writeFile(service, "web.xml") == null || writeFile(service, "jaxrpc-ri.xml") == null)
			return;
		execute("\"" + this.path.getFile() + File.separator + "apache-ant" +
			File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFile + "\" deploy");
	}
	
	protected void action_export()
	{
		if (checkConfiguration() == false)
			return;
		JReqTools.showNotYetImplemented(this.parent);
	}
	
	/**
	 * Validates the package name, makes sure the package exists in the editor, then writes
	 * build.xml and stubsconfig.xml and runs the "generate-stubs" target. No service is required,
	 * and with none selected the files go into the "_dummy_" folder.
	 */
	protected void action_generateStubs()
	{
		if (checkConfiguration() == false)
			return;
		String stubsPackage = (String) this.stubsPackage.getSelectedItem();
		if (StringCheckers.getJavaPackageChecker().accept(stubsPackage) == false)
		{
			JReqTools.showError(this.parent, StringCheckers.getJavaPackageChecker().getFailMessage());
			return;
		}
		// First create package if necessary
		Jedi.getEditor().makeNewPackage(stubsPackage, null);
		WSWrapper service = (WSWrapper)this.list.getSelectedValue();
		// Only stubsconfig.xml receives these properties; build.xml is written through the
		// two-argument writeFile, so its %WSDL% and %STUBSPACKAGE% become empty strings.
		Properties properties = new Properties();
		properties.setProperty("WSDL", this.wsdl.getText());
		properties.setProperty("STUBSPACKAGE", stubsPackage);
		String buildFile = writeFile(service, "build.xml");
		if (buildFile == null || writeFile(service, "stubsconfig.xml", properties) == null)
			return;
		execute("\"" + this.path.getFile() + File.separator + "apache-ant" +
			File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFile + "\" generate-stubs");
	}
	
	/**
	 * Runs no Ant target; it expects the generate-stubs output at <service
	 * folder>/build/client/<package path>. For package de.test.wsclient.stubs with no service
	 * selected, that is <home>/webservices/_dummy_/build/client/de/test/wsclient/stubs. The same
	 * service selection as during generation is therefore needed, or the folder will not be found.
	 */
	protected void action_importStubs()
	{
		if (checkConfiguration() == false)
			return;
		String stubsPackage = (String) this.stubsPackage.getSelectedItem();
		if (StringCheckers.getJavaPackageChecker().accept(stubsPackage) == false)
		{
			JReqTools.showError(this.parent, StringCheckers.getJavaPackageChecker().getFailMessage());
			return;
		}
		WSWrapper service = (WSWrapper)this.list.getSelectedValue();
		File wsDirectory = new File(WSDIRECTORY, (service == null) ? DUMMY_WSNAME : service.getName());
		File clientDirectory = new File(wsDirectory, "build" + File.separator + "client" + 
			File.separator + stubsPackage.replace('.', File.separatorChar));
		if ((clientDirectory.exists() == false) || (clientDirectory.isDirectory() == false))
		{
			JReqTools.showError(this.parent, Helper.GRS("Errors.GenerateStubsFirst"));
			return;
		}
		// Adds every JWSDP library path to the compiler classpath on each import, so the imported
		// stub sources can compile against the JAX-RPC and SAAJ classes.
		String[] clientJARFiles = getClientJARFiles();
		JavaCompiler compiler = Jedi.getCompiler();
		for (int i = 0; i < clientJARFiles.length; i++)
		{
			compiler.addToClasspath(clientJARFiles[i]);
		}
		// The import dialog is pointed at the generated stub folder before it is shown, so the
		// user picks from those files.
		Jedi.getImportDialog().setImportDirectory(clientDirectory);
		Jedi.getImportDialog().setVisible(true);
	}
	
	/**
	 * Writes only build.xml and runs the "list" target; a missing selection is allowed and falls
	 * back to the "_dummy_" folder.
	 */
	protected void action_listServices()
	{
		if (checkConfiguration() == false)
			return;
		WSWrapper service = (WSWrapper)this.list.getSelectedValue();
		String buildFile = writeFile(service, "build.xml");
		if (buildFile == null)
			return;
		execute("\"" + this.path.getFile() + File.separator + "apache-ant" +
			File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFile + "\" list");
	}
	
	protected void action_openWebService()
	{
		if (checkConfiguration() == false)
			return;
		WSWrapper service = (WSWrapper)this.list.getSelectedValue();
		if (service == null)
		{
			JReqTools.showError(this.parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}
		JediPrefs.getHelpBrowser().setURL(
			"http://localhost:8080/" + service.getName() + "-jaxrpc/" + service.getName());
	}
	
	/**
	 * Needs no configured installation. It copies the six editable fields into the dialog and
	 * writes them back only when the dialog returns YES_OPTION. A changed name also changes the
	 * folder that writeFile uses for this service from then on.
	 */
	protected void action_properties()
	{
		WSWrapper service = (WSWrapper)this.list.getSelectedValue();
		if (service == null)
		{
			JReqTools.showError(this.parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}
		
		this.propertiesRequester.setName           (service.getName());
		this.propertiesRequester.setTitle          (service.getTitle());
		this.propertiesRequester.setDescription    (service.getDescription());
		this.propertiesRequester.setSessionTimeout (service.getSessionTimeout()); 
		this.propertiesRequester.setTargetNamespace(service.getTargetNamespace()); 
		this.propertiesRequester.setTypeNamespace  (service.getTypeNamespace());
		
		if (this.propertiesRequester.request(this.parent) != JOptionPane.YES_OPTION)
			return;
			
		service.setName           (this.propertiesRequester.getName());
		service.setTitle          (this.propertiesRequester.getTitle()); 
		service.setDescription    (this.propertiesRequester.getDescription());
		service.setSessionTimeout (this.propertiesRequester.getSessionTimeout());
		service.setTargetNamespace(this.propertiesRequester.getTargetNamespace());
		service.setTypeNamespace  (this.propertiesRequester.getTypeNamespace());
		
		// Repaint so the cell renderer shows the edited wrapper values, since the list data itself
		// has not changed.
		this.list.repaint();
	}
	
	/**
	 * Same checks and files as action_deploy, but Ant runs the "redeploy" target.
	 */
	protected void action_redeploy()
	{
		if (checkConfiguration() == false)
			return;
		WSWrapper service = (WSWrapper)this.list.getSelectedValue();
		if (service == null)
		{
			JReqTools.showError(this.parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}
		if (Jedi.getCompilerFrame().isCompiled() == false)
		{
			JReqTools.showError(this.parent, Helper.GRS("Errors.NotCompiled"));
			Jedi.getCompilerFrame().toFront();
			return;
		}
		
		String buildFile = writeFile(service, "build.xml");
		if (buildFile == null || writeFile(service, "web.xml") == null || writeFile(service, "jaxrpc-ri.xml") == null)
			return;
		
		execute("\"" + this.path.getFile() + File.separator + "apache-ant" +
			File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFile + "\" redeploy");
	}
	
	/**
	 * Rebuilds the list from scratch out of every package of the current project, skipping inner
	 * classes. The first entry is selected, and with no match the list is left empty and
	 * unselected, so actions that need a service show the selection error.
	 */
	protected void action_refreshList()
	{
		Vector	wsNames = new Vector();
		
		JediPackage packages[] = Jedi.getEditor().getProject().getPackages();
		
		for (int i = 0; i < packages.length; i++)
		{
			for (JediClass jc : packages[i].getClasses())
			{
				if (jc.isInnerClass() == true)
					continue;
				// All three tests must hold, and the supertype is compared as the exact string
				// "Remote": an interface CalcIF extending Remote is listed, while an interface
				// CalcService or a class CalcIF is not.
				if ((jc.isInterface() == true) && (jc.getExtends().equals("Remote") == true) && (jc.getName().endsWith("IF") == true))
				{
					wsNames.addElement(new WSWrapper(jc));
				}
			}
		}
		
		this.list.setListData(wsNames);
		if (wsNames.size() > 0)
			this.list.setSelectedIndex(0);
	}
	
	/**
	 * Starts the server through <path>/bin/startup.sh, or startup.bat on Windows; the path is
	 * quoted like every command handed to execute.
	 */
	protected void action_startTomcat()
	{
		if (checkConfiguration() == false)
			return;
		String script = this.path.getFile() + File.separator + "bin" + File.separator + "startup.sh";
		if (SwingUtils.isWindowsSystem() == true)
		{
			script = this.path.getFile() + File.separator + "bin" + File.separator + "startup.bat";
		}
		execute("\"" + script + "\"");
	}
	
	/**
	 * Mirror of action_startTomcat, using the shutdown script from the same bin folder.
	 */
	protected void action_stopTomcat()
	{
		if (checkConfiguration() == false)
			return;
		String script = this.path.getFile() + File.separator + "bin" + File.separator + "shutdown.sh";
		if (SwingUtils.isWindowsSystem() == true)
		{
			script = this.path.getFile() + File.separator + "bin" + File.separator + "shutdown.bat";
		}
		execute("\"" + script + "\"");
	}
	
	/**
	 * Needs a selected service but no compiled project; it still regenerates all three files
	 * before Ant runs the "undeploy" target.
	 */
	protected void action_undeploy()
	{
		if (checkConfiguration() == false)
			return;
		WSWrapper service = (WSWrapper)this.list.getSelectedValue();
		if (service == null)
		{
			JReqTools.showError(this.parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}
		String buildFile = writeFile(service, "build.xml");
		if (buildFile == null || writeFile(service, "web.xml") == null || writeFile(service, "jaxrpc-ri.xml") == null)
			return;
		execute("\"" + this.path.getFile() + File.separator + "apache-ant" +
			File.separator + "bin" + File.separator + ANT + "\" -buildfile \"" + buildFile + "\" undeploy");
	}
	
	/**
	 * The only check for a usable installation is whether <path>/conf/server.xml exists. On
	 * failure it switches to the Configuration tab and shows an error, and execute repeats this
	 * check, so most actions run it twice.
	 */
	private boolean checkConfiguration()
	{
		if ((new File(this.path.getFile(), "conf" + File.separator + "server.xml")).exists() == true)
			return true;
		this.tabbedPane.setSelectedIndex(TAB_CONFIGURATION);
		JReqTools.showError(this.parent, Helper.GRS("Errors.NotConfigured"));
		return false;
	}
	
	/**
	 * Builds a two-column grid: labels in column 0, the WSDL field and package box stretching in
	 * column 1, and the two buttons right-aligned in column 1 at rows 2 and 3.
	 */
	private JPanel createPanel_ClientStubs()
	{
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
		
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
		
		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 0;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.ClientStubs.WSDL"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 0;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 1;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.wsdl, gridBagConstraints);
		
		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.ClientStubs.Package"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 1;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.stubsPackage, gridBagConstraints);
		
		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 2;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.NONE;
		// The anchor stays set on this shared constraints object, so it also applies to the import
		// button added next.
		gridBagConstraints.anchor     = GridBagConstraints.EAST;
		
		panel.add(this.generateStubs, gridBagConstraints);

		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 3;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.NONE;
		gridBagConstraints.anchor     = GridBagConstraints.EAST;
		
		panel.add(this.importStubs, gridBagConstraints);

		return panel;
	}
	
	/**
	 * Four label and field rows; only the field column has weightx 1, so the fields absorb all
	 * extra width.
	 */
	private JPanel createPanel_Configuration()
	{
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
		
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
		
		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 0;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.Label.Path"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 0;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 1;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.path, gridBagConstraints);

		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.Label.ManagerUrl"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 1;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.managerUrl, gridBagConstraints);

		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 2;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.Label.Username"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 2;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 1;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.username, gridBagConstraints);

		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 3;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(new JLabel(Helper.GRS("JWSDP_1_2.Label.Password"), JLabel.LEFT), gridBagConstraints);

		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 3;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 1;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;

		panel.add(this.password, gridBagConstraints);
		
		return panel;
	}
	
	/**
	 * Stacks the three server buttons in column 0, one per row.
	 */
	private JPanel createPanel_ServerActions()
	{
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
		
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
		
		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 0;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;

		panel.add(this.startTomcat, gridBagConstraints);

		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;

		panel.add(this.stopTomcat, gridBagConstraints);

		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 2;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;

		panel.add(this.listServices, gridBagConstraints);

		return panel;
	}
	
	/**
	 * Lays out three columns: the service list spans five rows and takes all extra space, and the
	 * buttons sit in the two right columns. The empty panels with weighty 1 are fillers: in column
	 * 1 they push the first three buttons to the top, and in column 2 they push export down to row
	 * 4.
	 */
	private JPanel createPanel_WebServiceActions()
	{
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
		
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
		
		// First column: List
		gridBagConstraints.gridx      = 0;
		gridBagConstraints.gridy      = 0;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 5;
		gridBagConstraints.weightx    = 1;
		gridBagConstraints.weighty    = 1;
		gridBagConstraints.fill       = GridBagConstraints.BOTH;
		
		panel.add(new JScrollPane(this.list), gridBagConstraints);

		// Second column: properties, refresh and open web service
		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 0;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.wsproperties, gridBagConstraints);

		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.refresh, gridBagConstraints);

		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 2;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.openWebService, gridBagConstraints);

		gridBagConstraints.gridx      = 1;
		gridBagConstraints.gridy      = 3;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 1;
		gridBagConstraints.fill       = GridBagConstraints.BOTH;
		
		// Spans rows 3 and 4 to fill the space under openWebService, so the buttons above keep
		// their natural height.
		panel.add(new JPanel(), gridBagConstraints);

		// Third column: deploy, undeploy, redeploy and export
		gridBagConstraints.gridx      = 2;
		gridBagConstraints.gridy      = 0;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.deploy, gridBagConstraints);
		
		gridBagConstraints.gridx      = 2;
		gridBagConstraints.gridy      = 1;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.undeploy, gridBagConstraints);

		gridBagConstraints.gridx      = 2;
		gridBagConstraints.gridy      = 2;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.redeploy, gridBagConstraints);

		gridBagConstraints.gridx      = 2;
		gridBagConstraints.gridy      = 3;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 1;
		gridBagConstraints.fill       = GridBagConstraints.BOTH;
		
		panel.add(new JPanel(), gridBagConstraints);
		
		gridBagConstraints.gridx      = 2;
		gridBagConstraints.gridy      = 4;
		gridBagConstraints.gridwidth  = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx    = 0;
		gridBagConstraints.weighty    = 0;
		gridBagConstraints.fill       = GridBagConstraints.HORIZONTAL;
		
		panel.add(this.export, gridBagConstraints);

		return panel;
	}
	
	/**
	 * Returns at once and runs the command on a new thread. The whole tabbed pane is disabled
	 * while it runs, and since every action button sits inside a tab, no second command can be
	 * started from this panel until it ends. The pane is enabled again on both the success and the
	 * exception path.
	 */
	protected void execute(final String command)
	{
		if (checkConfiguration() == false)
			return;
		this.showLogEntries = true;

		new Thread()
		{
			public void run()
			{
				SwingUtils.setEnabledRecursively(tabbedPane, false);
				
				try
				{
					output.setText("### Executing: " + command + " ###\n");
					
					// JediUtils.toCommandArray turns the quoted command line into the argument
					// array passed to Runtime.exec.
					Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(command));
					
					// Stderr and stdout each get their own reader thread, so neither pipe fills up
					// and stalls the child process while waitFor blocks.
					InputStreamRedirector errorRedirector = new InputStreamRedirector(process.getErrorStream(), output);
					errorRedirector.start();
					InputStreamRedirector outputRedirector = new InputStreamRedirector(process.getInputStream(), output);
					outputRedirector.start();
					
					int returnCode = process.waitFor();
					// Joining both readers after waitFor makes sure all process output is in the
					// text area before the status line is appended.
					errorRedirector.join();
					outputRedirector.join();
					
					// The header line written above keeps the text non-empty, so length - 1 is
					// never negative.
					output.setCaretPosition(output.getText().length() - 1);
					// Any non-zero exit code counts as failure; it gets a marker line and a
					// message dialog, while exit code 0 gets only the success marker.
					if (returnCode != 0)
					{
						output.append("### Error while executing ###\n");
						JReqTools.showMessage(parent, Helper.GRS("Errors.ExecutingCommand"));
					}
					else
					{
						// Process finished with return code 0
						output.append("### Execution successful ###\n");
					}
				}
				catch (Exception e)
				{
					JReqTools.showException(parent, e);
				}
				
				SwingUtils.setEnabledRecursively(tabbedPane, true);
			}
		}.start();
	}
	
	/**
	 * Returns 37 fixed paths to JWSDP and Tomcat libraries relative to the path field's text; they
	 * are neither checked for existence nor for a configured path. java.io.File converts the
	 * forward slashes to the platform separator.
	 */
	public String[] getClientJARFiles()
	{
		String[] result =
		{
			(new File(this.path.getText(), "common/lib/commons-dbcp.jar")).toString(),
			(new File(this.path.getText(), "common/lib/commons-el.jar")).toString(),
			(new File(this.path.getText(), "common/lib/commons-logging-api.jar")).toString(),
			(new File(this.path.getText(), "common/lib/commons-pool.jar")).toString(),
			(new File(this.path.getText(), "common/lib/jasper-compiler.jar")).toString(),
			(new File(this.path.getText(), "common/lib/jasper-runtime.jar")).toString(),
			(new File(this.path.getText(), "common/lib/jmx.jar")).toString(),
			(new File(this.path.getText(), "common/lib/jsp-api.jar")).toString(),
			(new File(this.path.getText(), "common/lib/naming-common.jar")).toString(),
			(new File(this.path.getText(), "common/lib/naming-factory.jar")).toString(),
			(new File(this.path.getText(), "common/lib/naming-java.jar")).toString(),
			(new File(this.path.getText(), "common/lib/naming-resources.jar")).toString(),
			(new File(this.path.getText(), "common/lib/servlet-api.jar")).toString(),
			(new File(this.path.getText(), "jaxb/lib/jaxb-api.jar")).toString(),
			(new File(this.path.getText(), "jaxb/lib/jaxb-impl.jar")).toString(),
			(new File(this.path.getText(), "jaxb/lib/jaxb-libs.jar")).toString(),
			(new File(this.path.getText(), "jaxb/lib/jaxb-xjc.jar")).toString(),
			(new File(this.path.getText(), "jaxp/lib/jaxp-api.jar")).toString(),
			(new File(this.path.getText(), "jaxr/lib/jaxr-api.jar")).toString(),
			(new File(this.path.getText(), "jaxr/lib/jaxr-impl.jar")).toString(),
			(new File(this.path.getText(), "jaxrpc/lib/jaxrpc-api.jar")).toString(),
			(new File(this.path.getText(), "jaxrpc/lib/jaxrpc-impl.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/activation.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/commons-beanutils.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/commons-collections.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/commons-digester.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/commons-logging.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/jaas.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/jax-qname.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/jta-spec1_0_1.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/mail.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/namespace.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/providerutil.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/relaxngDatatype.jar")).toString(),
			(new File(this.path.getText(), "jwsdp-shared/lib/xsdlib.jar")).toString(),
			(new File(this.path.getText(), "saaj/lib/saaj-api.jar")).toString(),
			(new File(this.path.getText(), "saaj/lib/saaj-impl.jar")).toString()
		};
		return result;
	}
	
	public JComponent getComponent()
	{
		return this;
	}
	
	/**
	 * This value prefixes every preference key registered in the constructor, so changing it would
	 * change those keys.
	 */
	public String getID()
	{
		return "JWSDP 1.2";
	}
	
	/**
	 * Overrides Component.getName with a fixed label, so setName has no effect on what this panel
	 * reports.
	 */
	public String getName()
	{
		return "JWSDP 1.2";
	}
	
	public String getPath()
	{
		return this.path.getText();
	}
	
	/**
	 * Only the client stubs tab reacts. It refills the package box from the project's current
	 * packages and then restores the previous selection, which the editable box keeps even when
	 * that package is not in the new list.
	 */
	private void tabSelected()
	{
		switch (this.tabbedPane.getSelectedIndex())
		{
			case TAB_CONFIGURATION :
				break;
			
			case TAB_SERVER_ACTIONS :
				break;
			
			case TAB_WEBSERVICE_ACTIONS :
				break;
			
			case TAB_CLIENT_STUBS :
				// Refresh stubsPackage-ComboBox
				JediPackage packages[] = Jedi.getEditor().getProject().getPackages();
				String[] packageNames = new String[packages.length];
				for (int i = 0; i < packages.length; i++)
					packageNames[i] = packages[i].getName();
				String selectedPackage = (String)this.stubsPackage.getSelectedItem();
				this.stubsPackage.setModel(new DefaultComboBoxModel(packageNames));
				this.stubsPackage.setSelectedItem(selectedPackage);
				break;
		}
	}
	
	/**
	 * Passes empty properties, so %WSDL% and %STUBSPACKAGE% become empty strings in the result.
	 */
	protected String writeFile(WSWrapper ws, String templateName)
	{
		return writeFile(ws, templateName, new Properties());
	}
	
	/**
	 * Builds one file for the service from the template of the same name in WSDEFAULTS and writes
	 * it to WSDIRECTORY/<service name>/<templateName>, returning that path (null if the template
	 * cannot be read). For a service named
	 * Calc and "build.xml" the result is .../webservices/Calc/build.xml. With ws null, the
	 * directory and every service placeholder use "_dummy_" instead. That lets list and
	 * generate-stubs run without a selected service.
	 */
	protected String writeFile(WSWrapper ws, String templateName, Properties properties)
	{
		// The service folder is created before the template is read, so it exists even when
		// reading fails.
		File wsDirectory = new File(WSDIRECTORY, (ws == null) ? DUMMY_WSNAME : ws.getName());
		wsDirectory.mkdirs();

		StringBuffer buildXML = new StringBuffer();
		try
		{
			// If the template can't be read, the error is shown and null is returned, so no
			// command runs on a missing or partial file.
			BufferedReader reader = new BufferedReader(new FileReader(new File(WSDEFAULTS, templateName)));
			while (true)
			{
				String line = reader.readLine();
				if (line == null)
					break;
				buildXML.append(line);
				buildXML.append("\n");
			}
			reader.close();
		}
		catch (Exception e)
		{
			JReqTools.showException(this.parent, e);
			return null;
		}
		String replacedFile = buildXML.toString();
		
		// Each placeholder gets the selected service's value, or "_dummy_" when ws is null. Base
		// directory, manager settings, source directory and classpath are filled in either way.
		replacedFile = StringUtils.replace(replacedFile, "%WSNAME%"             , (ws == null) ? DUMMY_WSNAME : ws.getName());
		replacedFile = StringUtils.replace(replacedFile, "%WSTITLE%"            , (ws == null) ? DUMMY_WSNAME : ws.getTitle());
		replacedFile = StringUtils.replace(replacedFile, "%WSDESCRIPTION%"      , (ws == null) ? DUMMY_WSNAME : ws.getDescription());
		replacedFile = StringUtils.replace(replacedFile, "%WSINTERFACE%"        , (ws == null) ? DUMMY_WSNAME : ws.getInterfaceClassName());
		replacedFile = StringUtils.replace(replacedFile, "%WSIMPLEMENTATION%"   , (ws == null) ? DUMMY_WSNAME : ws.getImplementationClassName());
		replacedFile = StringUtils.replace(replacedFile, "%WSTARGETNAMESPACE%"  , (ws == null) ? DUMMY_WSNAME : ws.getTargetNamespace());
		replacedFile = StringUtils.replace(replacedFile, "%WSTYPENAMESPACE%"    , (ws == null) ? DUMMY_WSNAME : ws.getTypeNamespace());
		replacedFile = StringUtils.replace(replacedFile, "%WSBASEDIR%"          , wsDirectory.toString());
		replacedFile = StringUtils.replace(replacedFile, "%WSMANAGERURL%"       , this.managerUrl.getText());
		replacedFile = StringUtils.replace(replacedFile, "%WSUSERNAME%"         , this.username.getText());
		// The password field's characters are inserted as plain text into the generated file.
		replacedFile = StringUtils.replace(replacedFile, "%WSPASSWORD%"         , new String(this.password.getPassword()));
		replacedFile = StringUtils.replace(replacedFile, "%WSSOURCEDIRECTORY%"  , JediProject.sourcesDir.toString());
		// The compiler's classpath is joined with the platform path separator, ":" on Unix and ";"
		// on Windows.
		replacedFile = StringUtils.replace(replacedFile, "%CLASSPATH%"          , Jedi.getCompiler().getClasspath(File.pathSeparator));
		replacedFile = StringUtils.replace(replacedFile, "%WSDL%"               , properties.getProperty("WSDL", ""));
		replacedFile = StringUtils.replace(replacedFile, "%STUBSPACKAGE%"       , properties.getProperty("STUBSPACKAGE", ""));

		// Builds one Ant include line per project class: de.x.Calc becomes <include
		// name="de/x/Calc.java" /> on Unix. The tabs after each newline line up the following
		// entries in the template's indentation.
		StringBuffer includeJavaFiles = new StringBuffer();
		String[] classNames = Jedi.getEditor().getProject().getAllClassNames();
		for (int i = 0; i < classNames.length; i++)
		{
			includeJavaFiles.append("<include name=\"" + classNames[i].replace('.', File.separatorChar) + ".java\" />\n\t\t\t");
		}
		replacedFile = StringUtils.replace(replacedFile, "%WSINCLUDEJAVA%", includeJavaFiles.toString());
		
		// The file is written under the same template name in the service folder, next to the
		// other files generated for that service.
		File file = new File(wsDirectory, templateName);
		try
		{
			HPrintWriter printer = new HPrintWriter(file);
			printer.println(replacedFile);
			printer.close();
		}
		catch (Exception e)
		{
			JReqTools.showException(this.parent, e);
		}
		
		return file.toString();
	}
}
