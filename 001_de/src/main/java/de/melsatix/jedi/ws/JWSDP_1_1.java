/*
 * Gives a Swing panel for running a local web-service server installation: it lists service
 * interfaces found in the open project, fills per-service XML templates, and runs start, stop and
 * Ant build targets as outside processes. The constructor builds three tabs above a shared output
 * area, fills the service list, and registers the settings fields with Jedi's preference store.
 * Most actions first check the installation and read the selected WSWrapper from the list. Deploy,
 * redeploy and undeploy regenerate three descriptors through writeFile. execute then runs a quoted
 * command line on a background thread, streams the output and disables the tabs until the process
 * ends.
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
import javax.swing.JFileChooser;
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

import org.apache.log4j.Logger;

public class JWSDP_1_1 extends JPanel implements WSControl
{
	private static final Logger LOGGER = Logger.getLogger(JWSDP_1_1.class.getName());
	
	/**
	 * Directory for the generated web service files.
	 */
	private static final File WSDIRECTORY = new File(JediPrefs.getHomeDirectory(),
		"webservices");
		
	/**
	 * Template directory read by writeFile; each generated file has a template of the same name
	 * here, so an unreadable template makes writeFile return null and the calling action stops.
	 */
	private static final File WSDEFAULTS = new File(JediPrefs.getDataDirectory(),
			"webservices" + File.separator + "jwsdp-1.1");

	/**
	 * Launcher script inside the installation's jakarta-ant-1.5.1/bin directory; Windows needs the
	 * batch file, other systems the shell script.
	 */
	private static final String ANT =
		SwingUtils.isWindowsSystem() ? "ant.bat" : "ant";

	/**
	 * Creates the output root once, when the class loads; the boolean result of mkdirs is ignored,
	 * and writeFile's own mkdirs creates missing parents anyway.
	 */
	static
	{
		WSDIRECTORY.mkdirs();
	}

	/**
	 * Owner window for the error dialogs and the properties requester.
	 */
	private JFrame parent = null;
	
	private boolean showLogEntries = false;

	/**
	 * One requester reused for every service; action_properties loads the selected service's
	 * values into it before each showing, and the requester is also registered as a preference in
	 * the constructor.
	 */
	private final WSPropertiesRequester propertiesRequester =
		new WSPropertiesRequester(
			Helper.GRS("WSPropertiesRequester.Title"),
			Helper.GRS("WSPropertiesRequester.Message"));
	
	private final JTabbedPane tabbedPane = new JTabbedPane();

	/**
	 * Root of the server installation; checkConfiguration, the start and stop scripts and the Ant
	 * launcher path are all resolved against it. It defaults to jwsdp-1.1 under the user's home
	 * directory.
	 */
	private final HFileString path =
		new HFileString(
			System.getProperty("user.home") + File.separator + "jwsdp-1.1",
			JFileChooser.DIRECTORIES_ONLY);

	/**
	 * Read only by writeFile, where it replaces %WSMANAGERURL% in the generated files.
	 */
	private final JTextField managerUrl = new JTextField("http://localhost:8080/manager");

	/**
	 * Replaces %WSUSERNAME% in the generated files.
	 */
	private final HTextField username = new HTextField();

	/**
	 * Replaces %WSPASSWORD% in the generated files, converted from the char array to a String.
	 */
	private final JPasswordField password = new JPasswordField();

	private final JButton startTomcat = new JButton(Helper.GRS("JWSDP_1_1.Button.StartTomcat"));

	private final JButton stopTomcat = new JButton(Helper.GRS("JWSDP_1_1.Button.StopTomcat"));

	private final JButton listServices = new JButton(Helper.GRS("JWSDP_1_1.Button.ListServices"));

	/**
	 * Holds the WSWrapper objects built by action_refreshList; single selection means each action
	 * works on exactly one service.
	 */
	private final JList list = new JList();

	private final JButton wsproperties = new JButton(Helper.GRS("JWSDP_1_1.Button.Properties"));

	private final JButton deploy = new JButton(Helper.GRS("JWSDP_1_1.Button.Deploy"));

	private final JButton undeploy = new JButton(Helper.GRS("JWSDP_1_1.Button.Undeploy"));

	private final JButton redeploy = new JButton(Helper.GRS("JWSDP_1_1.Button.Redeploy"));

	private final JButton export = new JButton(Helper.GRS("JWSDP_1_1.Button.Export"));

	private final JButton openWebService =
		new JButton(Helper.GRS("JWSDP_1_1.Button.OpenWebService"));

	private final JButton refresh = new JButton(Helper.GRS("JWSDP_1_1.Button.Refresh"));

	/**
	 * Shared console for execute: its text is reset at the start of each command, and both stream
	 * redirectors append to it.
	 */
	private final HTextArea output = new HTextArea();
	
	private final HTextArea wslog = new HTextArea();

	/**
	 * The listeners are attached and the tabs built before action_refreshList fills the list. The
	 * preferences are registered last, each keyed by getID() plus a suffix, for example "JWSDP
	 * 1.1.Path".
	 */
	public JWSDP_1_1(JFrame parent)
	{
		super(new GridBagLayout());
		
		this.parent = parent;
		
		output.setEditable(false);
		
		wslog.setEditable(false);

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new WSListCellRenderer());

		setBorder(UIPreferences.getFrameBorder());

		startTomcat.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_startTomcat();
			}
		});

		stopTomcat.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_stopTomcat();
			}
		});

		listServices.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_listServices();
			}
		});

		deploy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_deploy();
			}
		});

		undeploy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_undeploy();
			}
		});

		redeploy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_redeploy();
			}
		});

		openWebService.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_openWebService();
			}
		});

		export.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_export();
			}
		});

		wsproperties.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_properties();
			}
		});

		refresh.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				action_refreshList();
			}
		});

		tabbedPane.addTab(
			Helper.GRS("JWSDP_1_1.TabbedPane.Configuration"),
			createPanel_Configuration());
		tabbedPane.addTab(
			Helper.GRS("JWSDP_1_1.TabbedPane.ServerActions"),
			createPanel_ServerActions());
		tabbedPane.addTab(
			Helper.GRS("JWSDP_1_1.TabbedPane.WebServiceActions"),
			createPanel_WebServiceActions());

		// The tabs take row 0 at their natural height (weighty 0). The output scroll pane in row 1
		// gets all extra vertical space (weighty 1, fill BOTH).
		GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		add(tabbedPane, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		add(new JScrollPane(output), gridBagConstraints);

		// Fills the list from the current project, so a service is already selected when the panel
		// first appears.
		action_refreshList();

		Jedi.addPrefs(getID() + ".TabbedPane", tabbedPane);

		Jedi.addPrefs(getID() + ".Path", path);

		Jedi.addPrefs(getID() + ".ManagerUrl", managerUrl);

		Jedi.addPrefs(getID() + ".Username", username);

		Jedi.addPrefs(getID() + ".Password", password);

		Jedi.addPrefs(getID() + ".PropertiesRequester", propertiesRequester);
	}

	/**
	 * The checks run in this order: installation configured, then a service selected, then the
	 * project compiled. Only then are the three descriptors regenerated, so the build sees the
	 * service's current name, title and other properties.
	 */
	protected void action_deploy()
	{
		if (!checkConfiguration()) return;

		final WSWrapper wsw = (WSWrapper) list.getSelectedValue();
		if (wsw == null)
		{
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		if (!Jedi.getCompilerFrame().isCompiled())
		{
			JReqTools.showError(parent, Helper.GRS("Errors.NotCompiled"));
			// Brings the compiler window to the front so the user can compile before trying again.
			Jedi.getCompilerFrame().toFront();
			return;
		}

		String buildFile = writeFile(wsw, "build.xml");
		// Short-circuit evaluation stops at the first file whose template cannot be read.
		// writeFile has already shown the error, so returning without a message is enough.
		if (buildFile == null || writeFile(wsw, "web.xml") == null || writeFile(wsw, "jaxrpc-ri.xml") == null) return;

		// For example, on Unix with path /opt/ws and a service named Hello the command is
		// "/opt/ws/jakarta-ant-1.5.1/bin/ant" -buildfile "<home>/webservices/Hello/build.xml"
		// deploy. The paths are quoted before JediUtils.toCommandArray splits the string.
		execute(
			"\""
				+ path.getFile()
				+ File.separator
				+ "jakarta-ant-1.5.1"
				+ File.separator
				+ "bin"
				+ File.separator
				+ ANT
				+ "\" -buildfile \""
				+ buildFile
				+ "\" deploy");
	}

	protected void action_export()
	{
		if (!checkConfiguration()) return;

		JReqTools.showNotYetImplemented(parent);
	}
	
	/**
	 * Only build.xml is regenerated here, and there is no compile check, unlike deploy; the list
	 * target is then run through execute.
	 */
	protected void action_listServices()
	{
		if (!checkConfiguration()) return;
	
		final WSWrapper wsw = (WSWrapper) list.getSelectedValue();
		if (wsw == null)
		{
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}
		
		String buildFile = writeFile(wsw, "build.xml");
		if (buildFile == null) return;
	
		execute(
			"\""
				+ path.getFile()
				+ File.separator
				+ "jakarta-ant-1.5.1"
				+ File.separator
				+ "bin"
				+ File.separator
				+ ANT
				+ "\" -buildfile \""
				+ buildFile
				+ "\" list");
	}

	protected void action_openWebService()
	{
		if (!checkConfiguration()) return;

		final WSWrapper wsw = (WSWrapper) list.getSelectedValue();
		if (wsw == null)
		{
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		JediPrefs.getHelpBrowser().setURL("http://localhost:8080/"
			+ wsw.getName()
			+ "-jaxrpc/"
			+ wsw.getName());
	}

	/**
	 * Edits the selected wrapper in place and needs no configured installation. Any answer other
	 * than YES leaves the wrapper unchanged, and changed values reach the descriptors only on the
	 * next writeFile call.
	 */
	protected void action_properties()
	{
		final WSWrapper wsw = (WSWrapper) list.getSelectedValue();
		if (wsw == null)
		{
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}
		
		propertiesRequester.setName(wsw.getName());
		propertiesRequester.setTitle(wsw.getTitle());
		propertiesRequester.setDescription(wsw.getDescription());
		propertiesRequester.setSessionTimeout(wsw.getSessionTimeout());

		if (propertiesRequester.request(parent) != JOptionPane.YES_OPTION) return;

		wsw.setName(propertiesRequester.getName());
		wsw.setTitle(propertiesRequester.getTitle());
		wsw.setDescription(propertiesRequester.getDescription());
		wsw.setSessionTimeout(propertiesRequester.getSessionTimeout());

		// The list model itself is unchanged, so a repaint is what makes the renderer show the
		// edited values.
		list.repaint();
	}

	/**
	 * Same checks and regeneration as action_deploy, in the same order, but runs the redeploy
	 * target.
	 */
	protected void action_redeploy()
	{
		if (!checkConfiguration()) return;

		final WSWrapper wsw = (WSWrapper) list.getSelectedValue();
		if (wsw == null)
		{
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		if (!Jedi.getCompilerFrame().isCompiled())
		{
			JReqTools.showError(parent, Helper.GRS("Errors.NotCompiled"));
			Jedi.getCompilerFrame().toFront();
			return;
		}

		String buildFile = writeFile(wsw, "build.xml");
		if (buildFile == null || writeFile(wsw, "web.xml") == null || writeFile(wsw, "jaxrpc-ri.xml") == null) return;

		execute(
			"\""
				+ path.getFile()
				+ File.separator
				+ "jakarta-ant-1.5.1"
				+ File.separator
				+ "bin"
				+ File.separator
				+ ANT 
				+ "\" -buildfile \""
				+ buildFile 
				+ "\" redeploy");
	}

	/**
	 * Rebuilds the list from scratch, replacing the previous wrapper objects with new ones. A
	 * top-level class qualifies only if it is an interface whose getExtends() value equals
	 * "Remote" and whose name ends in IF. For example, HelloIF extending Remote is listed, while
	 * an interface Hello, or a getExtends() value of java.rmi.Remote, is not.
	 */
	protected void action_refreshList()
	{
		Vector destination = new Vector();
		JediPackage[] packages =
			Jedi.getEditor().getProject().getPackages();
		for (int i = 0; i < packages.length; i++)
		{
			JediClass[] jediClasses =
				packages[i].getClasses().toArray(new JediClass[0]);
			for (int j = 0; j < jediClasses.length; j++)
			{
				if (jediClasses[j].isInnerClass()) continue;

				if (!jediClasses[j].isInterface()) continue;
				if (!jediClasses[j].getExtends().equals("Remote")) continue;
				if (!jediClasses[j].getName().endsWith("IF")) continue;

				destination.addElement(new WSWrapper(jediClasses[j]));
			}
		}

		list.setListData(destination);
		// Selecting the first entry lets the actions work without a click. An empty list leaves
		// nothing selected, so the actions then report Errors.SelectWebService.
		if (destination.size() > 0) list.setSelectedIndex(0);
	}

	/**
	 * Runs bin/startup.sh, or startup.bat on Windows, below the installation directory through
	 * execute. execute waits for that script process to exit before re-enabling the tabs.
	 */
	protected void action_startTomcat()
	{
		if (!checkConfiguration()) return;

		String script = path.getFile() + File.separator + "bin" + File.separator + "startup.sh";
		if (SwingUtils.isWindowsSystem())
		{
			script = path.getFile() + File.separator + "bin" + File.separator + "startup.bat";
		}
		execute("\"" + script + "\"");
	}

	/**
	 * Mirrors action_startTomcat with the shutdown script.
	 */
	protected void action_stopTomcat()
	{
		if (!checkConfiguration()) return;

		String script =
			path.getFile() + File.separator + "bin" + File.separator + "shutdown.sh";
		if (SwingUtils.isWindowsSystem())
		{
			script = path.getFile() + File.separator + "bin" + File.separator + "shutdown.bat";
		}
		execute("\"" + script + "\"");
	}

	/**
	 * Regenerates all three descriptors as deploy does, but makes no compile check, then runs the
	 * undeploy target.
	 */
	protected void action_undeploy()
	{
		if (!checkConfiguration()) return;

		final WSWrapper wsw = (WSWrapper) list.getSelectedValue();
		if (wsw == null)
		{
			JReqTools.showError(parent, Helper.GRS("Errors.SelectWebService"));
			return;
		}

		String buildFile = writeFile(wsw, "build.xml");
		if (buildFile == null || writeFile(wsw, "web.xml") == null || writeFile(wsw, "jaxrpc-ri.xml") == null) return;

		execute(
			"\""
				+ path.getFile()
				+ File.separator
				+ "jakarta-ant-1.5.1"
				+ File.separator
				+ "bin"
				+ File.separator
				+ ANT 
				+ "\" -buildfile \""
				+ buildFile 
				+ "\" undeploy");
	}

	/**
	 * Treats the path as valid only if conf/server.xml exists below it. Otherwise it switches to
	 * tab 0, the configuration tab added first in the constructor, and shows an error. Every
	 * caller returns at once on false.
	 */
	private boolean checkConfiguration()
	{
		File serverXML =
			new File(path.getFile(), "conf" + File.separator + "server.xml");
		if (serverXML.exists()) return true;

		tabbedPane.setSelectedIndex(0);

		JReqTools.showError(parent, Helper.GRS("Errors.NotConfigured"));

		return false;
	}

	/**
	 * Two-column grid: labels in column 0 at natural width (weightx 0) and fields in column 1
	 * taking all extra width. Rows 0 to 3 hold path, manager URL, user name and password. One
	 * constraints object is reused, which works because GridBagLayout copies the constraints on
	 * each add.
	 */
	private JPanel createPanel_Configuration()
	{
		final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		final JPanel resultPanel = new JPanel(new GridBagLayout());
		resultPanel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(new JLabel(Helper.GRS("JWSDP_1_1.Label.Path"), JLabel.LEFT), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(path, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(new JLabel(Helper.GRS("JWSDP_1_1.Label.ManagerUrl"), JLabel.LEFT), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(managerUrl, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(new JLabel(Helper.GRS("JWSDP_1_1.Label.Username"), JLabel.LEFT), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(username, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(new JLabel(Helper.GRS("JWSDP_1_1.Label.Password"), JLabel.LEFT), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(password, gridBagConstraints);
		
		return resultPanel;
	}

	/**
	 * Stacks the start, stop and list buttons in column 0, rows 0 to 2, all at natural width.
	 */
	private JPanel createPanel_ServerActions()
	{
		final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		final JPanel resultPanel = new JPanel(new GridBagLayout());
		resultPanel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(startTomcat, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(stopTomcat, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(listServices, gridBagConstraints);
		
		return resultPanel;
	}

	private JPanel createPanel_ServerLog()
	{
		final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		final JPanel resultPanel = new JPanel(new GridBagLayout());
		resultPanel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		
		resultPanel.add(new JScrollPane(wslog), gridBagConstraints);
		
		new Thread()
		{
			public void run()
			{
				try
				{
					BufferedReader in = new BufferedReader(new FileReader("/home/user/software/jwsdp-1.1/logs/launcher.server.log"));
					for(;;)
					{
						String s = in.readLine();
						if(s == null)
						{
							continue;
						}
						
						if (showLogEntries)
						{
							wslog.append(s + "\n");
						}
						else
						{
							sleep(1000);
						}
					}
				}
				catch (Exception e) 
				{
					LOGGER.error(e);
				}
			}
		}.start();
		
		return resultPanel;
	}


	/**
	 * The list spans rows 0 to 4 of column 0 and takes all spare width. Column 1 holds properties,
	 * refresh and open; column 2 holds deploy, undeploy and redeploy, with its last button in row
	 * 4. Empty filler panels with weighty 1 in row 3 push the buttons to the top.
	 */
	private JPanel createPanel_WebServiceActions()
	{
		final GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

		final JPanel resultPanel = new JPanel(new GridBagLayout());
		resultPanel.setBorder(UIPreferences.getInnerTabbedPaneBorder());
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 5;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		
		resultPanel.add(new JScrollPane(list), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(wsproperties, gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(refresh, gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(openWebService, gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		
		// Filler spanning rows 3 and 4 of column 1; it takes the spare height so the buttons above
		// keep their natural size.
		resultPanel.add(new JPanel(), gridBagConstraints);
		
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(deploy, gridBagConstraints);
		
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(undeploy, gridBagConstraints);
		
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(redeploy, gridBagConstraints);
		
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		
		// Filler in row 3 of column 2, between redeploy and the bottom button.
		resultPanel.add(new JPanel(), gridBagConstraints);
		
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		resultPanel.add(export, gridBagConstraints);
		
		return resultPanel;
	}

	/**
	 * Checks the configuration again, independent of the callers' own checks. The work runs on a
	 * new thread so waitFor does not block the Swing event thread. The tabs stay disabled for the
	 * duration, so no second command can be started from them.
	 */
	protected void execute(final String command)
	{
		if (!checkConfiguration()) return;

		showLogEntries = true;
		
		new Thread()
		{
			public void run()
			{
				SwingUtils.setEnabledRecursively(tabbedPane, false);

				try
				{
					output.setText("### Executing: " + command + " ###\n");

					// JediUtils.toCommandArray turns the quoted command string into the argument
					// array for Runtime.exec.
					Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(command));
					
					// Each stream is drained on its own thread. Reading only one could let the
					// other pipe fill up and stall the child, and then waitFor would never return.
					InputStreamRedirector errorRedirector =
						new InputStreamRedirector(process.getErrorStream(), output);
					errorRedirector.start();

					InputStreamRedirector outputRedirector =
						new InputStreamRedirector(process.getInputStream(), output);
					outputRedirector.start();

					int exitCode = process.waitFor();
					// Joining after waitFor makes sure all remaining output is appended before the
					// status line.
					errorRedirector.join();
					outputRedirector.join();

					// Exit code 0 counts as success; any other value prints the error line.
					if (exitCode == 0)
					{
						output.append("### Execution successful ###\n");
					}
					else
					{
						output.append("### Error while executing ###\n");
					}
				}
				catch (Exception exc)
				{
					// A failure to start the process or an interrupted wait lands here. The tabs
					// are still re-enabled below, because that call sits outside the try.
					JReqTools.showException(parent, exc);
				}
				
				SwingUtils.setEnabledRecursively(tabbedPane, true);
			}
		}.start();
	}

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.ws.WSControl#getClientJARFiles()
	 */
	public String[] getClientJARFiles()
	{
		// Reports no client JAR files for this server.
		return new String[0];
	}

	/* (non-Javadoc)
	 * @see de.melsatix.jedi.ws.WSControl#getComponent()
	 */
	public JComponent getComponent()
	{
		return this;
	}
	
	/**
	 * Prefix of every preference key registered in the constructor, so changing it changes all of
	 * those keys.
	 */
	public String getID()
	{
		return "JWSDP 1.1";
	}

	public String getName()
	{
		return "JWSDP 1.1";
	}

	/**
	 * Returns the raw text of the path field, not the File that the actions resolve paths against.
	 */
	public String getPath()
	{
		return path.getText();
	}

	/**
	 * Fills a template from WSDEFAULTS with values for this service and writes it to
	 * WSDIRECTORY/<service name>/<filename>. Returns that output path even if writing failed, and null if the template cannot be read. For
	 * a service named "Hello", build.xml goes to <home>/webservices/Hello/build.xml.
	 */
	protected String writeFile(final WSWrapper wsw, final String filename)
	{
		// The service name is the directory name, so a service renamed in action_properties is
		// written to a new directory. The mkdirs result is not checked; a missing directory shows
		// up later as a write exception.
		final File outputDir = new File(WSDIRECTORY, wsw.getName());
		outputDir.mkdirs();

		StringBuffer contents = new StringBuffer();

		try
		{
			// On a read error the exception is shown and null is returned; nothing is written.
			BufferedReader in =	new BufferedReader(new FileReader(new File(WSDEFAULTS, filename)));
			// Each line gets a \n again, whatever line endings the template used.
			for (;;)
			{
				String line = in.readLine();
				if (line == null) break;

				contents.append(line);
				contents.append("\n");
			}

			in.close();
		}
		catch (Exception exc)
		{
			JReqTools.showException(parent, exc);
			return null;
		}

		// Placeholders are replaced one after another in this fixed order. For example,
		// value="%WSNAME%" becomes value="Hello" for a service named Hello. Because the
		// replacement is sequential, a substituted value that contains a later placeholder is
		// replaced as well.
		String outputContents = contents.toString();
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSNAME%",
				wsw.getName());
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSTITLE%",
				wsw.getTitle());
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSDESCRIPTION%",
				wsw.getDescription());
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSINTERFACE%",
				wsw.getInterfaceClassName());
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSIMPLEMENTATION%",
				wsw.getImplementationClassName());
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSBASEDIR%",
				outputDir.toString());
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSMANAGERURL%",
				managerUrl.getText());
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSUSERNAME%",
				username.getText());
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSPASSWORD%",
				new String(password.getPassword()));
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSSOURCEDIRECTORY%",
				JediProject.sourcesDir.toString());
		outputContents =
			StringUtils.replace(
				outputContents,
				"%CLASSPATH%",
				Jedi.getCompiler().getClasspath(File.pathSeparator));
		// Builds one include element per project class, each followed by a newline and three tabs.
		// For example, com.x.Hello becomes <include name="com/x/Hello.java" /> on Unix.
		StringBuffer wsincludejava = new StringBuffer();
		String[] allClasses = Jedi.getEditor().getProject().getAllClassNames();
		for (int i = 0; i < allClasses.length; i++)
		{
			wsincludejava.append(
				"<include name=\""
					+ allClasses[i].replace('.', File.separatorChar)
					+ ".java\" />\n\t\t\t");
		}
		outputContents =
			StringUtils.replace(
				outputContents,
				"%WSINCLUDEJAVA%",
				wsincludejava.toString());

		// println adds one more line separator after the trailing \n left by the read loop. A
		// write failure is shown, but the path is still returned.
		File outputFile = new File(outputDir, filename);
		try
		{
			HPrintWriter out = new HPrintWriter(outputFile);
			out.println(outputContents);
			out.close();
		}
		catch (Exception exc)
		{
			JReqTools.showException(parent, exc);
		}

		return outputFile.toString();
	}
}
