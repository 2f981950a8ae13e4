/*
 * Provides a Swing panel that drives a JWSDP 1.3 installation from inside the editor: it starts
 * and stops the server through the scripts under its bin directory, runs Ant targets for
 * deploying, undeploying, redeploying and listing web services, and generates and imports client
 * stubs. Most actions first check the configured path with checkConfiguration, then use writeFile
 * to fill templates from WSDEFAULTS into WSDIRECTORY/<service>/, and finally hand a quoted command
 * line to execute. execute runs the command on its own thread, streams its output into the output
 * area and disables the tabs until the command ends. The service list is rebuilt from the
 * project's interface/implementation class pairs, and the selected entry chooses which directory
 * and placeholder values writeFile uses. All field and dialog settings are registered with
 * Jedi.addPrefs under keys that start with getID().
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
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

import org.apache.log4j.Logger;

/**
 * Implements WSControl by returning itself from getComponent and fixed strings from getID and
 * getName; the ID also begins every preference key registered in the constructor, so changing it
 * changes the keys the settings are stored under.
 */
public class JWSDP_1_3
	extends		JPanel
	implements	WSControl
{

/**
 * Receives debug messages about copying and reading the wsdl and wsmanagers files and about the
 * entries found in them.
 */
private static final Logger LOGGER =
		Logger.getLogger("de.melsatix.jedi.ws.JWSDP_1_3");

private static final String	PREFIX					= "JWSDP_1_3";

/**
 * Root of the per-service working directories; writeFile creates one subdirectory per service name
 * (or _dummy_) below it, and action_cleanup empties it.
 */
private static final File	WSDIRECTORY				=
		new File(JediPrefs.getHomeDirectory(), "webservices");

/**
 * Holds the template files read by writeFile; each template has the same file name as the file it
 * produces, e.g. build.xml, web.xml, jaxrpc-ri.xml or stubsconfig.xml.
 */
private static final File	WSDEFAULTS				=
		new File(JediPrefs.getDataDirectory(),
		"webservices"+File.separator+"jwsdp-1.3");

/**
 * Name of the Ant launcher chosen by platform; every Ant action appends it to
 * <path>/apache-ant/bin to build the executable path.
 */
private static final String	ANT						=
		SwingUtils.isWindowsSystem()?"ant.bat":"ant";
/**
 * Used instead of a service name when no service is selected: it names the working directory and
 * fills every service placeholder in writeFile except the session timeout, which becomes "60".
 */
private static final String	DUMMY_WSNAME			= "_dummy_";

/**
 * These indexes must match the order of the addTab calls in the constructor, because
 * checkConfiguration and tabSelected compare against them.
 */
protected static final int	TAB_CONFIGURATION		= 0;
protected static final int	TAB_SERVER_ACTIONS		= 1;
protected static final int	TAB_WEBSERVICE_ACTIONS	= 2;
protected static final int	TAB_CLIENT_STUBS		= 3;

//############################################################################
// Gui variables

private			JFrame					parent					= null;
/**
 * Set to true by execute just before each command is started.
 */
private			boolean					showLogEntries			= false;

/**
 * One editor dialog shared by editWSDL and editWSManagers; each caller sets title, message and
 * file before calling request.
 */
private final	FileEditorRequester		fileEditor				=
		new FileEditorRequester("", "", null);
/**
 * Shared by selectWSDL and selectWSManager; each call replaces its values, so the cast of the
 * selected value depends on which method filled it.
 */
private final	SelectRequester			objectRequester			=
		new SelectRequester("", "", null);
/**
 * Filled from the selected WSWrapper in action_properties and copied back only when request
 * returns 0.
 */
private final	WSPropertiesRequester	propertiesRequester		=
		new WSPropertiesRequester(
										Helper.GRS("WSPropertiesRequester.Title"),
										Helper.GRS("WSPropertiesRequester.Message")
		);

/**
 * Holds all four action tabs; execute disables it recursively so that no second command can be
 * started from its buttons while one runs.
 */
private final	JTabbedPane				tabbedPane 				=
		new JTabbedPane();
/**
 * Tabs sit in the top half, the scrolled output area in the bottom half; the divider is stored as
 * a preference.
 */
private final	JSplitPane				splitPane				=
		new JSplitPane(JSplitPane.VERTICAL_SPLIT);

/**
 * Root of the JWSDP installation, defaulting to <user.home>/jwsdp-1.3; checkConfiguration looks
 * for conf/server.xml below it, and the server scripts, the Ant launcher and the client JARs are
 * all resolved from it.
 */
private final	HFileString				path					=
		new HFileString(
						System.getProperty(
						"user.home") + File.separator + "jwsdp-1.3",
						1);
/**
 * Substituted for %WSMANAGERURL% by writeFile; action_openWebService also takes scheme, host and
 * port from it.
 */
private final	HTextField				managerUrl				=
		new HTextField(
						"http://localhost:8080/manager");
/**
 * Substituted for %WSUSERNAME% by writeFile; selectWSManager overwrites it with the chosen entry.
 */
private final	HTextField				username				=
		new HTextField();
/**
 * Its characters are substituted for %WSPASSWORD% by writeFile; selectWSManager overwrites it with
 * the chosen entry.
 */
private final	JPasswordField			password				=
		new JPasswordField();
/**
 * Opens the wsmanagers file in fileEditor; wsmSelect next to it picks one entry from that file.
 */
private final	JButton					wsmEdit					=
		new JButton(HIconFactory.getMenuIcon("edit"));
private final	JButton					wsmSelect				=
		new JButton(HIconFactory.getMenuIcon("wizard"));
	
/**
 * The three buttons of the server-actions tab: start and stop run bin scripts directly, list runs
 * the Ant "list" target.
 */
private final	JButton					startTomcat				=
		new JButton(Helper.GRS("JWSDP_1_3.Button.StartTomcat"));
private final	JButton					stopTomcat				=
		new JButton(Helper.GRS("JWSDP_1_3.Button.StopTomcat"));
private final	JButton					listServices			=
		new JButton(Helper.GRS("JWSDP_1_3.Button.ListServices"));
		
/**
 * Holds the WSWrapper objects built by action_refreshList; only one may be selected, and the
 * service actions read that selection.
 */
private final	JList					list					=
		new JList();
private final	JButton					wsproperties			=
		new JButton(Helper.GRS("JWSDP_1_3.Button.Properties"));
private final	JButton					deploy					=
		new JButton(Helper.GRS("JWSDP_1_3.Button.Deploy"));
private final	JButton					undeploy				=
		new JButton(Helper.GRS("JWSDP_1_3.Button.Undeploy"));
private final	JButton					redeploy				=
		new JButton(Helper.GRS("JWSDP_1_3.Button.Redeploy"));
private final	JButton					export					=
		new JButton(Helper.GRS("JWSDP_1_3.Button.Export"));
private final	JButton					cleanup					=
		new JButton(Helper.GRS("JWSDP_1_3.Button.CleanUp"));
private final	JButton					openWebService			=
		new JButton(Helper.GRS("JWSDP_1_3.Button.OpenWebService"));
private final	JButton					refresh					=
		new JButton(Helper.GRS("JWSDP_1_3.Button.Refresh"));
		
/**
 * Read-only log that execute clears at the start of each command and then fills with the process's
 * stdout and stderr plus a final status line.
 */
private final	HTextArea				output					=
		new HTextArea();

/**
 * Substituted for %WSDL% only when action_generateStubs writes stubsconfig.xml; selectWSDL
 * overwrites it.
 */
private final	HTextField				wsdl					=
		new HTextField(
						"http://www.xyz.com/test/test.wsdl");
/**
 * Editable so any package name can be typed; tabSelected replaces its list with the project's
 * packages, and the chosen text must pass the Java package checker before stubs are generated or
 * imported.
 */
private final	HComboBox				stubsPackage			=
		new HComboBox(
						new String[] {"de.test.wsclient.stubs"});
private final	JButton					generateStubs			=
		new JButton(Helper.GRS("JWSDP_1_3.ClientStubs.Generate"));
private final	JButton					importStubs				=
		new JButton(Helper.GRS("JWSDP_1_3.ClientStubs.Import"));
private final	JButton					addJars					=
		new JButton(Helper.GRS("JWSDP_1_3.ClientStubs.AddJars"));
/**
 * Opens the wsdl file in fileEditor; wsdlSelect next to it picks a wsdl/package pair from that
 * file.
 */
private final	JButton					wsdlEdit				=
		new JButton(HIconFactory.getMenuIcon("edit"));
private final	JButton					wsdlSelect				=
		new JButton(HIconFactory.getMenuIcon("wizard"));
		
//############################################################################
// Constructors
static
{
	// Runs once when the class is loaded, so writeFile and action_cleanup can assume the
	// webservices directory exists.
	WSDIRECTORY.mkdirs();
}
/**
* Constructor
*/
public JWSDP_1_3(JFrame parent)
{
	// The order below matters: listeners are attached, the tabs are built, the list is filled and
	// only then are the components registered as preferences.
	super(new BorderLayout());
	this.parent = parent;
	
	output.setEditable(false);
	stubsPackage.setEditable(true);
	list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// WSListCellRenderer draws the WSWrapper entries placed in the list by action_refreshList.
	list.setCellRenderer(new WSListCellRenderer());
	
	wsmEdit.setMargin(new java.awt.Insets(1, 1, 1, 1));
	wsmSelect.setMargin(new java.awt.Insets(1, 1, 1, 1));
	
	wsdlEdit.setMargin(new java.awt.Insets(1, 1, 1, 1));
	wsdlSelect.setMargin(new java.awt.Insets(1, 1, 1, 1));
	
	splitPane.setBorder(BorderFactory.createEmptyBorder());
	
	setBorder(UIPreferences.getFrameBorder());
	
	// Each button listener ignores the event and calls one action method; the action methods do
	// their own checks.
	startTomcat.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_startTomcat();
			}
		}
	);
	
	stopTomcat.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_stopTomcat();
			}
		}
	);
	
	listServices.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_listServices();
			}
		}
	);
	
	deploy.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_deploy();
			}
		}
	);
	
	undeploy.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_undeploy();
			}
		}
	);
	
	redeploy.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_redeploy();
			}
		}
	);
	
	openWebService.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_openWebService();
			}
		}
	);
	
	export.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_export();
			}
		}
	);
	
	cleanup.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_cleanup();
			}
		}
	);
	
	wsproperties.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_properties();
			}
		}
	);
	
	refresh.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_refreshList();
			}
		}
	);
	
	generateStubs.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_generateStubs();
			}
		}
	);
	
	importStubs.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_importStubs();
			}
		}
	);
	
	addJars.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_addJars();
			}
		}
	);
	
	// Every tab change goes to tabSelected, which only acts when the client-stubs tab becomes
	// selected.
	tabbedPane.addChangeListener
	(
		new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				tabSelected();
			}
		}
	);
	
	wsmSelect.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectWSManager();
			}
		}
	);
	
	wsmEdit.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editWSManagers();
			}
		}
	);
	
	wsdlSelect.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				selectWSDL();
			}
		}
	);
	
	wsdlEdit.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editWSDL();
			}
		}
	);
	
	// Tabs are added in the order of the TAB_ constants: configuration 0, server actions 1,
	// web-service actions 2, client stubs 3.
	tabbedPane.addTab
	(
		Helper.GRS("JWSDP_1_3.TabbedPane.Configuration"),
		createPanel_Configuration()
	);
	tabbedPane.addTab
	(
		Helper.GRS("JWSDP_1_3.TabbedPane.ServerActions"),
		createPanel_ServerActions()
	);
	tabbedPane.addTab
	(
		Helper.GRS("JWSDP_1_3.TabbedPane.WebServiceActions"),
		createPanel_WebServiceActions()
	);
	tabbedPane.addTab
	(
		Helper.GRS("JWSDP_1_3.TabbedPane.ClientStubs"),
		createPanel_ClientStubs()
	);
	
	splitPane.setTopComponent(tabbedPane);
	splitPane.setBottomComponent(new JScrollPane(output));
	
	add(splitPane);
	// Fills the list from the current project at construction time and selects its first entry if
	// there is one.
	action_refreshList();
	
	// Keys look like "JWSDP 1.3.TabbedPane", combining getID() with a per-component suffix.
	Jedi.addPrefs(getID()+".TabbedPane",			tabbedPane);
	Jedi.addPrefs(getID()+".Path",					path);
	Jedi.addPrefs(getID()+".ManagerUrl",			managerUrl);
	Jedi.addPrefs(getID()+".Username",				username);
	Jedi.addPrefs(getID()+".Password",				password);
	Jedi.addPrefs(getID()+".ObjectRequester",		objectRequester);
	Jedi.addPrefs(getID()+".PropertiesRequester",	propertiesRequester);
	Jedi.addPrefs(getID()+".WSDL",					wsdl);
	Jedi.addPrefs(getID()+".StubsPackage",			stubsPackage);
	Jedi.addPrefs(getID()+".FileEditor",			fileEditor);
			
	Jedi.addPrefs(getID()+".SplitPane",				splitPane);
}

