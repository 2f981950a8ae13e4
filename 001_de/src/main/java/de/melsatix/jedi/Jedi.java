/*
 * Starts the Jedi IDE and holds the objects the whole application shares. Static field
 * initializers and a static block run first: they take a per-user lock file and configure Log4J.
 * main then builds the editor, the plugin manager, the project loader and the tip window in a
 * fixed order, updating the startup window as it goes. Most tool windows are static fields created
 * lazily by synchronized getters, while the editor, plugin manager, project manager and tip window
 * are assigned only in main. Actions are built once into one array and found by their Name value,
 * and exit saves preferences and the open project before ending the process.
 */
package de.melsatix.jedi;

import de.melsatix.jedi.actions.AbortCompilationOrProgram;
import de.melsatix.jedi.actions.About;
import de.melsatix.jedi.actions.AddAnnotation;
import de.melsatix.jedi.actions.AddClass;
import de.melsatix.jedi.actions.AddConstructor;
import de.melsatix.jedi.actions.AddEnumeration;
import de.melsatix.jedi.actions.AddIcon;
import de.melsatix.jedi.actions.AddImageLoader;
import de.melsatix.jedi.actions.AddInitializer;
import de.melsatix.jedi.actions.AddInnerClass;
import de.melsatix.jedi.actions.AddInnerEnumeration;
import de.melsatix.jedi.actions.AddInnerInterface;
import de.melsatix.jedi.actions.AddInterface;
import de.melsatix.jedi.actions.AddMethod;
import de.melsatix.jedi.actions.AddPackage;
import de.melsatix.jedi.actions.AddProperty;
import de.melsatix.jedi.actions.AddResourceLoader;
import de.melsatix.jedi.actions.AddToMethodWizard;
import de.melsatix.jedi.actions.BackupProject;
import de.melsatix.jedi.actions.CheckResources;
import de.melsatix.jedi.actions.CloseClassExplorerFrame;
import de.melsatix.jedi.actions.CloseCompilerFrame;
import de.melsatix.jedi.actions.CloseCompilerPrefsFrame;
import de.melsatix.jedi.actions.CloseExportDialog;
import de.melsatix.jedi.actions.CloseHelpBrowser;
import de.melsatix.jedi.actions.CloseImportDialog;
import de.melsatix.jedi.actions.CloseJarFinder;
import de.melsatix.jedi.actions.CloseJavaDocCompilerFrame;
import de.melsatix.jedi.actions.CloseMethodWizardFrame;
import de.melsatix.jedi.actions.CloseNotepadFrame;
import de.melsatix.jedi.actions.ClosePluginManagerFrame;
import de.melsatix.jedi.actions.CloseRuntimePrefsFrame;
import de.melsatix.jedi.actions.CloseSearchFrame;
import de.melsatix.jedi.actions.CloseSystemInformationFrame;
import de.melsatix.jedi.actions.CloseTipOfTheDayFrame;
import de.melsatix.jedi.actions.CloseWebServiceFrame;
import de.melsatix.jedi.actions.Compile;
import de.melsatix.jedi.actions.CopyClass;
import de.melsatix.jedi.actions.CopyMethod;
import de.melsatix.jedi.actions.CopyMethodToImplementingClasses;
import de.melsatix.jedi.actions.CopyPackage;
import de.melsatix.jedi.actions.CreateJavaDoc;
import de.melsatix.jedi.actions.DeleteAllCompiledClasses;
import de.melsatix.jedi.actions.DeleteClass;
import de.melsatix.jedi.actions.DeleteMethod;
import de.melsatix.jedi.actions.DeletePackage;
import de.melsatix.jedi.actions.FindImplementingClasses;
import de.melsatix.jedi.actions.FindLineInClass;
import de.melsatix.jedi.actions.FindSubClasses;
import de.melsatix.jedi.actions.HistoryNext;
import de.melsatix.jedi.actions.HistoryPrevious;
import de.melsatix.jedi.actions.LoadProject;
import de.melsatix.jedi.actions.NewProject;
import de.melsatix.jedi.actions.OpenClassExplorerFrame;
import de.melsatix.jedi.actions.OpenCompilationsFrame;
import de.melsatix.jedi.actions.OpenCompilerFrame;
import de.melsatix.jedi.actions.OpenCompilerPrefsFrame;
import de.melsatix.jedi.actions.OpenExportDialog;
import de.melsatix.jedi.actions.OpenHelpBrowser;
import de.melsatix.jedi.actions.OpenImportDialog;
import de.melsatix.jedi.actions.OpenJarFinder;
import de.melsatix.jedi.actions.OpenJavaDocCompilerFrame;
import de.melsatix.jedi.actions.OpenMethodWizardFrame;
import de.melsatix.jedi.actions.OpenNewView;
import de.melsatix.jedi.actions.OpenNotepadFrame;
import de.melsatix.jedi.actions.OpenPluginManagerFrame;
import de.melsatix.jedi.actions.OpenRuntimePrefsFrame;
import de.melsatix.jedi.actions.OpenSearchFrame;
import de.melsatix.jedi.actions.OpenSourceWizardFrame;
import de.melsatix.jedi.actions.OpenSystemInformationFrame;
import de.melsatix.jedi.actions.OpenTipOfTheDayFrame;
import de.melsatix.jedi.actions.OpenWebServiceFrame;
import de.melsatix.jedi.actions.Prefs_ContextMenu_Implements;
import de.melsatix.jedi.actions.Prefs_ContextMenu_Import;
import de.melsatix.jedi.actions.Prefs_ContextMenu_Parameters;
import de.melsatix.jedi.actions.Prefs_ContextMenu_ResultType;
import de.melsatix.jedi.actions.Prefs_ContextMenu_Throws;
import de.melsatix.jedi.actions.Prefs_DocumentationDirectories;
import de.melsatix.jedi.actions.Prefs_Editor;
import de.melsatix.jedi.actions.Prefs_HelpBrowser;
import de.melsatix.jedi.actions.Print;
import de.melsatix.jedi.actions.Quit;
import de.melsatix.jedi.actions.RemovePackage;
import de.melsatix.jedi.actions.RenameClass;
import de.melsatix.jedi.actions.RenameMethod;
import de.melsatix.jedi.actions.RenamePackage;
import de.melsatix.jedi.actions.RestoreProject;
import de.melsatix.jedi.actions.Run;
import de.melsatix.jedi.actions.Run2;
import de.melsatix.jedi.actions.SaveProject;
import de.melsatix.jedi.actions.SelectMainMethod;
import de.melsatix.jedi.actions.ShowAPIHelp;
import de.melsatix.jedi.actions.ShowAPIIndex;
import de.melsatix.jedi.actions.ShowHelpIndex;
import de.melsatix.jedi.actions.ShowTutorial;
import de.melsatix.jedi.actions.StartSourceWizard;
import de.melsatix.jedi.actions.Tools_OpenAxisTCPMonFrame;
import de.melsatix.jedi.actions.Tools_OpenChainsawFrame;
import de.melsatix.jedi.actions.Tools_OpenFindBugsFrame;
import de.melsatix.jedi.actions.Tools_OpenLumbermillFrame;
import de.melsatix.jedi.actions.Tools_OpenWSDDManagerFrame;
import de.melsatix.jedi.compiler.JavaCompiler;
import de.melsatix.jedi.compiler.JavaDocCompiler;
import de.melsatix.jedi.dialogs.ExportDialog;
import de.melsatix.jedi.dialogs.ImportDialog;
import de.melsatix.jedi.dialogs.ProjectManagerDialog;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.ds.JediProjectLoader;
import de.melsatix.jedi.editor.ClassBrowserHistory;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.jedi.frames.ClassExplorerFrame;
import de.melsatix.jedi.frames.CompilationsFrame;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jedi.frames.CompilerPrefsFrame;
import de.melsatix.jedi.frames.JarFinder;
import de.melsatix.jedi.frames.JavaDocCompilerFrame;
import de.melsatix.jedi.frames.MethodWizardFrame;
import de.melsatix.jedi.frames.NotepadFrame;
import de.melsatix.jedi.frames.PluginManagerFrame;
import de.melsatix.jedi.frames.RuntimePrefsFrame;
import de.melsatix.jedi.frames.SearchFrame;
import de.melsatix.jedi.frames.SystemInformationFrame;
import de.melsatix.jedi.frames.WebServiceFrame;
import de.melsatix.jedi.runtime.JavaRuntime;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.ProgressTracker;
import de.melsatix.jreqtools.TipOfTheDay;
import de.melsatix.swing.SwingUtils;
import de.melsatix.swing.UIStartupWindow;
import de.melsatix.system.ApplicationPreferences;
import de.melsatix.system.UIPreferences;

