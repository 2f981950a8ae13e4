package de.melsatix.jedi.ds;

import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.ProgressTask;

import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;

/**
 * Dieses Objekt speichert ein %bez%-Projekt in ein anderes Verzeichnis.
 */
public class JediProjectSaver extends ProgressTask
{

	private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger
			.getLogger("de.melsatix.jedi.ds.JediProjectSaver");

	// Aktueller Text des Fortschrittsbalkens
	String currentText = "";

	// Aktueller Wert des Fortschrittsbalkens
	int current = 0;

	private int maximum = 100;

	private JediProject project = null;

	private File dir = null;

	private JDialog parent = null;

	/**
	 * Defaults: start scripts, makefile and JavaDoc export are on; manifest, copying libraries and
	 * clearing the target directory are off.
	 */
	boolean createStartScripts = true;

	boolean createMakefile = true;

	boolean createManifest = false;

	protected boolean copyJars = false;

	protected boolean delete = false;

	protected boolean exportJavaDoc = true;

	/**
	 * The project must not be null, since run() asks it for its class count first. The parent
	 * dialog is the owner of any error messages.
	 */
	public JediProjectSaver(JDialog parent, JediProject project, File dir)
	{
		super();

		this.parent = parent;
		this.project = project;
		this.dir = dir;
	}

	/**
	 * Wenn <tt>true</tt>, werden beim Export die referenzierten Java-Libraries in das Verzeichnis gespeichert.
	 * Andernfalls werden Verweise auf vorhandene Libraries gespeichert. Im letzteren Falle ist es zwingend notwendig,
	 * dass die Libraries später nicht umbenannt oder verschoben werden!
	 */
	public boolean getCopyJars()
	{
		return copyJars;
	}

	/**
	 * Wenn <tt>true</tt>, wird ein Makefile generiert.
	 * 
	 * @return boolean
	 */
	public boolean getCreateMakefile()
	{
		return createMakefile;
	}

	public boolean getCreateManifest()
	{
		return createManifest;
	}

	/**
	 * Wenn <tt>true</tt>, werden Startscripts generiert.
	 * 
	 * @return Wenn true, werden Startscripts generiert.
	 */
	public boolean getCreateStartScripts()
	{
		return createStartScripts;
	}

	/**
	 * Aktueller Wert des Fortschrittsbalkens
	 */
	public int getCurrent()
	{
		return current;
	}

	/**
	 * Aktueller Text des Fortschrittsbalkes
	 */
	public String getCurrentText()
	{
		return currentText;
	}

	/**
	 * Wenn <tt>true</tt>, dann wird das Zielverzeichnis vor dem Export gelöscht.
	 */
	public boolean getDelete()
	{
		return delete;
	}

	/**
	 * Höchster Wert, der beim Fortschrittsbalken erreicht wird.
	 */
	public int getMaximum()
	{
		return maximum;
	}

	/**
	 * Kleinster Wert beim Fortschrittsbalken.
	 */
	public int getMinimum()
	{
		return 0;
	}

	/**
	 * Wenn <tt>true</tt>, wird bei Export von Klassen auch die JavaDoc exportiert. Andernfalls wird sie ausgelassen.
	 */
	public boolean isExportJavaDoc()
	{
		return exportJavaDoc;
	}

	/**
	 * Ausführende Methode dieses ProgressTasks.
	 */
	public void run()
	{

		// Scale the progress bar to the class count before export begins.
		maximum = project.countClasses();

		try
		{
			int exportMode = this.exportJavaDoc ? JediProject.EXPORT_COMPLETE_PACKAGE
					: JediProject.EXPORT_COMPLETE_PACKAGE_WITHOUT_JAVADOC;
			boolean ok = project.export(this.dir, exportMode, this);
			// A false result shows a generic error on the parent dialog; an IOException shows its
			// own details. Neither is rethrown, so run() ends normally after either failure.
			if (!ok)
			{
				JReqTools.showError(this.parent, Helper.GRS("Project.Error2"));
			}
		}
		catch (IOException e)
		{
			JReqTools.showException(this.parent, e);
		}

	}
	
	/**
	 * Wenn <tt>true</tt>, werden beim Export die referenzierten Java-Libraries in das Verzeichnis gespeichert.
	 * Andernfalls werden Verweise auf vorhandene Libraries gespeichert. Im letzteren Falle ist es zwingend notwendig,
	 * dass die Libraries später nicht umbenannt oder verschoben werden!
	 */
	public void setCopyJars(boolean copyJars)
	{
		this.copyJars = copyJars;
	}

	public void setCreateMakefile(boolean createMakefile)
	{
		this.createMakefile = createMakefile;
	}

	public void setCreateManifest(boolean createManifest)
	{
		this.createManifest = createManifest;
	}

	public void setCreateStartScripts(boolean createStartScripts)
	{
		this.createStartScripts = createStartScripts;
	}

	public void setDelete(boolean delete)
	{
		this.delete = delete;
	}

	public void setExportJavaDoc(boolean exportJavaDoc)
	{
		this.exportJavaDoc = exportJavaDoc;
	}

}
