package de.melsatix.jedi.runtime;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HTextField;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class Java2SDK15Runtime extends JPanel implements JavaRuntime {

	private static final Logger LOGGER = Logger
			.getLogger("de.melsatix.jedi.runtime.Java2SDK15Runtime");

	public static final String ID = "Java2SDK15";

	public static final String PREFIX = "Java2SDK15Runtime";

	/**
	 * Non-null while a started program is being waited for.
	 */
	private Process runProcess = null;

	/**
	 * The default VM path depends on the platform; the user can change it in the panel.
	 */
	private HFileString vm = new HFileString(SwingUtils.isWindowsSystem() ? "C:\\jdk1.5.0\\bin\\java.exe"
			: "/opt/jdk1.5.0/bin/java");

	private HTextField options = new HTextField();

	private HTextField arguments = new HTextField();

	private HComboBox dataModel = new HComboBox(new String[] { "", "32 bit", "64 bit" });

	private HComboBox vmType = new HComboBox(new String[] { "", "client", "server" });

	private HComboBox verbose = new HComboBox(new String[] { "off", "on", ":class", ":gc", ":jni" });

	private HComboBox assertions = new HComboBox(new String[] { "", "enable", "disable" });

	private HComboBox systemAssertions = new HComboBox(new String[] { "", "enable", "disable" });

	/**
	 *  Builds the option panel and registers the VM path preference
	 */
	public Java2SDK15Runtime() {
		super(new GridBagLayout());
		GridBagConstraints c;
		c = UIPreferences.getGridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK15Runtime.Label1"), SwingConstants.LEFT), c);
		c.gridx = 1;
		c.gridy = 0;
		// The VM path, options and arguments span two columns with weightx 1.0 so they take the
		// spare width; combo boxes use one column.
		c.gridwidth = 2;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(vm, c);
		
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK15Runtime.Label8"), SwingConstants.LEFT), c);
		c.gridx = 1;
		c.gridy = 1;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(dataModel, c);
		
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK15Runtime.Label2"), SwingConstants.LEFT), c);
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(vmType, c);
		
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK15Runtime.Label3"), SwingConstants.LEFT), c);
		c.gridx = 1;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(verbose, c);
		
		c.gridx = 0;
		c.gridy = 4;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK15Runtime.Label4"), SwingConstants.LEFT), c);
		c.gridx = 1;
		c.gridy = 4;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(assertions, c);
		
		c.gridx = 0;
		c.gridy = 5;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK15Runtime.Label5"), SwingConstants.LEFT), c);
		c.gridx = 1;
		c.gridy = 5;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(systemAssertions, c);
		
		c.gridx = 0;
		c.gridy = 6;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK15Runtime.Label6"), SwingConstants.LEFT), c);
		c.gridx = 1;
		c.gridy = 6;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(options, c);
		
		c.gridx = 0;
		c.gridy = 7;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new JLabel(Helper.GRS("Java2SDK15Runtime.Label7"), SwingConstants.LEFT), c);
		c.gridx = 1;
		c.gridy = 7;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(arguments, c);
		
		// The VM path is registered as a preference of its own instead of being kept in the
		// project properties.
		Jedi.addPrefs("Java2SDK15Runtime.VM", vm);
	}

	/**
	 *  Kills the running program, if any
	 */
	public void abortProgram() {
		// Does nothing when no program is running.
		Process process = runProcess;
		if (process != null) {
			process.destroy();
		}
	}

	/**
	 *  Stores the current panel values in the project properties
	 */
	public void changeValues() {
		JediProject project = Jedi.getEditor().getProject();
		// Combo boxes are stored by index, so reordering their items changes the meaning of values
		// already saved in projects. The VM path is not stored here.
		project.putProperty(PREFIX + ".Options", options.getText());
		project.putProperty(PREFIX + ".Arguments", arguments.getText());
		project.putProperty(PREFIX + ".DataModel", "" + dataModel.getSelectedIndex());
		project.putProperty(PREFIX + ".VMType", "" + vmType.getSelectedIndex());
		project.putProperty(PREFIX + ".Verbose", "" + verbose.getSelectedIndex());
		
		project.putProperty(PREFIX + ".Assertions", "" + assertions.getSelectedIndex());
		project.putProperty(PREFIX + ".SystemAssertions", "" + systemAssertions.getSelectedIndex());
	}

	/**
	 *  Gets the arguments attribute of the Java2SDK15Runtime object
	 *
	 *@return    The arguments value
	 */
	public String getArguments() {
		return arguments.getText();
	}

	/**
	 *  Gets the binary attribute of the Java2SDK15Runtime object
	 *
	 *@return    The binary value
	 */
	public String getBinary() {
		return vm.getText();
	}

	/**
	 *  Gets the classpath attribute of the Java2SDK15Runtime object
	 *
	 *@return    The classpath value
	 */
	public String getClasspath(String pathSeparator) {
		// Shares the classpath of the compiler with ID "Java2SDK15", so running and compiling use
		// the same classpath.
		return Jedi.getCompilerPrefsFrame().getCompiler("Java2SDK15").getClasspath(
				pathSeparator);
	}

	/**
	 *  Gets the iD attribute of the Java2SDK15Runtime object
	 *
	 *@return    The iD value
	 */
	public String getID() {
		return ID;
	}

	/**
	 *  Gets the name attribute of the Java2SDK15Runtime object
	 *
	 *@return    The name value
	 */
	public String getName() {
		return Helper.GRS("Java2SDK15Runtime.Name");
	}

	/**
	 *  Gets the optionPanel attribute of the Java2SDK15Runtime object
	 *
	 *@return    The optionPanel value
	 */
	public JPanel getOptionPanel() {
		// The panel itself serves as the option panel.
		return this;
	}

	/**
	 * Gets the options attribute of the Java2SDK15Runtime object
	 * 
	 * @return The options value
	 */
	public String getOptions() {
		StringBuffer sb = new StringBuffer();
		// Index 0 of every combo box adds no flag, leaving the VM default. Cases must follow the
		// order of the combo items.
		switch (dataModel.getSelectedIndex()) {
			case 1:
				sb.append("-d32 ");
				break;
			case 2:
				sb.append("-d64 ");
				break;
		} // end of switch
		
		switch (vmType.getSelectedIndex()) {
			case 1:
				sb.append("-client ");
				break;
			case 2:
				sb.append("-server ");
				break;
		} // end of switch
		
		switch (verbose.getSelectedIndex()) {
			case 1:
				sb.append("-verbose ");
				break;
			case 2:
				sb.append("-verbose:class ");
				break;
			case 3:
				sb.append("-verbose:gc ");
				break;
			case 4:
				sb.append("-verbose:jni ");
				break;
		} // end of switch
		
		switch (assertions.getSelectedIndex()) {
			case 1:
				sb.append("-ea ");
				break;
			case 2:
				sb.append("-da ");
				break;
		} // end of switch
		
		switch (systemAssertions.getSelectedIndex()) {
			case 1:
				sb.append("-esa ");
				break;
			case 2:
				sb.append("-dsa ");
				break;
		} // end of switch
		
		// Each flag ends with a space so the free-text options can follow directly. Example: 64
		// bit, server and enable give "-d64 -server -ea -Xmx256m" for options "-Xmx256m".
		sb.append(options.getText());
		return sb.toString();
	}

	/**
	 *  Gets the shortDescription attribute of the Java2SDK15Runtime object
	 *
	 *@return    The shortDescription value
	 */
	public String getShortDescription() {
		return Helper.GRS("Java2SDK15Runtime.Short");
	}

	/**
	 *  Runs the program
	 *
	 *@param  m  The method whose class is started
	 *@return    The exit value of the program, -1 on failure, 0 if the VM is missing
	 */
	public int runProgram(JediMethod m) {
		// No process is started when the configured VM path does not exist; the caller gets 0.
		if (!FileUtils.doesExist(vm.getText())) {
			JReqTools.showError(Jedi.getEditor(), Helper.GRS("Java2SDK15Runtime.Error1", vm
					.getText()));
			return 0;
		}

		Jedi.getEditor().getProject();
		// Stays -1 when exec or waitFor throws, since exitCode is only assigned after the process
		// has ended.
		int exitCode = -1;
		StringBuffer buf = new StringBuffer(2000);
		buf.append(vm.getText());
		buf.append(" " + getOptions());
		buf.append(" -Djedi.runfrom=1 -Djedi.directory=\"" + JediPrefs.getHomeDirectory() + "\"");
		
		buf.append(" -classpath ");
		// The compile directory comes first, so its classes are found before same-named ones on
		// the compiler classpath, e.g. "/proj/classes:/lib/a.jar".
		buf.append("\""
				+ JediProject.compileDir.getAbsolutePath()
				+ File.pathSeparatorChar
				+ Jedi.getCompilerPrefsFrame().getCompiler("Java2SDK15")
						.getClasspath(File.pathSeparator) + "\"");
		
		// The started class is the parent of the given method, named by its full name.
		buf.append(" \"" + m.getParent().getFullName() + "\"");
		buf.append(" " + getArguments());

		try {
			CompilerFrame.log("Executing '" + buf + "'");
			
			runProcess = Runtime.getRuntime().exec(JediUtils.toCommandArray(buf));
			
			// Both output streams are drained on their own threads before waitFor, because a child
			// that fills an unread pipe can block, and waitFor would then never return.
			new Java11Runtime.OutputFetcher(new BufferedReader(new InputStreamReader(runProcess.getInputStream()))).start();
			new Java11Runtime.ErrorFetcher(new BufferedReader(new InputStreamReader(runProcess.getErrorStream()))).start();
			
			// runProcess stays set while waiting so that abortProgram, called from another thread,
			// can destroy the child; waitFor then returns.
			runProcess.waitFor();
			exitCode = runProcess.exitValue();
			
			// Cleared only after a normal exit; if exec or waitFor throws, the field keeps its
			// last value.
			runProcess = null;
		} catch (Exception e2) {
			JReqTools.showException(Jedi.getEditor(), e2);
		}
		return exitCode;
	}

	/**
	 *  Sets the arguments attribute of the Java2SDK15Runtime object
	 *
	 *@param  s  The new arguments value
	 */
	public void setArguments(String s) {
		arguments.setText(s);
		// Writes all panel values back to the project, not only the arguments.
		changeValues();
	}

	/**
	 * Sets the options attribute of the Java2SDK15Runtime object
	 * 
	 * @param s
	 *            The new options value
	 */
	public void setOptions(String s) {
		options.setText(s);
		// Writes all panel values back to the project, not only the options.
		changeValues();
	}

	/**
	 *  Loads the panel values from the project properties, storing defaults for missing ones
	 */
	public void setValues() {
		JediProject project = Jedi.getEditor().getProject();
		// Stored values must be decimal indices; Integer.parseInt throws on anything else.
		String t = project.getProperty(PREFIX + ".DataModel");
		if (t != null) {
			dataModel.setSelectedIndex(Integer.parseInt(t));
		} // end of if ()
		else
		{
			// A missing key is filled with the current panel value, so afterwards the project
			// holds every key.
			project.putProperty(PREFIX + ".DataModel", "" + dataModel.getSelectedIndex());
		} // end of else
		
		t = project.getProperty(PREFIX + ".VMType");
		if (t != null) {
			vmType.setSelectedIndex(Integer.parseInt(t));
		} // end of if ()
		else
		{
			project.putProperty(PREFIX + ".VMType", "" + vmType.getSelectedIndex());
		} // end of else
		
		t = project.getProperty(PREFIX + ".Verbose");
		if (t != null) {
			verbose.setSelectedIndex(Integer.parseInt(t));
		} // end of if ()
		else
		{
			project.putProperty(PREFIX + ".Verbose", "" + verbose.getSelectedIndex());
		} // end of else
		
		t = project.getProperty(PREFIX + ".Assertions");
		if (t != null) {
			assertions.setSelectedIndex(Integer.parseInt(t));
		} // end of if ()
		else
		{
			project.putProperty(PREFIX + ".Assertions", "" + assertions.getSelectedIndex());
		} // end of else
		
		t = project.getProperty(PREFIX + ".SystemAssertions");
		if (t != null) {
			systemAssertions.setSelectedIndex(Integer.parseInt(t));
		} // end of if ()
		else
		{
			project.putProperty(PREFIX + ".SystemAssertions", "" + systemAssertions.getSelectedIndex());
		} // end of else
		
		t = project.getProperty(PREFIX + ".Options");
		if (t != null) {
			options.setText(t);
		}
		else {
			project.putProperty(PREFIX + ".Options", options.getText());
		}
		
		t = project.getProperty(PREFIX + ".Arguments");
		if (t != null) {
			arguments.setText(t);
		}
		else {
			project.putProperty(PREFIX + ".Arguments", arguments.getText());
		}
	}

	/**
	 *  Gets the string representation of the Java2SDK15Runtime object
	 *
	 *@return    The string representation of the object
	 */
	public String toString() {
		return getName();
	}
}
