/*
 * Runs a project's class in a separate JVM whose executable path defaults to a JDK 1.3 location,
 * and acts as its own Swing options panel with fields for the VM path, JVM options and program
 * arguments. The VM path is registered with the global preferences. Options and arguments move
 * between the fields and project properties through changeValues and setValues. runProgram
 * assembles one command line from the VM path, fixed jedi system properties, an optional locale
 * argument, the classpath and the project-stored options and arguments, starts the process and
 * waits for it. abortProgram, called from another thread, ends that process through the shared
 * runProcess field.
 */
package de.melsatix.jedi.runtime;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jreqtools.JReqTools;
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

//========================================================================================
/**
 * This runtime manager tries to execute Java programs as Java 2 does.
 */
public class Java2SDK13Runtime extends JPanel implements JavaRuntime
  {
    //------------------------------------------------------------------------------------
    private static final Logger LOGGER
      = Logger.getLogger ("de.melsatix.jedi.runtime.Java2SDK13Runtime");

    //------------------------------------------------------------------------------------
    public static final String  ID     = "Java2SDK13";
    /**
     * All keys written by this class begin with this prefix, e.g. "Java2SDK13Runtime.Options" in
     * the project and "Java2SDK13Runtime.VM" in the preferences.
     */
    public static final String  PREFIX = "Java2SDK13Runtime";

    //------------------------------------------------------------------------------------
    private Process     runProcess = null;
    /**
     * Checked for existence before every run; its text is the first token of the command line.
     */
    private HFileString vm;
    private HTextField  options;
    private HTextField  arguments;

    //------------------------------------------------------------------------------------
    public
    Java2SDK13Runtime ()
    {
      // Lays out a two-column form: localized labels in column 0 and the three input fields in
      // column 1, on rows 0 to 2.
      super (new GridBagLayout ());

      // Only the starting text depends on the operating system; any java executable can be
      // entered.
      vm        = new HFileString (SwingUtils.isWindowsSystem() ?
                                   "C:\\jdk1.3\\bin\\java.exe" :
                                   "/opt/jdk-1.3/bin/java");
      options   = new HTextField  ();
      arguments = new HTextField  ();

      // The same constraints object serves all six cells, and each block resets every field it
      // uses, so nothing leaks from the previous cell.
      final GridBagConstraints constraints = UIPreferences.getGridBagConstraints ();

      //----------------------------------------------------------------------------------
      constraints.gridx      = 0;
      constraints.gridy      = 0;
      constraints.gridwidth  = 1;
      constraints.gridheight = 1;
      constraints.weightx    = 0.0;
      constraints.weighty    = 0.0;
      constraints.fill       = GridBagConstraints.HORIZONTAL;
      add (new JLabel (Helper.GRS ("Java2SDK13Runtime.Label1"),
                       JLabel.LEFT),
           constraints);

      //----------------------------------------------------------------------------------
      constraints.gridx      = 1;
      constraints.gridy      = 0;
      constraints.gridwidth  = 1;
      constraints.gridheight = 1;
      // Horizontal weight only in column 1 means extra width goes to the input fields, not the
      // labels.
      constraints.weightx    = 1.0;
      constraints.weighty    = 0.0;
      constraints.fill       = GridBagConstraints.HORIZONTAL;
      add (vm,
           constraints);

      //----------------------------------------------------------------------------------
      constraints.gridx      = 0;
      constraints.gridy      = 1;
      constraints.gridwidth  = 1;
      constraints.gridheight = 1;
      constraints.weightx    = 0.0;
      constraints.weighty    = 0.0;
      constraints.fill       = GridBagConstraints.HORIZONTAL;
      add (new JLabel (Helper.GRS ("Java2SDK13Runtime.Label2"),
                       JLabel.LEFT),
           constraints);

      //----------------------------------------------------------------------------------
      constraints.gridx      = 1;
      constraints.gridy      = 1;
      constraints.gridwidth  = 1;
      constraints.gridheight = 1;
      constraints.weightx    = 1.0;
      constraints.weighty    = 0.0;
      constraints.fill       = GridBagConstraints.HORIZONTAL;
      add (options,
           constraints);

      //----------------------------------------------------------------------------------
      constraints.gridx      = 0;
      constraints.gridy      = 2;
      constraints.gridwidth  = 1;
      constraints.gridheight = 1;
      constraints.weightx    = 0.0;
      constraints.weighty    = 0.0;
      constraints.fill       = GridBagConstraints.HORIZONTAL;
      add (new JLabel (Helper.GRS ("Java2SDK13Runtime.Label3"),
                       JLabel.LEFT),
           constraints);

      //----------------------------------------------------------------------------------
      constraints.gridx      = 1;
      constraints.gridy      = 2;
      constraints.gridwidth  = 1;
      constraints.gridheight = 1;
      constraints.weightx    = 1.0;
      constraints.weighty    = 0.0;
      constraints.fill       = GridBagConstraints.HORIZONTAL;
      add (arguments,
           constraints);

      //----------------------------------------------------------------------------------
      Jedi.addPrefs (PREFIX + ".VM", vm);
    }

    //------------------------------------------------------------------------------------
    public void
    abortProgram ()
    {
      // Taking a local copy keeps the null check and destroy on one Process even if runProgram
      // clears runProcess at the same moment; without a running program this does nothing.
      final Process process = runProcess;
      if (process != null)
        process.destroy ();
    }

    //------------------------------------------------------------------------------------
    public void
    changeValues ()
    {
      // runProgram reads options and arguments from the project, not the fields, so panel edits
      // only reach a run after this copy.
      final JediProject project = Jedi.getEditor ().getProject ();

      project.putProperty (PREFIX + ".Options",   options   .getText ());
      project.putProperty (PREFIX + ".Arguments", arguments .getText ());
    }

    //------------------------------------------------------------------------------------
    public String
    getArguments ()
    {
      return arguments.getText ();
    }

    //------------------------------------------------------------------------------------
    public String
    getBinary ()
    {
      return vm.getText ();
    }

    //------------------------------------------------------------------------------------
    public String
    getClasspath (final String sep)
    {
      // Shares the classpath of the compiler registered as "Java2SDK13", joining entries with sep.
      return Jedi.getCompilerPrefsFrame ().
        getCompiler ("Java2SDK13").getClasspath (sep);
    }

    //------------------------------------------------------------------------------------
    public String
    getID ()
    {
      return (ID);
    }

    //------------------------------------------------------------------------------------
    public String
    getName ()
    {
      return (Helper.GRS ("Java2SDK13Runtime.Name"));
    }

    //------------------------------------------------------------------------------------
    public JPanel
    getOptionPanel ()
    {
      // The panel returned is this runtime itself, so its fields are the ones runProgram reads.
      return this;
    }

    //------------------------------------------------------------------------------------
    public String
    getOptions ()
    {
      return options.getText ();
    }

    //------------------------------------------------------------------------------------
    public String
    getShortDescription ()
    {
      return (Helper.GRS ("Java2SDK13Runtime.Short"));
    }

    //------------------------------------------------------------------------------------
    public int
    runProgram (final JediMethod method)
    {
      // Have the user specify his right binary first.
      if (FileUtils.doesExist (vm.getText ()) == false) {
        // With no existing executable, no process starts and 0 is returned, the same value as a
        // normal program exit.
        JReqTools.showError (Jedi.getEditor (),
                             Helper.GRS ("Java2SDK13Runtime.Error1", vm.getText ()));
        return (0);
      }

      final JediProject project   = Jedi.getEditor ().getProject ();
      final String      jvmOpts   = project.getProperty (PREFIX + ".Options");
      final String      jvmArgs   = project.getProperty (PREFIX + ".Arguments");
      // A missing or stored language of "0" adds no language argument; any other value is parsed
      // as an index into JediPackage.getSupportedLocales().
      final String      langProp  = project.getProperty (PREFIX + ".Language");
      // Remains -1 if exec or waitFor throws.
      int               exitValue = -1;
      final StringBuffer command  = new StringBuffer (2000);

      // First add the executable and the properties Jedi requires.
      command.append (vm.getText ());
      // Passes jedi.runfrom=1 and the quoted Jedi home directory to the program as system
      // properties.
      command.append (" -Djedi.runfrom=1 -Djedi.directory=\"" +
                      JediPrefs.getHomeDirectory () + "\"");

      // Language
      if (langProp != null && langProp.equals ("0") == false)
        command.append (Java11Runtime.makeLanguageArgument (
          JediPackage.getSupportedLocales () [Integer.parseInt (langProp)]));

      // Add the classpath and compiler generated classes.
      command.append (" -classpath ");
      // The compile directory precedes the compiler classpath, so just-compiled classes shadow
      // library classes of the same name; e.g. "<compileDir>;<lib1>" on Windows.
      command.append ("\"" + JediProject.compileDir.getAbsolutePath () +
                      File.pathSeparatorChar +
                      Jedi.getCompilerPrefsFrame ().
                        getCompiler ("Java2SDK13").
                          getClasspath (File.pathSeparator) +
                      "\"");

      // Add JVM options defined for this project.
      command.append (" " + jvmOpts);

      // Add the class of the method and the program arguments.
      command.append (" \"" + method.getParent ().getFullName () + "\"");
      // For options "-Xmx64m", arguments "a b" and class demo.Main the command ends: -Xmx64m
      // "demo.Main" a b.
      command.append (" " + jvmArgs);

      try {
        // Logging first records the command even if exec then throws.
        CompilerFrame.log ("Executing '" + command + "'");
        runProcess = Runtime.getRuntime ().exec (
                        JediUtils.toCommandArray (command));

        // Starting both readers before waitFor keeps the child's output pipes drained; a child
        // blocked on a full pipe would never exit.
        new Java11Runtime.OutputFetcher (new BufferedReader (
          new InputStreamReader (runProcess.getInputStream ()))).start ();
        new Java11Runtime.ErrorFetcher (new BufferedReader (
          new InputStreamReader (runProcess.getErrorStream ()))).start ();

        // Blocks until the program exits or abortProgram destroys it.
        runProcess.waitFor          ();
        exitValue  = runProcess.exitValue ();
        // Cleared once the process has ended so abortProgram has nothing left to destroy.
        runProcess = null;
      }
      catch (Exception e) {
        // The exception is shown in a dialog and not propagated; -1 is returned.
        JReqTools.showException (Jedi.getEditor (), e);
      }

      return exitValue;
    }

    //------------------------------------------------------------------------------------
    public void
    setArguments (final String arguments)
    {
      this.arguments.setText (arguments);
      // Writes through to the project immediately so the next run uses the new text.
      changeValues ();
    }

    //------------------------------------------------------------------------------------
    public void
    setOptions (final String options)
    {
      this.options.setText (options);
      changeValues ();
    }

    //------------------------------------------------------------------------------------
    public void
    setValues ()
    {
      final JediProject project = Jedi.getEditor ().getProject ();
      // A stored project value overwrites the field; a missing key is seeded with the field's
      // current text, so runProgram finds a value.
      String value = project.getProperty (PREFIX + ".Options");

      if (value != null)
        options.setText (value);
      else
        project.putProperty (PREFIX + ".Options", options.getText ());

      value = project.getProperty (PREFIX + ".Arguments");

      if (value != null)
        arguments.setText (value);
      else
        project.putProperty (PREFIX + ".Arguments", arguments.getText ());
    }

    //------------------------------------------------------------------------------------
    public String
    toString ()
    {
      // Shows the localized name wherever this runtime is listed.
      return (getName ());
    }
  }