import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.WindowPresentation;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Only static members and a package-private empty constructor; all state is held in class-level
 * fields shared by every caller.
 */
public final class Jedi {
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.Jedi");
	private static final Hashtable resourceBundles = new Hashtable();
	/**
	 * The preferences name follows the jedi.runfrom system property, so a run started with that
	 * property keeps its settings apart from a normal run; the same switch picks the lock file
	 * name and the Log4J setup.
	 */
	private static final ApplicationPreferences appPrefs = new ApplicationPreferences(System.getProperty("jedi.runfrom") == null ? "Jedi" : "NewJedi");
	/**
	 * Installed as the process security manager in main, after the SDK check; the lock-file block
	 * and exit call setExit(true) on it before calling System.exit.
	 */
	final static JediSecurityManager jediSecurityManager = new JediSecurityManager();
	/**
	 * Holds the lastProject entry; main registers this table under the name Jedi through addPrefs,
	 * so it is handed to the application preferences together with the other registered objects.
	 */
	private static final Hashtable<String, String> prefs = new Hashtable<String, String>();
	/**
	 * Static initializers run in textual order, so this window and its icon are built before the
	 * lock-file block below runs; getApplicationIcon therefore needs JediPrefs.getRootDirectory to
	 * work during class initialization.
	 */
	private static final UIStartupWindow startupWindow = new UIStartupWindow(Jedi.getApplicationIcon());
	/**
	 * Assigned only in main, so getProjectManager returns null before startup reaches that point.
	 */
	private static ProjectManagerDialog projectManager = null;
	private static NotepadFrame notepad = null;
	private static WebServiceFrame wsframe = null;
	private static SystemInformationFrame information = null;
	private static MethodWizardFrame methodWizard = null;
	private static JavaDocCompilerFrame javadocFrame = null;
	private static RuntimePrefsFrame runtimePrefs = null;
	private static CompilerPrefsFrame compilerPrefs = null;
	private static CompilerFrame compiler = null;
	private static ClassExplorerFrame classExplorer = null;
	/**
	 * Assigned only in main; getEditor, exit and the import and export dialog getters read it, so
	 * calls made before main creates the editor see null.
	 */
	private static JediEditorFrame editor = null;
	/**
	 * Set only in main and not created lazily, unlike most frames here; getPluginManagerFrame
	 * returns null until then.
	 */
	private static PluginManagerFrame pluginManagerFrame = null;
	/**
	 * Set only in main after the project is loaded; getTipOfTheDayFrame returns null before that.
	 */
	private static TipOfTheDay tipOfTheDay = null;
	private static SearchFrame searchFrame = null;
	private static JarFinder jarFinder = null;
	private static CompilationsFrame compilationsFrame = null;

