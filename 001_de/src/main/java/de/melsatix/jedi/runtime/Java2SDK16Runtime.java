/*
 * Provides a Swing option panel and a launcher that runs a project's main class in a separate Java
 * virtual machine process. The constructor lays out labelled fields. The VM path is registered as
 * a global preference, while the other settings are saved as project properties by changeValues
 * and read back by setValues. getOptions turns the combo box choices into VM flags. runProgram
 * uses them to build a single command string, starts it, sends the process's output to
 * Java11Runtime fetcher threads, and waits for the exit value. abortProgram destroys the process
 * held in runProcess while runProgram is waiting on it.
 */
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

import org.apache.log4j.Logger;

/**
 * Runtime class for executing Java programs with an external Java 1.6 virtual machine.
 *
 */
@SuppressWarnings("serial")
public class Java2SDK16Runtime extends JPanel implements JavaRuntime
{
  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.runtime.Java2SDK16Runtime");


  /**
   * Returned by getID as the identifier of this runtime.
   */
  public static final String ID = "Java2SDK16";

  /**
   * The prefix for properties of this class.
   */
  public static final String PREFIX="Java2SDK16Runtime";


  /**
   * Holds the process started by runProgram and is reset to null after a normal exit, so
   * abortProgram can destroy only a process that is currently tracked.
   */
  private Process runProcess=null;

  /**
   * HFileString for the location of the java virtual machine.
   */
  private HFileString vm = new HFileString(
      SwingUtils.isWindowsSystem() ? "C:\\jdk1.6.0\\bin\\java.exe" : "/opt/jdk1.6.0/bin/java");
  /**
   * Free-text VM options that getOptions appends after the flags generated from the combo boxes.
   */
  private HTextField options = new HTextField();
  private HTextField arguments = new HTextField();
  /**
   * The combo indices, not their labels, are what changeValues stores and getOptions reads: index
   * 0 (the empty entry) adds no flag, index 1 adds -d32 and index 2 adds -d64. Reordering entries
   * would change the meaning of values already saved in projects.
   */
  private HComboBox dataModel = new HComboBox(new String[] {"","32 bit", "64 bit"});
  private HComboBox vmType = new HComboBox(new String[] {"","client", "server"});
  /**
   * Index 0, "off", adds nothing; indices 1 to 4 map to -verbose, -verbose:class, -verbose:gc and
   * -verbose:jni.
   */
  private HComboBox verbose = new HComboBox(new String[] {"off","on", ":class", ":gc", ":jni"});
  /**
   * Index 1 maps to -ea and index 2 to -da; the empty entry leaves the VM default.
   */
  private HComboBox assertions = new HComboBox(new String[] {"","enable", "disable"});
  private HComboBox systemAssertions = new HComboBox(new String[] {"","enable", "disable"});


  /**
   * Builds an eight-row grid with a label in column 0 and its widget in column 1. The VM path,
   * data model, options and arguments span two columns with weightx 1 so they take up extra width,
   * while the other combo boxes keep their preferred width.
   */
  public Java2SDK16Runtime()
  {
    super(new GridBagLayout());
    // A single constraints object is reused for every component, which works because GridBagLayout
    // copies the constraints when a component is added. Each field is set again before every add
    // so no value carries over from the previous row.
    GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

    // Java virtual machine
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS("Java2SDK16Runtime.Label1"),JLabel.LEFT),gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(vm, gridBagConstraints);

