/*
 * Starts a project's main class in a separate JVM process and offers a Swing panel for the
 * launcher path, locale, launcher options and program arguments. setValues loads the fields from
 * the current project's properties, and changeValues, setOptions and setArguments write them back.
 * runProgram builds one command string from those fields and the "Language" property, starts the
 * process, and blocks until it ends. Meanwhile the two fetcher threads copy its output and error
 * streams. abortProgram, called from another thread, destroys whatever process runProcess holds at
 * that moment. The launcher path is a Jedi preference shared by all projects, not a project
 * property.
 */
package de.melsatix.jedi.runtime;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;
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
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

//========================================================================================
/**
 * This runtime manager executes Java programs as the JDK 1.1 launcher does. Its output
 * fetchers are shared by all runtimes.
 */
public class Java11Runtime extends JPanel implements JavaRuntime
  {
    //------------------------------------------------------------------------------------
    private static final Logger LOGGER
      = Logger.getLogger ("de.melsatix.jedi.runtime.Java11Runtime");

    //------------------------------------------------------------------------------------
    public static final String  ID     = "Java11";
    /**
     * Prefix for every key this runtime stores: the project properties PREFIX + ".Options",
     * ".Arguments" and ".Language", and the preference PREFIX + ".VM".
     */
    public static final String  PREFIX = "Java11Runtime";

    //------------------------------------------------------------------------------------
    /**
     * Copies the standard output of a running program, line by line, to Jedi's own standard
     * output and to the compiler log.
     */
    public static class OutputFetcher extends Thread
      {
        /**
         * Owned by this thread: run closes it in the finally block, whether reading ended at end
         * of stream or on an IOException.
         */
        private final BufferedReader stream;

        public
        OutputFetcher (final BufferedReader stream)
        {
          super ("Jedi Output Fetcher");
          this.stream = stream;
        }

        public void
        run ()
        {
          try {
            String line;

            // Ends when the program closes its output, that is when it exits.
            while ((line = stream.readLine ()) != null) {
              // Every line goes to both sinks, so the program's output appears in Jedi's console
              // and in the compiler frame.
              System.out.println (line);
              CompilerFrame.log (line);
            }
          }
          catch (IOException e) {
            // A read error stops this thread, and any output the program writes after that is no
            // longer copied.
            LOGGER.error (e);
          }
          finally {
            try {
              stream.close ();
            }
            catch (IOException e) {
              LOGGER.error (e);
            }
          }
        }
      }

    //------------------------------------------------------------------------------------
    /**
     * Copies the error output of a running program, line by line, to Jedi's own error output
     * and to the compiler log, and reports stack traces in the editor's exceptions tab.
     */
    public static class ErrorFetcher extends Thread
      {
        /**
         * Owned by this thread and closed in run's finally block, as in OutputFetcher.
         */
        private final BufferedReader stream;

        public
        ErrorFetcher (final BufferedReader stream)
        {
          super ("Jedi Error Fetcher");
          this.stream = stream;
        }

        public void
        run ()
        {
          try {
            // The last line that was not a stack line: it becomes the description of an
            // exception once an "at" line follows it, e.g. 'Exception in thread "main" ...'
            // or "Caused by: ...".
            String description = null;
            String line;

            while ((line = stream.readLine ()) != null) {
              System.err.println (line);
              CompilerFrame.log (line);

              // Frame lines of a JVM stack trace are indented, so the "at " test runs on the
              // trimmed line; the untrimmed line is what becomes the description.
              final String trimmed = line.trim ();

              if (trimmed.startsWith ("at ")) {
                // Example: 'Exception in thread "main" java.lang.NullPointerException' followed by
                // '\tat Foo.main(Foo.java:3)' gives addException with that first line and "at
                // Foo.main(Foo.java:3)".
                addException (description, trimmed);
                // Only the first frame of each trace carries the description; the following "at"
                // lines are passed with a null description until a non-"at" line sets a new one.
                description = null;
              }
              else
                description = line;
            }
          }
          catch (IOException e) {
            LOGGER.error (e);
          }
          finally {
            try {
              stream.close ();
            }
            catch (IOException e) {
              LOGGER.error (e);
            }
          }
        }

        /**
         * Runs on the fetcher thread, so it must not touch Swing components directly.
         */
        private static void
        addException (final String description, final String at)
        {
          final JediEditorFrame editor = Jedi.getEditor ();

          // Without an editor (a runtime used outside Jedi's window) the lines only go to the
          // log.
          if (editor == null)
            return;

          // invokeLater keeps the order of the lines and leaves the Swing work to the event
          // thread.
          SwingUtilities.invokeLater (new Runnable () {
              public void run ()
              {
                // description and at are final copies captured when the Runnable was created, so
                // later lines read by the fetcher cannot change them.
                editor.addException (description, at);
              }
            });
        }
      }

    //------------------------------------------------------------------------------------
    /**
     * Returns the launcher options that make a program run in the given locale, e.g.
     * " -Duser.language=de -Duser.country=AT -Duser.variant=EURO" for "de_AT_EURO". The
     * result starts with a space, so it can be appended to a command line directly.
     *
     * @param localeName A name from JediPackage.getSupportedLocales(), not "default".
     */
    public static String
    makeLanguageArgument (final String localeName)
    {
      // The limit of 3 keeps any further underscores inside the variant: "de_AT_EURO" gives {"de",
      // "AT", "EURO"}, "en" gives {"en"} and only the language option, and "a_b_c_d" gives the
      // variant "c_d".
      final String[] parts  = localeName.split ("_", 3);
      final StringBuffer argument = new StringBuffer (" -Duser.language=" + parts [0]);

      if (parts.length > 1)
        argument.append (" -Duser.country=" + parts [1]);
      if (parts.length > 2)
        argument.append (" -Duser.variant=" + parts [2]);

      return argument.toString ();
    }

    //------------------------------------------------------------------------------------
    private Process     runProcess = null;
    /**
     * Registered in the constructor as the preference PREFIX + ".VM", so its value is kept by Jedi
     * rather than by each project.
     */
    private HFileString vm;
    /**
     * Index into JediPackage.getSupportedLocales(); index 0 ("default") adds no language
     * argument.
     */
    private HComboBox   language;
    private HTextField  options;
    private HTextField  arguments;

    //------------------------------------------------------------------------------------
    public
    Java11Runtime ()
    {
      super (new GridBagLayout ());

      // The default launcher path depends on SwingUtils.isWindowsSystem(); the preference
      // registered below can replace it.
      vm        = new HFileString (SwingUtils.isWindowsSystem() ?
                                   "C:\\jdk1.1.8\\bin\\java.exe" :
                                   "/opt/jdk1.1.8/bin/java");
      // The selected index is stored as is and later used to index
      // JediPackage.getSupportedLocales(), so the two arrays are read position by position.
      language  = new HComboBox   ((Object[]) JediPackage.getSupportedLocalesAsDisplayNames ());
      options   = new HTextField  ();
      arguments = new HTextField  ();

      final GridBagConstraints constraints = UIPreferences.getGridBagConstraints ();
      final JLabel[]           labels      = {
        new JLabel (Helper.GRS ("Java11Runtime.Label1"), JLabel.LEFT),
        new JLabel (Helper.GRS ("Java11Runtime.Label2"), JLabel.LEFT),
        new JLabel (Helper.GRS ("Java11Runtime.Label3"), JLabel.LEFT),
        new JLabel (Helper.GRS ("Java11Runtime.Label4"), JLabel.LEFT)
      };
      // Parallel to labels: row i pairs labels[i] with fields[i], and both arrays have four
      // entries.
      final JComponent[]       fields      = { vm, language, options, arguments };

      // One row per option: the label on the left, the field taking all extra width.
      for (int row = 0; row < labels.length; row++) {
        constraints.gridx      = 0;
        constraints.gridy      = row;
        constraints.gridwidth  = 1;
        constraints.gridheight = 1;
        // Labels get no extra width; only the field column grows when the panel is widened.
        constraints.weightx    = 0.0;
        constraints.weighty    = 0.0;
        constraints.fill       = GridBagConstraints.HORIZONTAL;
        add (labels [row], constraints);

        // The same constraints object is reused, so gridx and weightx are set again for the field
        // and reset for the label at the top of each iteration.
        constraints.gridx      = 1;
        constraints.weightx    = 1.0;
        add (fields [row], constraints);
      }

      //----------------------------------------------------------------------------------
      Jedi.addPrefs (PREFIX + ".VM", vm);
    }

    //------------------------------------------------------------------------------------
    public void
    abortProgram ()
    {
      // runProcess is read only once, so a concurrent reset to null by runProgram between the
      // check and destroy cannot cause a NullPointerException here.
      final Process process = runProcess;
      if (process != null)
        process.destroy ();
    }

    //------------------------------------------------------------------------------------
    public void
    changeValues ()
    {
      // Needs an editor with an open project. All three values are written on every call,
      // whichever one changed.
      final JediProject project = Jedi.getEditor ().getProject ();

      project.putProperty (PREFIX + ".Options",   options   .getText ());
      project.putProperty (PREFIX + ".Arguments", arguments .getText ());
      // The language is stored as the decimal string of the combo index; for example "0" means
      // "default", which runProgram skips.
      project.putProperty (PREFIX + ".Language",  "" + language.getSelectedIndex ());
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
      // The classpath configured for the "Java11" compiler, as the other runtimes do.
      return Jedi.getCompilerPrefsFrame ().
        getCompiler ("Java11").getClasspath (sep);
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
      return (Helper.GRS ("Java11Runtime.Name"));
    }

    //------------------------------------------------------------------------------------
    public JPanel
    getOptionPanel ()
    {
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
      return (Helper.GRS ("Java11Runtime.Short"));
    }

    //------------------------------------------------------------------------------------
    public int
    runProgram (final JediMethod method)
    {
      // When the launcher file is missing, an error is shown and 0 is returned without starting
      // any process.
      if (FileUtils.doesExist (vm.getText ()) == false) {
        JReqTools.showError (Jedi.getEditor (),
                             Helper.GRS ("Java11Runtime.Error1", vm.getText ()));
        return (0);
      }

      final JediProject  project   = Jedi.getEditor ().getProject ();
      // null when setValues never ran for this project; then no language option is added.
      final String       langProp  = project.getProperty (PREFIX + ".Language");
      // Stays -1 when exec or waitFor throws, because the catch below does not assign it.
      int                exitValue = -1;
      final StringBuffer command   = new StringBuffer (2000);

      command.append (vm.getText ());
      // The program receives jedi.runfrom=1 and Jedi's home directory as system properties; the
      // directory is quoted so paths with spaces stay one argument.
      command.append (" -Djedi.runfrom=1 -Djedi.directory=\"" +
                      JediPrefs.getHomeDirectory () + "\"");

      // Language
      if (langProp != null && langProp.equals ("0") == false)
        command.append (makeLanguageArgument (
          JediPackage.getSupportedLocales () [Integer.parseInt (langProp)]));

      command.append (" -classpath ");
      // The project's compile directory comes first, so its freshly compiled classes are found
      // before same-named classes on the compiler classpath; the whole path is quoted as one
      // argument.
      command.append ("\"" + JediProject.compileDir.getAbsolutePath () +
                      File.pathSeparatorChar +
                      getClasspath (File.pathSeparator) +
                      "\"");

      // Launcher options go before the class name so the launcher reads them; the text after the
      // class name is passed to the program's main.
      command.append (" " + options.getText ());
      // The main class is the class that contains the chosen method, given by its full name.
      command.append (" \"" + method.getParent ().getFullName () + "\"");
      command.append (" " + arguments.getText ());

      try {
        CompilerFrame.log ("Executing '" + command + "'");
        // exec gets the argument array that JediUtils.toCommandArray builds from the assembled
        // string.
        runProcess = Runtime.getRuntime ().exec (
                        JediUtils.toCommandArray (command));

        // Both streams are drained on their own threads while this thread waits; a child process
        // whose output is not read can block once the pipe buffer fills.
        new OutputFetcher (new BufferedReader (
          new InputStreamReader (runProcess.getInputStream ()))).start ();
        new ErrorFetcher (new BufferedReader (
          new InputStreamReader (runProcess.getErrorStream ()))).start ();

        // Blocks the caller until the program exits or abortProgram destroys it.
        runProcess.waitFor          ();
        exitValue  = runProcess.exitValue ();
        // Cleared so that a later abortProgram finds nothing to destroy.
        runProcess = null;
      }
      catch (Exception e) {
        // Any failure, including an interrupted waitFor, is shown in a dialog, and -1 is returned.
        JReqTools.showException (Jedi.getEditor (), e);
      }

      return exitValue;
    }

    //------------------------------------------------------------------------------------
    public void
    setArguments (final String arguments)
    {
      // changeValues then stores all three values in the project, not only the arguments.
      this.arguments.setText (arguments);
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
      // For each of the three keys, a stored value fills the field, and a missing key is created
      // from the field's current value, so all three keys exist afterwards.
      final JediProject project = Jedi.getEditor ().getProject ();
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

      value = project.getProperty (PREFIX + ".Language");

      if (value != null)
        language.setSelectedIndex (Integer.parseInt (value));
      else
        project.putProperty (PREFIX + ".Language", "" + language.getSelectedIndex ());
    }

    //------------------------------------------------------------------------------------
    public String
    toString ()
    {
      // The combo or list that shows the runtimes displays the localized name.
      return (getName ());
    }
  }