	/**
	 * Built together with helpBroker in getHelpBroker.
	 */
	private static HelpSet helpSet = null;

	/**
	 * Stays null if loading the help set fails, so the next getHelpBroker call tries again.
	 */
	private static HelpBroker helpBroker = null;

	private static ImportDialog importDialog = null;

	private static ExportDialog exportDialog = null;

	/**
	 * Filled once by initActions; the array order decides which action getAction finds first when
	 * two share a name.
	 */
	private static Action[] myActions = null;

	static {
		// a lock file in the user's home prevents a second running instance
		try {
			// createNewFile checks for the file and creates it in one atomic step, so when two
			// instances start together only one gets true. The file name follows the jedi.runfrom
			// switch, so the two launch modes lock separately.
			File f = new File(System.getProperty("user.home"), ".lock." + (System.getProperty("jedi.runfrom") == null ? "Jedi" : "NewJedi"));
			if (!f.createNewFile()) {
				JReqTools.showError(new JFrame(), Helper.GRS("Errors.LockFileFound", f.toString()));
				jediSecurityManager.setExit(true);
				System.exit(10);
			}
			// deleteOnExit removes the lock only when the JVM shuts down normally; a lock left
			// behind makes the next start show the LockFileFound error and exit with status 10.
			f.deleteOnExit();
		} catch (IOException e) {
			JReqTools.showException(new JFrame(), e);
			jediSecurityManager.setExit(true);
			System.exit(10);
		}

		// With jedi.runfrom set, events at DEBUG and above go to a socket appender on localhost,
		// port 4445, with location info. When log4j.configuration is set, setup is left to Log4J
		// and only a warning is printed.
		if (System.getProperty("jedi.runfrom") != null) {
			String s = System.getProperty("log4j.configuration");
			if (s == null) {
				System.out.println("Initializing Log4J for tcp/ip");
				Properties p = new Properties();
				p.put("log4j.rootLogger", "DEBUG, tcpip");
				p.put("log4j.appender.tcpip", "org.apache.log4j.net.SocketAppender");
				p.put("log4j.appender.tcpip.RemoteHost", "localhost");
				p.put("log4j.appender.tcpip.Port", "4445");
				p.put("log4j.appender.tcpip.LocationInfo", "true");
				PropertyConfigurator.configure(p);
			} else {
				System.err.println("WARNING: Log4J is configured using '" + s + "'");
			}
		} else {
			// In a normal run, WARN and above go to the console with a timestamp, level, thread
			// and category, unless log4j.configuration names a configuration for Log4J to use.
			String s = System.getProperty("log4j.configuration");
			if (s == null) {
				Properties p = new Properties();
				p.put("log4j.rootLogger", "WARN, stdout");
				p.put("log4j.appender.stdout", "org.apache.log4j.ConsoleAppender");
				p.put("log4j.appender.stdout.layout", "org.apache.log4j.PatternLayout");
				p.put("log4j.appender.stdout.layout.ConversionPattern", "%d %-5p [%t] %c - %m%n");
				PropertyConfigurator.configure(p);
			} else {
				System.err.println("Log4J is configured using '" + s + "'");
			}
		}
	}