    // Data model
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS("Java2SDK16Runtime.Label8"),JLabel.LEFT),gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(dataModel, gridBagConstraints);

    // VM type
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS("Java2SDK16Runtime.Label2"),JLabel.LEFT),gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(vmType, gridBagConstraints);

    // Verbosity
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS("Java2SDK16Runtime.Label3"),JLabel.LEFT),gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(verbose, gridBagConstraints);

    // Enable assertions
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS("Java2SDK16Runtime.Label4"),JLabel.LEFT),gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(assertions, gridBagConstraints);

    // Enable system assertions
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS("Java2SDK16Runtime.Label5"),JLabel.LEFT),gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(systemAssertions, gridBagConstraints);

    // Java options
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS("Java2SDK16Runtime.Label6"),JLabel.LEFT),gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(options, gridBagConstraints);

    // Java arguments
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 0f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(new JLabel(Helper.GRS("Java2SDK16Runtime.Label7"),JLabel.LEFT),gridBagConstraints);

    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.weightx = 1f;
    gridBagConstraints.weighty = 0f;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    add(arguments, gridBagConstraints);

    // Only the VM path is stored as a global preference under "Java2SDK16Runtime.VM"; all other
    // fields are stored per project through changeValues and setValues.
    Jedi.addPrefs(PREFIX+".VM",vm);
  }


  public void abortProgram()
  {
    // Copying the field to a local variable means the null check and destroy act on the same
    // process, even if runProgram clears runProcess in between.
    Process process=runProcess;
    if (process!=null) process.destroy();
  }


  /**
   * Writes the combo selections as decimal index strings, for example "2" for a server VM type,
   * which setValues later parses with Integer.parseInt.
   */
  public void changeValues()
  {
    JediProject project = Jedi.getEditor().getProject();
    project.putProperty(PREFIX+".Options",options.getText());
    project.putProperty(PREFIX+".Arguments",arguments.getText());
    project.putProperty(PREFIX+".DataModel",""+dataModel.getSelectedIndex());
    project.putProperty(PREFIX+".VMType",""+vmType.getSelectedIndex());
    project.putProperty(PREFIX+".Verbose",""+verbose.getSelectedIndex());
    project.putProperty(PREFIX+".Assertions",""+assertions.getSelectedIndex());
    project.putProperty(PREFIX+".SystemAssertions",""+systemAssertions.getSelectedIndex());
  }


  public String getArguments()
  {
    return arguments.getText();
  }


  /**
   * Returns the binary used as the java runtime.
   * 
   * @return Name of the java runtime.
   */
  public String getBinary()
  {
    return vm.getText();
  }


  public String getClasspath(String pathSeparator)
  {
    // Uses the classpath of the compiler registered as "Java2SDK16", so compiling and running
    // resolve libraries from the same setting; runProgram builds its classpath from the same call.
    return Jedi.getCompilerPrefsFrame().getCompiler("Java2SDK16").getClasspath(pathSeparator);
  }


  public String getID()
  {
    return ID;
  }


  public String getName()
  {
    return Helper.GRS("Java2SDK16Runtime.Name");
  }


  public JPanel getOptionPanel()
  {
    // The runtime is itself the option panel, so the fields edited by the user are the same ones
    // read by getOptions and runProgram.
    return this;
  }


  /**
   * Each combo box adds at most one flag with a trailing space, in the order data model, VM type,
   * verbosity, assertions, system assertions, followed by the free text. Example: 64 bit, server,
   * :gc, enable and an empty last combo give "-d64 -server -verbose:gc -ea " plus the option text.
   */
  public String getOptions()
  {
    StringBuffer options = new StringBuffer();
    switch(dataModel.getSelectedIndex())
    {
    case 1:
      options.append("-d32 "); break;
    case 2:
      options.append("-d64 "); break;
    }
    switch(vmType.getSelectedIndex())
    {
    case 1:
      options.append("-client "); break;
    case 2:
      options.append("-server "); break;
    }
    switch(verbose.getSelectedIndex())
    {
    case 1:
      options.append("-verbose "); break;
    case 2:
      options.append("-verbose:class "); break;
    case 3:
      options.append("-verbose:gc "); break;
    case 4:
      options.append("-verbose:jni "); break;
    }
    switch(assertions.getSelectedIndex())
    {
    case 1:
      options.append("-ea "); break;
    case 2:
      options.append("-da "); break;
    }
    switch(systemAssertions.getSelectedIndex())
    {
    case 1:
      options.append("-esa "); break;
    case 2:
      options.append("-dsa "); break;
    }

    // The this qualifier is needed because the local StringBuffer named options shadows the text
    // field.
    options.append(this.options.getText());
    return options.toString();
  }


  public String getShortDescription()
  {
    return Helper.GRS("Java2SDK16Runtime.Short");
  }


  /**
   * Executes a java application.
   *
   * @param method    The method to execute
   *
   * @return Exit value of the process, 0 if the virtual machine was not found or -1 if an error occurred.
   */
  public int runProgram(JediMethod method)
  {
    // When the VM path does not exist, an error is shown and 0 is returned without starting any
    // process.
    if (!FileUtils.doesExist(vm.getText()))
    {
      JReqTools.showError(Jedi.getEditor(),Helper.GRS("Java2SDK16Runtime.Error1",vm.getText()));
      return 0;
    }

    Jedi.getEditor().getProject();

    // Run Java application
    int returnvalue=-1;
    // The capacity of 2000 is only an initial size; the buffer grows for longer commands.
    StringBuffer command = new StringBuffer(2000);
    command.append(vm.getText());
    command.append(" "+getOptions());
    // Passes the system properties jedi.runfrom=1 and jedi.directory, the latter set to the quoted
    // home directory, to the launched program.
    command.append(" -Djedi.runfrom=1 -Djedi.directory="+
        "\""+JediPrefs.getHomeDirectory()+"\"");
    command.append(" -classpath ");
    // The compile directory comes before the compiler classpath, joined with the platform path
    // separator. The whole classpath is wrapped in double quotes, like the home directory and the
    // class name, before JediUtils.toCommandArray splits the string into arguments.
    command.append("\""+JediProject.compileDir.getAbsolutePath()+File.pathSeparatorChar+
        Jedi.getCompilerPrefsFrame().getCompiler("Java2SDK16").getClasspath(File.pathSeparator)+
        "\"");
    // Only the full name of the method's parent class is passed, so the VM starts that class's
    // main entry point rather than the given method itself.
    command.append(" \""+method.getParent().getFullName()+"\"");
    // Program arguments are appended unquoted, after the class name, so the launched program
    // receives them rather than the VM.
    command.append(" "+getArguments());

    try
    {
      CompilerFrame.log("Executing '"+command+"'");

      runProcess = Runtime.getRuntime().exec(JediUtils.toCommandArray(command));

      // Fetch and display console output of the application
      (new Java11Runtime.OutputFetcher(
          new BufferedReader(
              new InputStreamReader(runProcess.getInputStream())
              ))).start();
      (new Java11Runtime.ErrorFetcher(
          new BufferedReader(
              new InputStreamReader(runProcess.getErrorStream())
              ))).start();

      // Standard output and standard error are drained by the two fetcher threads while this
      // thread blocks here until the process ends, which keeps the child from stalling on full
      // pipe buffers.
      runProcess.waitFor();
      returnvalue = runProcess.exitValue();
      // Clearing the field after a normal exit makes a later abortProgram call do nothing.
      runProcess=null;
    }
    catch(Exception e)
    {
      // Any exception, including a failed exec or an interrupted wait, is shown in a dialog and
      // returnvalue stays -1.
      JReqTools.showException(Jedi.getEditor(),e);
    }

    return returnvalue;
  }


  /**
   * Updates the text field and then saves all seven settings to the project through changeValues.
   */
  public void setArguments(String arguments)
  {
    this.arguments.setText(arguments);
    changeValues();
  }


  /**
   * Like setArguments, this persists every field, not just the options, right after updating the
   * text.
   */
  public void setOptions(String options)
  {
    this.options.setText(options);
    changeValues();
  }


  /**
   * For each key, a stored value is loaded into its widget, and a missing key is filled from the
   * widget's current state, so after one call the project holds all seven keys. A non-numeric
   * stored index makes Integer.parseInt throw NumberFormatException.
   */
  public void setValues()
  {
    JediProject project = Jedi.getEditor().getProject();
    String value;

    value = project.getProperty(PREFIX+".DataModel");
    if (null!=value) dataModel.setSelectedIndex(Integer.parseInt(value));
    else project.putProperty(PREFIX+".DataModel",""+dataModel.getSelectedIndex());

    value = project.getProperty(PREFIX+".VMType");
    if (null!=value) vmType.setSelectedIndex(Integer.parseInt(value));
    else project.putProperty(PREFIX+".VMType",""+vmType.getSelectedIndex());

    value = project.getProperty(PREFIX+".Verbose");
    if (null!=value) verbose.setSelectedIndex(Integer.parseInt(value));
    else project.putProperty(PREFIX+".Verbose",""+verbose.getSelectedIndex());

    value = project.getProperty(PREFIX+".Assertions");
    if (null!=value) assertions.setSelectedIndex(Integer.parseInt(value));
    else project.putProperty(PREFIX+".Assertions",""+assertions.getSelectedIndex());

    value = project.getProperty(PREFIX+".SystemAssertions");
    if (null!=value) systemAssertions.setSelectedIndex(Integer.parseInt(value));
    else project.putProperty(PREFIX+".SystemAssertions",""+systemAssertions.getSelectedIndex());

    value = project.getProperty(PREFIX+".Options");
    if (null!=value) options.setText(value);
    else project.putProperty(PREFIX+".Options",options.getText());

    value = project.getProperty(PREFIX+".Arguments");
    if (null!=value) arguments.setText(value);
    else project.putProperty(PREFIX+".Arguments",arguments.getText());
  }


  /**
   * Returns the localized name, so the runtime appears under that name wherever it is rendered as
   * text.
   */
  public String toString()
  {
    return getName();
  }
}
