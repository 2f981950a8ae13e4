package de.melsatix.jedi.ds;

import de.melsatix.jreqtools.ProgressTask;

/**
 * Dieses Objekt lädt ein %bez%-Projekt.
 */
public class JediProjectLoader extends ProgressTask implements MessageReceiver
{

	private static final org.apache.log4j.Logger LOGGER = org.apache.log4j.Logger
			.getLogger("de.melsatix.jedi.ds.JediProjectLoader");

	private String name = null;

	private String currentText = "";

	private JediProject project = null;

	private int current = 0;

	/**
	 * The default scale is 0 to 100 until setMaximum is called.
	 */
	private int maximum = 100;

	/**
	 * Erzeugt einen Loader für das Projekt mit dem übergebenen Namen.
	 * 
	 * @param name
	 *            Der Name des Projektes, das geladen werden soll.
	 */
	public JediProjectLoader(String name)
	{
		super();

		this.name = name;
	}

	public int getCurrent()
	{

		return current;
	}

	public String getCurrentText()
	{
		return currentText;
	}

	/**
	 * Gibt den Text zurück, der als Titel angezeigt werden soll, während das Laden seinen Fortschritt visualisiert.
	 */
	public String getDescriptionForTitle()
	{
		// The project name fills {0} of the title resource.
		return Helper.GRS("Project.Title", this.name);
	}

	public String getDescriptionMessage()
	{
		return Helper.GRS("Project.Message", this.name);
	}

	public int getMaximum()
	{
		return maximum;
	}

	/**
	 * Minimum ist 0.
	 */
	public int getMinimum()
	{
		return 0;
	}

	/**
	 * Gibt das geladene Projekt zurück, falls das Laden abgeschlossen ist.
	 */
	public JediProject getProject()
	{
		return project;
	}

	/**
	 * Ausführende Methode dieses ProgressTasks.
	 */
	public void run()
	{
		// The loader passes itself in as MessageReceiver, so loading can move the progress bar
		// through setCurrent, setMaximum and setCurrentText. Until this returns, getProject()
		// yields null.
		project = new JediProject(name, this);
	}

	public void setCurrent(int current)
	{
		this.current = current;
	}

	public void setCurrentText(String currentText)
	{
		this.currentText = currentText;
	}

	public void setMaximum(int maximum)
	{
		this.maximum = maximum;
	}

}