	/**
	 * Package-private and empty; nothing in this class creates instances.
	 */
	Jedi() {
	}

	/**
	 * main registers the prefs table and the tip window this way, and getHelpBroker registers the
	 * help window; exit then calls appPrefs.save.
	 */
	public static final void addPrefs(String prefName, Object pref) {
		appPrefs.add(prefName, pref);
	}

	/**
	 * The presence of the system Java compiler is taken to mean a full SDK is running Jedi.
	 * Without it, the startup window is hidden, the error is shown and the process exits with
	 * status 10.
	 */
	private static void check4SDK() {
		if (javax.tools.ToolProvider.getSystemJavaCompiler() == null) {
			startupWindow.setVisible(false);
			JReqTools.showError((JFrame) null, Helper.GRS("Errors.NotUsingSDK"));
			System.exit(10);
		}
	}

	/**
	 * Prefers file1 and falls back to file2. If neither exists it shows an error naming file2 and
	 * still returns file2, so callers always get a path and must cope with a missing file
	 * themselves.
	 */
	private static String checkExists(String file1, String file2) {
		File f1 = new File(file1);
		if (f1.exists()) return file1;

		File f2 = new File(file2);
		if (f2.exists()) return file2;

		JReqTools.showError(new JFrame(), "Jedi.checkExists():\n\n" + Helper.GRS("Errors.FileNotFound") + " '" + file2 + "'.");
		return file2;
	}

	/**
	 * Order matters: preferences are saved first, then the editor's open project, then plugins are
	 * stopped, and only then is the security manager marked for exit before System.exit. It reads
	 * the editor directly, so it expects main to have created it.
	 */
	public static final void exit(int status) {
		appPrefs.save();
		JediProject project = Jedi.getEditor().getProject();
		if (project != null) {
			project.saveChanges();
		}
		Jedi.getPluginManagerFrame();
		PluginManagerFrame.stop();
		jediSecurityManager.setExit(true);
		System.exit(status);
	}