//############################################################################
// Actions
/**
* Adds the client JAR files to the managed classpath of JavaCompiler.
*/
protected void action_addJars()
{
	// Every path from getClientJARFiles is passed to the compiler, whether or not the file exists
	// under the configured path.
	String[] files = getClientJARFiles();
	JavaCompiler compiler = Jedi.getCompiler();
	for(int i = 0; i < files.length; i++)
	{
		compiler.addToClasspath(files[i]);
	}
}
/**
* Removes all generated files from the webservices directory.
*/
protected void action_cleanup()
{
	// Deletes the contents of WSDIRECTORY, including every service's generated files and the
	// _dummy_ directory; a false result from emptyDirectory leads to an error dialog.
	if(!FileUtils.emptyDirectory(WSDIRECTORY))
		JReqTools.showError(parent, "ohjkh");
}
/**
* Deploys the currently selected web service.
*
* The following command is executed:
* <pre>
* ant deploy
* </pre>
*/
protected void action_deploy()
{
	// Checks run in this order: configuration, a selected service, then a compiled project; each
	// failure shows an error and stops before any file is written.
	if(!checkConfiguration())
		return;
	
	WSWrapper service =
		(WSWrapper)list.getSelectedValue();
		
	if(service == null)
	{
		JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
		return;
	}
	
	if(!Jedi.getCompilerFrame().isCompiled())
	{
		JReqTools.showError(parent, Helper.GRS("Errors.NotCompiled"));
		// Brings the compiler window forward so the user can compile before trying again.
		Jedi.getCompilerFrame().toFront();
		return;
	}
	
	// build.xml, web.xml and jaxrpc-ri.xml are all regenerated from the templates on every deploy;
	// writeFile returns null only when a template cannot be read, which stops the action before
	// Ant runs.
	String buildFile = writeFile(service, "build.xml");
	if(buildFile == null || writeFile(service, "web.xml") == null || writeFile(service, "jaxrpc-ri.xml") == null)
		return;
	
	// For path /opt/jwsdp-1.3 on Unix and service Calc this runs
	// "/opt/jwsdp-1.3/apache-ant/bin/ant" -buildfile "<WSDIRECTORY>/Calc/build.xml" deploy, with
	// both paths in double quotes.
	execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator +
				"bin" + File.separator + ANT + "\"" +
				" -buildfile \"" + buildFile + "\" deploy");
}
/**
* Exports the currently selected web service (not yet implemented).
*/
protected void action_export()
{
	if(!checkConfiguration())
		return;

	// Only the configuration check runs before the not-yet-implemented notice.
	JReqTools.showNotYetImplemented(parent);
}
/**
* Generates client stubs from the web service description file.
*
* The following command is executed:
* <pre>
* ant generate-stubs
* </pre>
*/
protected void action_generateStubs()
{
	if(!checkConfiguration())
		return;
	
	// The combo box is editable, so this is whatever text the user typed or picked; the checker
	// rejects anything that is not a valid Java package name.
	String stubsPackage = (String)this.stubsPackage.getSelectedItem();
	if(!StringCheckers.getJavaPackageChecker().accept(stubsPackage))
	{
		JReqTools.showError
		(
			parent,
			StringCheckers.getJavaPackageChecker().getFailMessage()
		);
		return;
	}
	
	// First create the stubs package in the project
	Jedi.getEditor().makeNewPackage(stubsPackage, null);
	
	// No selection is required: with none, writeFile uses the _dummy_ directory and placeholder
	// values, so the stubs end up below WSDIRECTORY/_dummy_.
	WSWrapper service =
		(WSWrapper)list.getSelectedValue();

	// Only stubsconfig.xml receives these values; build.xml is written through the two-argument
	// writeFile, so its %WSDL% and %STUBSPACKAGE% become empty strings.
	Properties properties = new Properties();
	properties.setProperty("WSDL", this.wsdl.getText());
	properties.setProperty("STUBSPACKAGE", stubsPackage);

	String buildFile = writeFile(service, "build.xml");
	if(buildFile == null || writeFile(service, "stubsconfig.xml", properties) == null)
		return;
	
	execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator +
				"bin" + File.separator + ANT + "\"" +
				" -buildfile \"" + buildFile + "\" generate-stubs");
}
/**
* Imports the web service stub classes in the project.
*/
protected void action_importStubs()
{
	if(!checkConfiguration())
		return;
	
	// Validated the same way as in action_generateStubs so the directory computed below matches a
	// real package path.
	String stubsPackage = (String)this.stubsPackage.getSelectedItem();
	if(!StringCheckers.getJavaPackageChecker().accept(stubsPackage))
	{
		JReqTools.showError
		(
			parent,
			StringCheckers.getJavaPackageChecker().getFailMessage()
		);
		return;
	}
	
	WSWrapper service =
		(WSWrapper)list.getSelectedValue();
	// Chooses the service directory the same way writeFile does, so stubs generated with no
	// service selected are found only if none is selected here either.
	File stubDir =
		new File
		(
			WSDIRECTORY,
			(service==null)?DUMMY_WSNAME:service.getName()
		);
	// Example: service Calc and package de.test.wsclient.stubs give
	// WSDIRECTORY/Calc/build/client/de/test/wsclient/stubs on Unix.
	stubDir =
		new File
		(
			stubDir,
			"build" +
			File.separator +
			"client" +
			File.separator +
			stubsPackage.replace('.', File.separatorChar)
		);
	
	if(!(stubDir.exists() && stubDir.isDirectory()))
	{
		JReqTools.showError
		(
			parent,
			Helper.GRS("Errors.GenerateStubsFirst")
		);
		return;
	}
	
	// The import dialog is pointed at the generated package directory and shown; the import itself
	// is handled by that dialog.
	Jedi.getImportDialog().setImportDirectory(stubDir);
	Jedi.getImportDialog().setVisible(true);
}
/**
* Lists the currently deployed web services.
*
* The following command is executed:
* <pre>
* ant list
* </pre>
*/
protected void action_listServices()
{
	if(!checkConfiguration())
		return;
	
	// The selection may be null here; listing needs only a build file, which then goes to the
	// _dummy_ directory.
	WSWrapper service =
		(WSWrapper)list.getSelectedValue();

	String buildFile = writeFile(service, "build.xml");
	if(buildFile == null)
		return;
	
	execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator +
				"bin" + File.separator + ANT + "\"" +
				" -buildfile \"" + buildFile + "\" list");
}
/**
* Opens a browser window for the currently selected web service.
*/
protected void action_openWebService()
{
	if(!checkConfiguration())
		return;
	
	// Unlike deploy, opening the page does not require the project to be compiled.
	WSWrapper service = (WSWrapper)list.getSelectedValue();

	if(service == null)
	{
		JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
		return;
	}
	
	String url = null;
	try
	{
		String tmp = managerUrl.getText();
		url = tmp.substring(0,tmp.indexOf("/",tmp.indexOf("://")+3))
				+ "/" + service.getName() + "-jaxrpc/" + service.getName();
		JediPrefs.getHelpBrowser().setURL(url);
	}
	catch(Exception ignored)
	{
		// Reached when no "/" follows the host (indexOf gives -1 and substring throws) or the
		// browser call fails; after the error the page is opened on localhost:8080 instead.
		JReqTools.showError(parent, Helper.GRS("Errors.CannotParseServer"));
		url = "http://localhost:8080/" + service.getName() + "-jaxrpc/" +
				service.getName();
		JediPrefs.getHelpBrowser().setURL(url);
	}
}
/**
* Displays the properties-dialog.
*/
protected void action_properties()
{
	// No configuration check here: editing properties needs no installation.
	WSWrapper service =
		(WSWrapper)list.getSelectedValue();

	if(service == null)
	{
		JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
		return;
	}
			
	propertiesRequester.setName(service.getName());
	propertiesRequester.setTitle(service.getTitle());
	propertiesRequester.setDescription(service.getDescription());
	propertiesRequester.setSessionTimeout(service.getSessionTimeout());
	propertiesRequester.setTargetNamespace(service.getTargetNamespace());
	propertiesRequester.setTypeNamespace(service.getTypeNamespace());
	
	// Any result other than 0 is taken as cancel and leaves the service unchanged.
	if(propertiesRequester.request(parent) != 0)
		return;

	// A new name changes the directory writeFile uses next time and the URL built by
	// action_openWebService; files under the old name stay in WSDIRECTORY.
	service.setName(propertiesRequester.getName());
	service.setTitle(propertiesRequester.getTitle());
	service.setDescription(propertiesRequester.getDescription());
	service.setSessionTimeout(propertiesRequester.getSessionTimeout());
	service.setTargetNamespace(propertiesRequester.getTargetNamespace());
	service.setTypeNamespace(propertiesRequester.getTypeNamespace());
	
	// The list shows the wrapper objects themselves, so a repaint is enough to show the changed
	// values.
	list.repaint();
}
/**
* Redeploys the currently selected web service.
*
* The following command is executed:
* <pre>
* ant redeploy
* </pre>
*/
protected void action_redeploy()
{
	if(!checkConfiguration())
		return;
	
	// Same checks and generated files as action_deploy; only the Ant target differs.
	WSWrapper service =
		(WSWrapper)list.getSelectedValue();
		
	if(service == null)
	{
		JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
		return;
	}
	
	if(!Jedi.getCompilerFrame().isCompiled())
	{
		JReqTools.showError(parent, Helper.GRS("Errors.NotCompiled"));
		Jedi.getCompilerFrame().toFront();
		return;
	}
	
	String buildFile = writeFile(service, "build.xml");
	if(buildFile == null || writeFile(service, "web.xml") == null || writeFile(service, "jaxrpc-ri.xml") == null)
		return;
	
	execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator +
				"bin" + File.separator + ANT + "\"" +
				" -buildfile \"" + buildFile + "\" redeploy");
}
/**
* Refreshes all web services "managed" by JedI, i.e. every top-level
* interface named XxxIF with a top-level XxxImpl class in the same package.
*/
protected void action_refreshList()
{
	// Rebuilds the whole list each time, so properties edited through action_properties are
	// replaced by fresh wrappers built from the project classes.
	Vector<WSWrapper> services = new Vector<WSWrapper>();
	JediPackage[] packages = Jedi.getEditor().getProject().getPackages();
	for(int i = 0; i < packages.length; i++)
	{
		Vector<JediClass> classes = packages[i].getClasses();
		for(JediClass jediClass : classes)
		{
			// Inner classes never count, neither as interface nor as implementation.
			if(jediClass.isInnerClass())
				continue;
			if(jediClass.getName().endsWith("IF"))
			{
				// Strips the trailing "IF": CalcIF gives Calc, which is then paired with a
				// top-level CalcImpl in the same package.
				String className =
					jediClass.getName().substring
					(
						0,
						jediClass.getName().length()-2
					);
				// Searches only the same package's classes, so an implementation in another
				// package does not make a service.
				for(JediClass implClass : classes)
				{
					if(implClass.isInnerClass())
						continue;
					if(	implClass.getName().equals(className+"Impl"))
					{
						// The wrapper is built from the interface class, not from the
						// implementation.
						services.addElement(new WSWrapper(jediClass));
					}
				}
			}
		}
	}
	// Replaces the list contents, which drops the previous selection before the first entry is
	// selected again.
	list.setListData(services);
	if(services.size() > 0)
		list.setSelectedIndex(0);
}
/**
* Starts Tomcat.
*/
protected void action_startTomcat()
{
	if(!checkConfiguration())
		return;
		
	// Uses startup.sh below <path>/bin, or startup.bat on Windows; the quoted script path is the
	// whole command.
	String props = path.getFile() + File.separator + "bin" +
					File.separator + "startup.sh";
	if(SwingUtils.isWindowsSystem())
		props = path.getFile() + File.separator + "bin" +
				File.separator + "startup.bat";
	execute("\"" + props + "\"");
}
/**
* Stops Tomcat.
*/
protected void action_stopTomcat()
{
	if(!checkConfiguration())
		return;
		
	// Same pattern as action_startTomcat with shutdown.sh or shutdown.bat.
	String props = path.getFile() + File.separator + "bin" +
					File.separator + "shutdown.sh";
	if(SwingUtils.isWindowsSystem())
		props = path.getFile() + File.separator + "bin" +
				File.separator + "shutdown.bat";
	execute("\"" + props + "\"");
}
/**
* Undeploys the currently selected web service.
*
* The following command is executed:
* <pre>
* ant undeploy
* </pre>
*/
protected void action_undeploy()
{
	if(!checkConfiguration())
		return;
	
	// Undeploy needs a selected service but, unlike deploy and redeploy, does not check that the
	// project is compiled.
	WSWrapper service =
		(WSWrapper)list.getSelectedValue();
		
	if(service == null)
	{
		JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
		return;
	}
	
	// web.xml and jaxrpc-ri.xml are regenerated here too, together with build.xml.
	String buildFile = writeFile(service, "build.xml");
	if(buildFile == null || writeFile(service, "web.xml") == null || writeFile(service, "jaxrpc-ri.xml") == null)
		return;
	
	execute("\"" + path.getFile() + File.separator + "apache-ant" + File.separator +
				"bin" + File.separator + ANT + "\"" +
				" -buildfile \"" + buildFile + "\" undeploy");
}
/**
* Checks whether the module has been configured.
*
* @return	returns true if conf/server.xml exists below the configured path,
*			else false is returned, the configuration tab is selected and an
*			error message is shown
*/
private boolean checkConfiguration()
{
	// Only the existence of conf/server.xml below the configured path is tested; the file's
	// contents are not read.
	if(new File(path.getFile(),"conf"+File.separator+"server.xml").exists())
	{
		return true;
	}
	// The user is taken to the path settings.
	tabbedPane.setSelectedIndex(TAB_CONFIGURATION);
	JReqTools.showError(parent, Helper.GRS("Errors.NotConfigured"));
	return false;
}
/**
* Creates the panel with the client-stub generation and import functionality.
*
* @return	returns a JPanel containing the necessary components
*/
private JPanel createPanel_ClientStubs()
{
	// One constraints object is reused for every add; GridBagLayout keeps a copy per component,
	// but any field not reset carries over, such as the EAST anchor set for the last row.
	GridBagConstraints constraints =
		UIPreferences.getGridBagConstraints();
	
	// The three client-stub buttons sit side by side in a nested panel that forms the bottom row
	// of the tab.
	JPanel stubButtons = new JPanel(new GridBagLayout());
	constraints.gridx		= 0;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.NONE;
	stubButtons.add(generateStubs, constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.NONE;
	stubButtons.add(importStubs, constraints);
	
	constraints.gridx		= 2;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.NONE;
	stubButtons.add(addJars, constraints);
	
	// Row 0: label, WSDL field (the only stretching column), select and edit buttons; row 1: label
	// and package combo over three columns.
	JPanel panel = new JPanel(new GridBagLayout());
	panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
	constraints.gridx		= 0;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(new JLabel(Helper.GRS("JWSDP_1_3.ClientStubs.WSDL"),
				SwingConstants.LEFT), constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 1;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(wsdl, constraints);
	
	constraints.gridx		= 2;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.NONE;
	panel.add(wsdlSelect, constraints);
	
	constraints.gridx		= 3;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.NONE;
	panel.add(wsdlEdit, constraints);
	
	constraints.gridx		= 0;
	constraints.gridy		= 1;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(new JLabel(Helper.GRS("JWSDP_1_3.ClientStubs.Package"),
			SwingConstants.LEFT), constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 1;
	constraints.gridwidth	= 3;
	constraints.gridheight	= 1;
	constraints.weightx		= 1;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(stubsPackage, constraints);
	
	// The button row starts under the input column, spans three columns and is anchored to the
	// right.
	constraints.gridx		= 1;
	constraints.gridy		= 2;
	constraints.gridwidth	= 3;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.NONE;
	constraints.anchor		= GridBagConstraints.EAST;
	panel.add(stubButtons, constraints);

	return panel;
}
/**
* Creates the panel with the configuration options.
*
* @return	returns a JPanel containing the necessary components
*/
private JPanel createPanel_Configuration()
{
	// Row 0 holds the path, row 1 the manager URL with its select and edit buttons, rows 2 and 3
	// user name and password; fields span three columns except the URL.
	GridBagConstraints constraints =
		UIPreferences.getGridBagConstraints();
	
	JPanel panel = new JPanel(new GridBagLayout());
	panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
	constraints.gridx		= 0;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(new JLabel(Helper.GRS("JWSDP_1_3.Label.Path"),
				SwingConstants.LEFT), constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 0;
	constraints.gridwidth	= 3;
	constraints.gridheight	= 1;
	constraints.weightx		= 1;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(path, constraints);
	
	constraints.gridx		= 0;
	constraints.gridy		= 1;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(new JLabel(Helper.GRS("JWSDP_1_3.Label.ManagerUrl"),
				SwingConstants.LEFT), constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 1;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 1;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(managerUrl, constraints);
	
	constraints.gridx		= 2;
	constraints.gridy		= 1;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(wsmSelect, constraints);
	
	constraints.gridx		= 3;
	constraints.gridy		= 1;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(wsmEdit, constraints);
	
	constraints.gridx		= 0;
	constraints.gridy		= 2;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(new JLabel(Helper.GRS("JWSDP_1_3.Label.Username"),
				SwingConstants.LEFT), constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 2;
	constraints.gridwidth	= 3;
	constraints.gridheight	= 1;
	constraints.weightx		= 1;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(username, constraints);
	
	constraints.gridx		= 0;
	constraints.gridy		= 3;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(new JLabel(Helper.GRS("JWSDP_1_3.Label.Password"),
				SwingConstants.LEFT), constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 3;
	constraints.gridwidth	= 3;
	constraints.gridheight	= 1;
	constraints.weightx		= 1;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(password, constraints);

	return panel;
}
/**
* Creates the panel with the server-actions, i.e. start/stop/list
* functionality.
*
* @return	returns a JPanel containing the necessary components
*/
private JPanel createPanel_ServerActions()
{
	// Start, stop and list are stacked in column 0, each in its own row.
	GridBagConstraints constraints =
		UIPreferences.getGridBagConstraints();
	JPanel panel = new JPanel(new GridBagLayout());
	panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

	constraints.gridx		= 0;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(startTomcat, constraints);
	
	constraints.gridx		= 0;
	constraints.gridy		= 1;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(stopTomcat, constraints);
	
	constraints.gridx		= 0;
	constraints.gridy		= 2;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(listServices, constraints);
	
	return panel;
}
	
/**
* Creates the panel with the web-service actions, i.e. 
* list/deploy/undeploy/... functionality.
*
* @return	returns a JPanel containing the necessary components
*/
private JPanel createPanel_WebServiceActions()
{
	// The service list fills column 0 over all five rows and takes all extra space; columns 1 and
	// 2 hold the buttons.
	GridBagConstraints constraints =
		UIPreferences.getGridBagConstraints();
	JPanel panel = new JPanel(new GridBagLayout());
	panel.setBorder(UIPreferences.getInnerTabbedPaneBorder());

	constraints.gridx		= 0;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 5;
	constraints.weightx		= 1;
	constraints.weighty		= 1;
	constraints.fill		= GridBagConstraints.BOTH;
	panel.add(new JScrollPane(list), constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(wsproperties, constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 1;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(refresh, constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 2;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(openWebService, constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 3;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	// Empty filler with weighty 1 takes the spare height so the clean-up button stays in the
	// bottom row.
	constraints.weighty		= 1;
	constraints.fill		= GridBagConstraints.BOTH;
	panel.add(new JPanel(), constraints);
	
	constraints.gridx		= 1;
	constraints.gridy		= 4;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(cleanup, constraints);
	
	constraints.gridx		= 2;
	constraints.gridy		= 0;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(deploy, constraints);
	
	constraints.gridx		= 2;
	constraints.gridy		= 1;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(undeploy, constraints);
	
	constraints.gridx		= 2;
	constraints.gridy		= 2;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(redeploy, constraints);
	
	constraints.gridx		= 2;
	constraints.gridy		= 3;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	// Same filler for column 2, keeping the export button at the bottom.
	constraints.weighty		= 1;
	constraints.fill		= GridBagConstraints.BOTH;
	panel.add(new JPanel(), constraints);
	
	constraints.gridx		= 2;
	constraints.gridy		= 4;
	constraints.gridwidth	= 1;
	constraints.gridheight	= 1;
	constraints.weightx		= 0;
	constraints.weighty		= 0;
	constraints.fill		= GridBagConstraints.HORIZONTAL;
	panel.add(export, constraints);
	
	return panel;
}
/**
* Edits the wsdl file in the save directory. If it does not yet exist, the
* default one from the data directory is copied first.
*/
private void editWSDL()
{
	// The user's copy lives in the save directory; on first use the default from the data
	// directory is copied there, so later edits are kept in the copy.
	File savedFile =
		new File
		(
			JediPrefs.getSaveDirectory(),
			"wsdl"
		);
	if(!savedFile.exists())
	{
		File defaultfile =
			new File
			(
				JediPrefs.getDataDirectory(),
				"wsdl"
			);
		LOGGER.debug("copying "+defaultfile+" to "+savedFile);
		FileUtils.copyFile(defaultfile, savedFile);
	}
	
	fileEditor.setTitle(Helper.GRS("FileEditor.WSDL.Title"));
	fileEditor.setMessage(Helper.GRS("FileEditor.WSDL.Message"));
	fileEditor.setFile(savedFile);
	fileEditor.request(parent);
}
/**
* Edits the wsmanagers file in the save directory. If it does not yet exist,
* the default one from the data directory is copied first.
*/
private void editWSManagers()
{
	// Same copy-on-first-use pattern as editWSDL, for the wsmanagers file.
	File savedFile =
		new File
		(
			JediPrefs.getSaveDirectory(),
			"wsmanagers"
		);
	if(!savedFile.exists())
	{
		File defaultfile =
			new File
			(
				JediPrefs.getDataDirectory(),
				"wsmanagers"
			);
		LOGGER.debug("copying "+defaultfile+" to "+savedFile);
		FileUtils.copyFile(defaultfile, savedFile);
	}
	
	fileEditor.setTitle(Helper.GRS("FileEditor.WSManager.Title"));
	fileEditor.setMessage(Helper.GRS("FileEditor.WSManager.Message"));
	fileEditor.setFile(savedFile);
	fileEditor.request(parent);
}
/**
* Executes the command in a separate thread, redirects its output to the
* output area and disables the tab pane while executing.
*
* @param command 		the command to execute
*/
protected void execute(final String command)
{
	// Checked again here, so a command never starts without conf/server.xml below the configured
	// path, even if a caller skipped its own check.
	if(!checkConfiguration())
		return;
		
	showLogEntries = true;
	// The command runs on a new thread so the caller returns at once; the tabs stay disabled until
	// the command ends.
	new Thread()
	{
		public void run()
		{
			SwingUtils.setEnabledRecursively(tabbedPane, false);
			Process process;
			try
			{
				// setText replaces the log of the previous command before the new header is
				// written.
				output.setText("### Executing: " + command + " ###\n");
				// JediUtils.toCommandArray turns the quoted command string into the array passed
				// to Runtime.exec.
				process =
					Runtime.getRuntime().exec
					(
						JediUtils.toCommandArray(command)
					);
				// Consume output
				InputStreamRedirector errorHandler = 
					new InputStreamRedirector
					(
						process.getErrorStream(),
						output
					);
				InputStreamRedirector outputHandler = 
					new InputStreamRedirector
					(
						process.getInputStream(),
						output
					);
				// Both process streams are drained on their own threads at the same time, so a
				// full stderr or stdout pipe cannot stall the process while the other is read.
				errorHandler.start();
				outputHandler.start();
				int exitCode = process.waitFor();
				// Joining after waitFor makes sure every line of output is in the text area before
				// the status line is appended.
				errorHandler.join();
				outputHandler.join();
				// The header line was written first, so the text has at least one character and
				// length-1 is never negative.
				output.setCaretPosition(output.getText().length()-1);
				if(exitCode != 0)
				{
					output.append("### Error while executing ###\n");
					JReqTools.showMessage
					(
						parent,
						Helper.GRS("Errors.ExecutingCommand")
					);
				}
				else
				{
					output.append("### Execution successful ###\n");
				}
			}
			catch(Exception e)
			{
				// Covers failures such as a missing executable or an interrupted wait; the tabs
				// are re-enabled afterwards in every case.
				JReqTools.showException(parent, e);
			}
			
			SwingUtils.setEnabledRecursively(tabbedPane, true);
		}
	}.start();
}
/**
* Returns a list of client JAR files.
*
* @return	returns the client JARs
*/
public String[] getClientJARFiles()
{
	// Each path is built from the path field's text and a fixed relative location inside the JWSDP
	// 1.3 tree; nothing checks that the files exist.
	return
		new String[]
		{
			new File(path.getText(), "common/lib/commons-dbcp.jar").toString(),
			new File(path.getText(), "common/lib/commons-el.jar").toString(),
			new File(path.getText(), "common/lib/commons-pool.jar").toString(),
			new File(path.getText(), "common/lib/jasper-compiler.jar").toString(),
			new File(path.getText(), "common/lib/jasper-runtime.jar").toString(),
			new File(path.getText(), "common/lib/jmx.jar").toString(),
			new File(path.getText(), "common/lib/jmx-tools.jar").toString(),
			new File(path.getText(), "common/lib/jsp-api.jar").toString(),
			new File(path.getText(), "common/lib/naming-common.jar").toString(),
			new File(path.getText(), "common/lib/naming-factory.jar").toString(),
			new File(path.getText(), "common/lib/naming-java.jar").toString(),
			new File(path.getText(), "common/lib/naming-resources.jar").toString(),
			new File(path.getText(), "common/lib/servlet-api.jar").toString(),
			new File(path.getText(), "jaxb/lib/jaxb-api.jar").toString(),
			new File(path.getText(), "jaxb/lib/jaxb-impl.jar").toString(),
			new File(path.getText(), "jaxb/lib/jaxb-libs.jar").toString(),
			new File(path.getText(), "jaxb/lib/jaxb-xjc.jar").toString(),
			new File(path.getText(), "jaxp/lib/endorsed/dom.jar").toString(),
			new File(path.getText(), "jaxp/lib/endorsed/sax.jar").toString(),
			new File(path.getText(), "jaxp/lib/endorsed/xalan.jar").toString(),
			new File(path.getText(), "jaxp/lib/endorsed/xercesImpl.jar").toString(),
			new File(path.getText(), "jaxp/lib/endorsed/xsltc.jar").toString(),
			new File(path.getText(), "jaxp/lib/jaxp-api.jar").toString(),
			new File(path.getText(), "jaxr/lib/jaxr-api.jar").toString(),
			new File(path.getText(), "jaxr/lib/jaxr-impl.jar").toString(),
			new File(path.getText(), "jaxrpc/lib/jaxrpc-api.jar").toString(),
			new File(path.getText(), "jaxrpc/lib/jaxrpc-impl.jar").toString(),
			new File(path.getText(), "jaxrpc/lib/jaxrpc-spi.jar").toString(),
			new File(path.getText(), "jaxr/samples/jaxr-browser/jaxr-browser.jar").toString(),
			new File(path.getText(), "jsf/lib/jsf-api.jar").toString(),
			new File(path.getText(), "jsf/lib/jsf-ri.jar").toString(),
			new File(path.getText(), "jstl/lib/jstl.jar").toString(),
			new File(path.getText(), "jstl/lib/standard.jar").toString(),
			new File(path.getText(), "jwsdp-shared/bin/commons-launcher.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/activation.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/commons-beanutils.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/commons-collections.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/commons-digester.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/commons-logging.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/jaas.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/jax-qname.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/jta-spec1_0_1.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/mail.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/namespace.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/relaxngDatatype.jar").toString(),
			new File(path.getText(), "jwsdp-shared/lib/xsdlib.jar").toString(),
			new File(path.getText(), "saaj/lib/saaj-api.jar").toString(),
			new File(path.getText(), "saaj/lib/saaj-impl.jar").toString(),
			new File(path.getText(), "xws-security/lib/jaxrpc-sec.jar").toString(),
			new File(path.getText(), "xws-security/lib/xmlsec.jar").toString()
		};
}
/**
 * Returns this panel itself as the component shown for this WSControl.
 */
public JComponent getComponent()
{
	return this;
}
/**
 * Also serves as the prefix of every preference key registered in the constructor.
 */
public String getID()
{
	return "JWSDP 1.3";
}
/**
 * Overrides Component.getName, so the panel's name is always this fixed string.
 */
public String getName()
{
	return "JWSDP 1.3";
}
/**
* Returns the configured path to JWSDP v1.3.
*
* @return		the path to JWSDP v1.3
*/
public String getPath()
{
	return path.getText();
}
/**
 * Reads the user's wsdl file, offers its entries in objectRequester and copies the chosen WSDL URL
 * and package into the client-stubs fields.
 */
private void selectWSDL()
{
	File savedFile =
		new File
		(
			JediPrefs.getSaveDirectory(),
			"wsdl"
		);
	if(!savedFile.exists())
	{
		File defaultfile =
			new File
			(
				JediPrefs.getDataDirectory(),
				"wsdl"
			);
		LOGGER.debug("copying "+defaultfile+" to "+savedFile);
		FileUtils.copyFile(defaultfile, savedFile);
		// On first use the fresh copy is opened for editing before it is read, so the user's
		// changes are already in the list.
		editWSDL();
	}
	try
	{
		LOGGER.debug("reading "+savedFile);
		BufferedReader in = new BufferedReader(new FileReader(savedFile));
		String tmp = null;
		String wsdl = null;
		String stubsPackage = null;
		ArrayList<WSDLManager> managers = new ArrayList<WSDLManager>();
		while((tmp = in.readLine()) != null)
		{
			// Lines starting with "wsdl=" or "package=" give the two halves of an entry; any other
			// line is ignored, and a repeated key overwrites the value not yet used.
			if(tmp.startsWith("wsdl="))
				wsdl = tmp.substring(5);
			else if(tmp.startsWith("package="))
				stubsPackage = tmp.substring(8);
				
			//############################################################
			// Is the current wsdl entry complete?
			//############################################################
			if(wsdl != null && stubsPackage != null)
			{
				WSDLManager manager = new WSDLManager(wsdl, stubsPackage);
				LOGGER.debug("found entry for "+manager);
				managers.add(manager);
				wsdl = null;
				stubsPackage = null;
			}
		}
		in.close();
		objectRequester.setTitle
		(
			Helper.GRS("ObjectRequester.WSDL.Title")
		);
		objectRequester.setMessage
		(
			Helper.GRS("ObjectRequester.WSDL.Message")
		);
		objectRequester.setValues(managers.toArray());
		// A result other than 0 counts as cancel and leaves both fields unchanged.
		if(objectRequester.request(parent) != 0)
			return;
			
		WSDLManager manager =
			(WSDLManager)objectRequester.getSelectedValue();
		LOGGER.debug("setting data for "+manager);
		this.wsdl.setText(manager.wsdl);
		// setSelectedItem on the editable combo takes the package even if it is not in its current
		// list.
		this.stubsPackage.setSelectedItem(manager.stubsPackage);
	}
	catch(IOException ioe)
	{
		JReqTools.showException(parent, ioe);
	}
}
/**
 * Reads the user's wsmanagers file, offers its entries and copies the chosen URL, user name and
 * password into the configuration fields.
 */
private void selectWSManager()
{
	File savedFile =
		new File
		(
			JediPrefs.getSaveDirectory(),
			"wsmanagers"
		);
	if(!savedFile.exists())
	{
		File defaultfile =
			new File
			(
				JediPrefs.getDataDirectory(),
				"wsmanagers"
			);
		LOGGER.debug("copying "+defaultfile+" to "+savedFile);
		FileUtils.copyFile(defaultfile, savedFile);
		editWSManagers();
	}
	try
	{
		LOGGER.debug("reading "+savedFile);
		BufferedReader in = new BufferedReader(new FileReader(savedFile));
		String tmp = null;
		String url = null;
		String user = null;
		String password = null;
		ArrayList<WSManager> managers = new ArrayList<WSManager>();
		while((tmp = in.readLine()) != null)
		{
			// Each substring start equals the length of its prefix: 4 for "url=", 5 for "user=", 9
			// for "password=".
			if(tmp.startsWith("url="))
				url = tmp.substring(4);
			else if(tmp.startsWith("user="))
				user = tmp.substring(5);
			else if(tmp.startsWith("password="))
				password = tmp.substring(9);
				
			//############################################################
			// Is the current wsmanager entry complete?
			//############################################################
			if(url != null && user != null && password != null)
			{
				WSManager manager = new WSManager(url, user, password);
				LOGGER.debug("found entry for "+manager);
				managers.add(manager);
				url = null;
				user = null;
				password = null;
			}
		}
		in.close();
		objectRequester.setTitle
		(
			Helper.GRS("ObjectRequester.WSManager.Title")
		);
		objectRequester.setMessage
		(
			Helper.GRS("ObjectRequester.WSManager.Message")
		);
		objectRequester.setValues(managers.toArray());
		if(objectRequester.request(parent) != 0)
			return;
			
		WSManager manager =
			(WSManager)objectRequester.getSelectedValue();
		LOGGER.debug("setting data for "+manager);
		managerUrl.setText(manager.url);
		username.setText(manager.username);
		this.password.setText(manager.password);
	}
	catch(IOException ioe)
	{
		JReqTools.showException(parent, ioe);
	}
}
private void tabSelected()
{
	// Only the client-stubs tab is refreshed; the other tabs need no update on selection.
	if(tabbedPane.getSelectedIndex() == TAB_CLIENT_STUBS)
	{
		// Align the stubs package selection with the packages managed by JedI
		JediPackage[] packages = Jedi.getEditor().getProject().getPackages();
		String[] names = new String[packages.length];
		for(int i = 0; i < packages.length; i++)
		{
			names[i] = packages[i].getName();
		}
		// The current text is saved first and set again after the model is replaced, so a typed
		// package name that is not yet in the project is kept.
		String selected = (String)stubsPackage.getSelectedItem();
		stubsPackage.setModel(new DefaultComboBoxModel(names));
		stubsPackage.setSelectedItem(selected);
	}
}
/**
 * Writes the template with empty properties, so %WSDL% and %STUBSPACKAGE% become empty strings in
 * the result.
 */
protected String writeFile
(
	WSWrapper	service,	String	filename)
{
	return
		writeFile
		(
			service,
			filename,
			new Properties()
		);
}
/**
 * Reads the template WSDEFAULTS/filename, fills in the placeholders and writes the result to
 * WSDIRECTORY/<service name>/filename, or to _dummy_ when service is null. It returns the path of
 * the written file, or null if the template cannot be read. Write errors are shown but not
 * propagated.
 */
protected String writeFile
(
	WSWrapper	service,	String		filename,	Properties	properties)
{
	File baseDir =
		new File
		(
			WSDIRECTORY,
			(service==null)
			? DUMMY_WSNAME
			: service.getName()
		);
		
	// The service directory is created before the template is read, so it exists even when reading
	// fails.
	baseDir.mkdirs();
	
	StringBuffer content = new StringBuffer();
	String tmp = null;
	try
	{
		BufferedReader in = 
			new BufferedReader
			(
				new FileReader
				(
					new File
					(
						WSDEFAULTS,
						filename
					)
				)
			);
		// Lines are joined with "\n" whatever line endings the template has.
		while((tmp = in.readLine()) != null)
		{
			content.append(tmp);
			content.append("\n");
		}
		in.close();
	}
	catch(Exception e)
	{
		JReqTools.showException(parent, e);
		return null;
	}

	String output =
		content.toString();
	// Placeholders are replaced one after another in this order; if a value inserted earlier
	// contains a later placeholder, the later step sees it too.
	output =
		StringUtils.replace
		(
			output,
			"%WSDESCRIPTION%",
			(service==null)
			? DUMMY_WSNAME
			: service.getDescription()
		);

	output =
		StringUtils.replace
		(
			output,
			"%WSIMPLEMENTATION%",
			(service==null)
			? DUMMY_WSNAME
			: service.getImplementationClassName()
		);

	output =
		StringUtils.replace
		(
			output,
			"%WSINTERFACE%",
			(service==null)
			? DUMMY_WSNAME
			: service.getInterfaceClassName()
		);

	output =
		StringUtils.replace
		(
			output,
			"%WSNAME%",
			(service==null)
			? DUMMY_WSNAME
			: service.getName()
		);

	// Without a service the session timeout becomes "60" instead of the dummy name.
	output =
		StringUtils.replace
		(
			output,
			"%WSSESSIONTIMEOUT%",
			(service==null)
			? "60"
			: service.getSessionTimeout()
		);

	output =
		StringUtils.replace
		(
			output,
			"%WSTARGETNAMESPACE%",
			(service==null)
			? DUMMY_WSNAME
			: service.getTargetNamespace()
		);

	output =
		StringUtils.replace
		(
			output,
			"%WSTITLE%",
			(service==null)
			? DUMMY_WSNAME
			: service.getTitle()
		);

	output =
		StringUtils.replace
		(
			output,
			"%WSTYPENAMESPACE%",
			(service==null)
			? DUMMY_WSNAME
			: service.getTypeNamespace()
		);

	// Absolute path of the service's working directory, e.g. <WSDIRECTORY>/Calc.
	output =
		StringUtils.replace
		(
			output,
			"%WSBASEDIR%",
			baseDir.toString()
		);

	output =
		StringUtils.replace
		(
			output,
			"%WSMANAGERURL%",
			managerUrl.getText()
		);

	output =
		StringUtils.replace
		(
			output,
			"%WSUSERNAME%",
			username.getText()
		);

	output =
		StringUtils.replace
		(
			output,
			"%WSPASSWORD%",
			new String(password.getPassword())
		);

	output =
		StringUtils.replace
		(
			output,
			"%WSSOURCEDIRECTORY%",
			JediProject.sourcesDir.toString()
		);
		
	// Joined with File.pathSeparator, so ":" on Unix and ";" on Windows.
	output =
		StringUtils.replace
		(
			output,
			"%CLASSPATH%",
			Jedi.getCompiler().getClasspath(File.pathSeparator)
		);
		
	output =
		StringUtils.replace
		(
			output,
			"%WSDL%",
			properties.getProperty("WSDL", "")
		);
		
	output =
		StringUtils.replace
		(
			output,
			"%STUBSPACKAGE%",
			properties.getProperty("STUBSPACKAGE", "")
		);
		
	// Builds one Ant include element per project class: de.x.Foo gives <include
	// name="de/x/Foo.java" /> on Unix, each followed by a newline and three tabs for the
	// template's indentation.
	StringBuffer includeJava = new StringBuffer();
	String[] classNames = Jedi.getEditor().getProject().getAllClassNames();
	for(int i = 0; i < classNames.length; i++)
	{
		includeJava.append
		(
			"<include name=\""+
			classNames[i].replace('.', File.separatorChar)+
			".java\" />\n\t\t\t"					
		);
	}
	
	output =
		StringUtils.replace
		(
			output,
			"%WSINCLUDEJAVA%",
			includeJava.toString()
		);
		
	// The output file keeps the template's name inside the service directory and is overwritten on
	// every call.
	File outputFile = new File(baseDir, filename);
	try
	{
		HPrintWriter writer = new HPrintWriter(outputFile);
		writer.println(output);
		writer.close();
	}
	catch(Exception e)
	{
		// A failed write is only shown; the method still returns the path below, so callers go on
		// as if the file were written.
		JReqTools.showException(parent, e);
	}
		
	return outputFile.toString();
}
}