	/**
	 * Linear search on the Name value, building the action array on first use. An unknown name
	 * does not give null: it logs ActionNotFound and returns a new action that only logs the same
	 * message when fired, so menu wiring and invokeAction keep working. If names repeat, the first
	 * in array order wins.
	 */
	public static Action getAction(String actionName) {
		Action l = null;

		if (myActions == null) initActions();
		for (int i = 0; i < myActions.length; i++) {
			if (myActions[i].getValue("Name").equals(actionName)) {
				return myActions[i];
			}
		}

		final String error = Helper.GRS("Errors.ActionNotFound", actionName);
		LOGGER.error(error);

		l = new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				LOGGER.error(error);
			}
		};
		return l;
	}

	/**
	 * Returns the shared array itself, not a copy, so changing its entries changes what getAction
	 * finds.
	 */
	public static Action[] getActions() {
		if (myActions == null) initActions();
		return myActions;
	}

	/**
	 * Builds a new ImageIcon from data/logo_4.gif under the root directory on every call; it also
	 * runs during class initialization for the startup window.
	 */
	public static Icon getApplicationIcon() {
		return new ImageIcon(JediPrefs.getRootDirectory() + File.separator + "data" + File.separator + "logo_4.gif");
	}

	public static ApplicationPreferences getApplicationPreferences() {
		return appPrefs;
	}

	public static String getAuthor() {
		return "Alex Sample";
	}

	/**
	 * Created on first request and kept for the rest of the run; synchronized on the class so two
	 * threads cannot build two frames. The other synchronized getters in this class follow the
	 * same pattern.
	 */
	public static synchronized ClassExplorerFrame getClassExplorer() {
		if (classExplorer == null) classExplorer = new ClassExplorerFrame();
		return classExplorer;
	}

	public static synchronized CompilationsFrame getCompilationsFrame() {
		if (compilationsFrame == null) compilationsFrame = new CompilationsFrame();
		return compilationsFrame;
	}

	/**
	 * The compiler belongs to the compiler preferences frame, so asking for it creates that frame
	 * if it does not exist yet; getRuntime and getJavaDocCompiler work the same way with their
	 * frames.
	 */
	public static JavaCompiler getCompiler() {
		return getCompilerPrefsFrame().getCompiler();
	}

	/**
	 * Unlike the other lazy getters, the first creation also applies the editor preferences
	 * through Prefs_Editor.setPrefs, which main calls again after loading the project.
	 */
	public static synchronized CompilerFrame getCompilerFrame() {
		if (compiler == null) {
			compiler = new CompilerFrame();
			Prefs_Editor.setPrefs();
		}
		return compiler;
	}

	public static synchronized CompilerPrefsFrame getCompilerPrefsFrame() {
		if (compilerPrefs == null) compilerPrefs = new CompilerPrefsFrame();
		return compilerPrefs;
	}

	/**
	 * For "x.txt" this tries the home directory's data/x.txt first, then data/x.txt under the root
	 * directory, so a per-user copy overrides the installed one.
	 */
	public static String getContextMenuFile(String fileName) {
		String name = JediPrefs.getHomeDirectory() + File.separator + "data" + File.separator + fileName;
		return checkExists(name, JediPrefs.getRootDirectory() + File.separator + "data" + File.separator + fileName);
	}

	public static String getCopyright() {
		return Helper.GRS("Copyright");
	}

	public static String getEMail() {
		return "info@jedi.example";
	}

	/**
	 * Null until main creates the editor.
	 */
	public static JediEditorFrame getEditor() {
		return editor;
	}

	public static synchronized ExportDialog getExportDialog() {
		if (exportDialog == null) exportDialog = new ExportDialog(Jedi.getEditor());
		return exportDialog;
	}

	/**
	 * Loads doc/help/jedi.hs under the root directory once. For a DefaultHelpBroker it creates the
	 * help window in the UI font and registers it under Jedi.Help.Window. Exceptions are printed
	 * and logged: if the help set cannot be loaded it returns null, but a failure after the broker
	 * exists still returns that broker.
	 */
	public static synchronized HelpBroker getHelpBroker() {
		if (helpBroker == null) {
			try {
				File hsFile = new File(JediPrefs.getRootDirectory(), "doc" + File.separator + "help" + File.separator + "jedi.hs");
				helpSet = new HelpSet(null, hsFile.toURI().toURL());
				helpBroker = helpSet.createHelpBroker();
				if (helpBroker instanceof DefaultHelpBroker) {
					WindowPresentation wp = ((DefaultHelpBroker) helpBroker).getWindowPresentation();
					wp.setFont(UIPreferences.getFont());
					wp.createHelpWindow();
					Jedi.addPrefs("Jedi.Help.Window", wp.getHelpWindow());
				} else {
					LOGGER.error("the help broker found is not a DefaultHelpBroker");
				}
			} catch (Exception e) {
				e.printStackTrace(System.err);
				LOGGER.error(e);
			}
		}
		return helpBroker;
	}

	/**
	 * The path is resolved relative to this class's package, so "x.gif" is looked up as
	 * de/melsatix/jedi/icons/x.gif. Returns null when the resource is missing or cannot be
	 * read.
	 */
	public static Icon getIcon(String fileName) {
		try {
			Class<?> thisClass = Class.forName("de.melsatix.jedi.Jedi");
			InputStream asStream = thisClass.getResourceAsStream("icons/" + fileName);
			if (asStream == null) {
				LOGGER.error("[ERROR in method " + thisClass.getName() + ".getIcon(): Can't load icon '" + fileName + "']");
				return null;
			}
			// The whole resource is copied into memory and the icon is built from the byte array.
			BufferedInputStream in = new BufferedInputStream(asStream);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			byte[] buffer = new byte[1024];
			int len;

			// For a non-empty buffer, read returns -1 only at the end of the stream, so the > 0
			// test ends the loop there.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.flush();
			buffer = out.toByteArray();
			return new ImageIcon(buffer);
		} catch (Exception e) {
			LOGGER.error(e);
			return null;
		}
	}

	/**
	 * Shares the importDialog field with getImportFrame, so both methods return the same dialog,
	 * built with the editor as its owner.
	 */
	public static synchronized ImportDialog getImportDialog() {
		if (importDialog == null) importDialog = new ImportDialog(Jedi.getEditor());
		return importDialog;
	}

	/**
	 * Same lazy dialog as getImportDialog.
	 */
	public static synchronized ImportDialog getImportFrame() {
		if (importDialog == null) importDialog = new ImportDialog(Jedi.getEditor());
		return importDialog;
	}

	public static synchronized SystemInformationFrame getInformationFrame() {
		if (information == null) information = new SystemInformationFrame();
		return information;
	}

	public static synchronized JarFinder getJarFinder() {
		if (jarFinder == null) jarFinder = new JarFinder();
		return jarFinder;
	}

	public static JavaDocCompiler getJavaDocCompiler() {
		return Jedi.getJavaDocCompilerFrame().getJavaDocCompiler();
	}

	public static synchronized JavaDocCompilerFrame getJavaDocCompilerFrame() {
		if (javadocFrame == null) javadocFrame = new JavaDocCompilerFrame();
		return javadocFrame;
	}

	/**
	 * Falls back to Project1 when setLastProject has stored nothing in the prefs table.
	 */
	public static String getLastProject() {
		String lastProject = (String) prefs.get("lastProject");
		if (lastProject == null) lastProject = "Project1";
		return lastProject;
	}

	public static synchronized MethodWizardFrame getMethodWizard() {
		if (methodWizard == null) methodWizard = new MethodWizardFrame();
		return methodWizard;
	}

	public static int getMinorVersion() {
		return 3;
	}

	public static synchronized NotepadFrame getNotepad() {
		if (notepad == null) notepad = new NotepadFrame();
		return notepad;
	}

	/**
	 * Not lazy and not synchronized; it only returns the frame main created, or null before that.
	 */
	public static PluginManagerFrame getPluginManagerFrame() {
		return pluginManagerFrame;
	}

	public static ProjectManagerDialog getProjectManager() {
		return projectManager;
	}

	public static int getRevision() {
		return 2;
	}

	public static JavaRuntime getRuntime() {
		return getRuntimePrefsFrame().getRuntime();
	}

	public static synchronized RuntimePrefsFrame getRuntimePrefsFrame() {
		if (runtimePrefs == null) runtimePrefs = new RuntimePrefsFrame();
		return runtimePrefs;
	}

	public static synchronized SearchFrame getSearchFrame() {
		if (searchFrame == null) searchFrame = new SearchFrame();
		return searchFrame;
	}

	public static TipOfTheDay getTipOfTheDayFrame() {
		return tipOfTheDay;
	}

	/**
	 * Tries a file for the default locale's language first, such as data/TipOfTheDay_de for
	 * German, then data/TipOfTheDay. With neither, it returns one built-in message, so the tip
	 * window always gets at least one tip.
	 */
	private static final String[] getTips() {
		String language = Locale.getDefault().getLanguage();

		File f = new File(JediPrefs.getRootDirectory() + File.separator + "data" + File.separator + "TipOfTheDay" + "_" + language);
		if (!f.exists()) {
			f = new File(JediPrefs.getRootDirectory() + File.separator + "data" + File.separator + "TipOfTheDay");
			if (!f.exists()) return new String[] {"No Tips available, sorry."};
		}

		Vector<String> tips = new Vector<String>();
		try {
			BufferedReader br = new BufferedReader(new FileReader(f));
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are trimmed; blank lines and lines starting with # are skipped, and each
				// literal backslash-n becomes a line break. For example, "  Press F1\nfor help "
				// gives two lines of text.
				line = line.trim();
				if (!line.startsWith("#") && line.length() != 0) tips.addElement(JediUtils.replaceInString(line, "\\n", "\n"));
			}
			br.close();
		} catch (Exception e) {
			tips.addElement(e.toString());
		}

		String[] sa = new String[tips.size()];
		tips.copyInto(sa);
		return sa;
	}

	public static int getVersion() {
		return 4;
	}

	public static String getVersionString() {
		return Jedi.getVersion() + "." + Jedi.getRevision() + "." + Jedi.getMinorVersion();
	}

	public static synchronized WebServiceFrame getWebServiceFrame() {
		if (wsframe == null) wsframe = new WebServiceFrame();
		return wsframe;
	}

	/**
	 * Builds the action set once; it is reached lazily through getAction or getActions and reports
	 * progress on the startup window.
	 */
	private static void initActions() {
		startupWindow.setMessage(Helper.GRS("JediStartupMessage.InitializingActions"));

		myActions = new Action[] {new OpenJarFinder(), new CloseJarFinder(), new AbortCompilationOrProgram(), new About(),
				new AddClass(), new AddConstructor(), new AddIcon(), new AddImageLoader(), new AddInitializer(),
				new AddInnerClass(), new AddInnerInterface(), new AddInterface(), new AddAnnotation(), new AddEnumeration(),
				new AddInnerEnumeration(), new AddMethod(), new AddPackage(), new AddProperty(), new AddResourceLoader(),
				new AddToMethodWizard(), new BackupProject(), new CheckResources(), new CloseClassExplorerFrame(),
				new CloseCompilerFrame(), new CloseCompilerPrefsFrame(), new CloseExportDialog(), new CloseHelpBrowser(),
				new CloseImportDialog(), new CloseJavaDocCompilerFrame(), new CloseMethodWizardFrame(), new CloseNotepadFrame(),
				new ClosePluginManagerFrame(), new CloseRuntimePrefsFrame(), new CloseSearchFrame(),
				new CloseSystemInformationFrame(), new CloseTipOfTheDayFrame(), new CloseWebServiceFrame(), new Compile(),
				new CopyClass(), new CopyMethod(), new CopyMethodToImplementingClasses(), new CopyPackage(), new CreateJavaDoc(),
				new DeleteAllCompiledClasses(), new DeleteClass(), new DeleteMethod(), new DeletePackage(),
				new FindImplementingClasses(), new FindSubClasses(), new FindLineInClass(), new HistoryNext(),
				new HistoryPrevious(), new LoadProject(), new NewProject(), new OpenClassExplorerFrame(), new OpenCompilerFrame(),
				new OpenCompilationsFrame(), new OpenCompilerPrefsFrame(), new OpenExportDialog(), new OpenHelpBrowser(),
				new OpenImportDialog(), new OpenJavaDocCompilerFrame(), new OpenMethodWizardFrame(), new OpenNewView(),
				new OpenNotepadFrame(), new OpenPluginManagerFrame(), new OpenRuntimePrefsFrame(), new OpenSearchFrame(),
				new OpenSourceWizardFrame(), new OpenSystemInformationFrame(), new OpenTipOfTheDayFrame(),
				new OpenWebServiceFrame(), new Prefs_ContextMenu_Implements(), new Prefs_ContextMenu_Import(),
				new Prefs_ContextMenu_Parameters(), new Prefs_ContextMenu_ResultType(), new Prefs_ContextMenu_Throws(),
				new Prefs_DocumentationDirectories(), new Prefs_Editor(), new Prefs_HelpBrowser(), new Print(), new Quit(),
				new RemovePackage(), new RenameClass(), new RenameMethod(), new RenamePackage(), new RestoreProject(),
				new Run(), new Run2(), new SaveProject(), new SelectMainMethod(), new ShowAPIHelp(), new ShowAPIIndex(),
				new ShowHelpIndex(), new ShowTutorial(), new StartSourceWizard(), new Tools_OpenLumbermillFrame(),
				new Tools_OpenAxisTCPMonFrame(), new Tools_OpenChainsawFrame(), new Tools_OpenFindBugsFrame(),
				new Tools_OpenWSDDManagerFrame()};
	}

	/**
	 * Fires the action with a null event, so actions started this way must not depend on the
	 * event; an unknown name only logs an error.
	 */
	public static void invokeAction(String action) {
		Action al = getAction(action);
		al.actionPerformed(null);
	}

	/**
	 * Checks the field instead of calling getClassExplorer, so asking about visibility never
	 * creates the frame.
	 */
	public static boolean isClassExplorerVisible() {
		if (classExplorer == null) return false;
		return classExplorer.isVisible();
	}

	public static void main(String[] args) {
		final Runnable hideStartupWindow;
		JediProjectLoader l;

		// Each step below first sets a startup message, so the window shows which step is running.
		SwingUtils.centerOnPrimaryDisplay(Jedi.startupWindow);

		startupWindow.setMessage(Helper.GRS("JediStartupMessage.InitPrefs"));
		UIPreferences.init("Jedi");

		startupWindow.setMessage(Helper.GRS("JediStartupMessage.Check4SDK"));
		// Runs before the security manager is installed and before any frame is built; without a
		// system compiler the process exits here.
		Jedi.check4SDK();

		Jedi.addPrefs("Jedi", Jedi.prefs);

		// Installed only after the preference and SDK steps.
		System.setSecurityManager(jediSecurityManager);

		startupWindow.setMessage(Helper.GRS("JediStartupMessage.CreatingEditor"));
		editor = new JediEditorFrame();

		startupWindow.setMessage(Helper.GRS("JediStartupMessage.ActivateHistory"));
		// The class history is set up after the editor exists and before the editor is shown.
		ClassBrowserHistory.init();

		startupWindow.setMessage(Helper.GRS("JediStartupMessage.OpeningBrowser"));
		editor.setVisible(true);

		startupWindow.setMessage(Helper.GRS("JediStartupMessage.StartingPluginManager"));
		// The plugin manager is started before addPluginActions, so the editor can add the
		// plugins' actions to its own.
		Jedi.pluginManagerFrame = new PluginManagerFrame();
		PluginManagerFrame.start();
		editor.addPluginActions();

		hideStartupWindow = new Runnable() {
			public void run() {
				Jedi.startupWindow.setVisible(false);
			}
		};

		try {
			// Hides the startup window on the event thread and waits for that; a failure is only
			// logged and startup goes on.
			SwingUtilities.invokeAndWait(hideStartupWindow);
		} catch (Exception e) {
			LOGGER.error(e);
		}

		Jedi.projectManager = new ProjectManagerDialog(Jedi.getEditor());
		// The project chooser is shown only in a normal run; with jedi.runfrom set, the name is
		// read from the dialog without showing it.
		if (System.getProperty("jedi.runfrom") == null) projectManager.setVisible(true);

		l = new JediProjectLoader(projectManager.getProjectName());
		// The loader runs under a ProgressTracker attached to the editor, which shows the loader's
		// title and message.
		new ProgressTracker(l.getDescriptionForTitle(), l.getDescriptionMessage(), l).start(editor);

		final JediProjectLoader loader = l;
		Runnable setProjectTask = new Runnable() {
			public void run() {
				Jedi.editor.setProject(loader.getProject());
			}
		};
		try {
			// The project is handed to the editor on the event thread, and main waits so the
			// editor preferences below are applied to the loaded project.
			SwingUtilities.invokeAndWait(setProjectTask);
		} catch (Exception e) {
			LOGGER.error(e);
		}

		Prefs_Editor.setPrefs();

		// The tip window starts at index 0 with the tips from getTips. It is registered with the
		// preferences before its index is moved forward by one, and it is shown only when
		// getShowNextTime is true.
		Jedi.tipOfTheDay = new TipOfTheDay(Helper.GRS("TipOfTheDay.Title"), Jedi.getTips(), 0, true);
		Jedi.addPrefs("Jedi.TipOfTheDay", Jedi.tipOfTheDay);
		Jedi.tipOfTheDay.setTip(Jedi.tipOfTheDay.getTip() + 1);
		if (Jedi.tipOfTheDay.getShowNextTime()) Jedi.tipOfTheDay.setVisible(true);
	}

	/**
	 * Stored in the prefs table that main registers under the name Jedi; getLastProject reads it
	 * back.
	 */
	public static void setLastProject(String projectName) {
		prefs.put("lastProject", projectName);
	}
}
