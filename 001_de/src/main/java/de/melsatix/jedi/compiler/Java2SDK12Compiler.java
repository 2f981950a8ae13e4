/*
 * Provides the options panel and the driver for an external javac binary. The four check boxes and
 * the classpath list are copied into project properties by changeValues and read back by
 * setValues. getArguments reads those project properties, not the widgets, so one of the two must
 * run before a compile for the panel's state to take effect. startCompilation builds one command
 * string from the binary path, compile directory, classpath, flags and source files, and runs it.
 * It drains the error output on a second thread and keeps the parsed errors for getErrors, while
 * compileProcess exposes the running process to abortCompilation.
 */
package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.frames.CompilerFrame;
import de.melsatix.jreqtools.FileRequester;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.SelectRequester;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;
import de.melsatix.util.StringUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The class is its own option panel, so getOptionPanel hands out this instance and the widgets
 * below are both its settings and its user interface.
 */
public  class Java2SDK12Compiler extends JPanel implements JavaCompiler{
  /** Logger */
  private static final Logger LOGGER = Logger.getLogger ("de.melsatix.jedi.compiler.Java2SDK12Compiler");

  public static final String ID = "Java2SDK12";
  /**
   * Every resource key and project property key starts with this value, for example
   * "Java2SDK12Compiler.Debug".
   */
  public static final String PREFIX = ID+"Compiler";

  /**
   * Non-null only while startCompilation is between exec and the cleanup after waitFor, so
   * abortCompilation does nothing when no compile is running.
   */
  Process compileProcess = null;
  /**
   * Starts as an empty array, not null, so getErrors before the first compile returns zero
   * entries; it is replaced only when a compile reaches the end of its try block.
   */
  CompileError []errors = new CompileError[0];

  // Compiler arguments
  FileRequester fileRequester = new FileRequester();
  /**
   * The package choices are computed once, when the panel is built, from the jedi.class.path
   * system property.
   */
  SelectRequester packageManager = new SelectRequester (Helper.GRS(PREFIX + ".PackageRequester.Title"), "", createStringArrayFromClasspath());
  /**
   * The default binary path depends on the operating system; the user's edit is kept through the
   * Binary preference registered in the constructor.
   */
  HFileString compiler = new HFileString (SwingUtils.isWindowsSystem() ? "C:\\jdk1.2\\bin\\javac.exe" : "/opt/jdk-1.2/bin/javac");
  JCheckBox debug = new JCheckBox (Helper.GRS(PREFIX + ".CheckBox1"));
  JCheckBox optimize = new JCheckBox (Helper.GRS(PREFIX + ".CheckBox2"));
  JCheckBox deprecation = new JCheckBox (Helper.GRS(PREFIX + ".CheckBox3"));
  JCheckBox warnings = new JCheckBox (Helper.GRS(PREFIX + ".CheckBox4"));
  /**
   * Entry order is kept as shown, and getClasspath joins the entries in that order.
   */
  HEditableList classpath = new HEditableList();
  // Classpath popup menu
  JMenuItem mi_fileRequester = new JMenuItem(Helper.GRS(PREFIX + ".PopupMenuItem1"));
  JMenuItem mi_packageManager = new JMenuItem(Helper.GRS(PREFIX + ".PopupMenuItem2"));

  public Java2SDK12Compiler() {
    super (new GridBagLayout());

    // These defaults matter because setValues writes them into any project that lacks the matching
    // property.
    debug.setSelected(false);
    optimize.setSelected(false);
    deprecation.setSelected(false);
    warnings.setSelected (false);

    classpath.add(mi_fileRequester);
    classpath.add(mi_packageManager);
    Helper.addClasspathMenus(this, classpath);

    // Requesters
    fileRequester.setMultiSelection(true);

    // Add listeners
    mi_fileRequester.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e) {
        // Any result other than 0 is treated as a cancel and leaves the classpath unchanged.
        if (fileRequester.request(Jedi.getCompilerPrefsFrame())!=0) return;
        File []files = fileRequester.getFiles();
        // Each selected file is added by absolute path through addItem directly, so unlike
        // addToClasspath nothing here filters out duplicates.
        for (int i=0; i<files.length; i++)
          classpath.addItem(files[i].getAbsolutePath());
      }
    });

    mi_packageManager.addActionListener(new ActionListener () {
      public void actionPerformed(ActionEvent e) {
        if (packageManager.request(Jedi.getCompilerPrefsFrame())!=0) return;
        classpath.addItem((String)packageManager.getSelectedValue());
      }
    });

    // Create layout
    GridBagConstraints c = UIPreferences.getGridBagConstraints();

    c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
    add (new HSeparator(Helper.GRS(PREFIX + ".Separator1")), c);

    c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
    add (compiler, c);

    c.gridx = 0; c.gridy = 2; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
    add (new HSeparator(Helper.GRS(PREFIX + ".Separator2")), c);

    // The option row gets zero insets so the nested panel's own spacing is used; c1 below is a
    // fresh constraints object so the later rows get the default insets back.
    c.insets = new Insets (0, 0, 0, 0);
    c.gridx = 0; c.gridy = 3; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
    add (createOptionPanel(), c);

    GridBagConstraints c1 = UIPreferences.getGridBagConstraints();

    c1.gridx = 0; c1.gridy = 4; c1.gridwidth = 1; c1.gridheight = 1; c1.weightx = 1.0; c1.weighty = 0.0; c1.fill = GridBagConstraints.HORIZONTAL;
    add (new HSeparator(Helper.GRS(PREFIX + ".Separator3")), c1);

    // Weighty 1.0 with BOTH fill makes the classpath list take all the extra vertical space when
    // the panel grows.
    c1.gridx = 0; c1.gridy = 5; c1.gridwidth = 1; c1.gridheight = 1; c1.weightx = 1.0; c1.weighty = 1.0; c1.fill = GridBagConstraints.BOTH;
    add (classpath, c1);

    // Add preferences panels
    Jedi.addPrefs(PREFIX + ".FileRequester", fileRequester);
    Jedi.addPrefs(PREFIX + ".PackageManager", packageManager);
    Jedi.addPrefs(PREFIX + ".Binary", compiler);
  }

  /**
   * Aborts the compilation process
   */
  public void abortCompilation() {
    if (compileProcess != null)
      compileProcess.destroy();
  }

  /**
   * Adds the given entry to the classpath unless it is already present.
   */
  public void addToClasspath (String text) {
    // Exact string comparison, so "lib/a.jar" and "lib/./a.jar" both end up in the list.
    String []s = classpath.get();

    for (int i=0; i<s.length; i++)
      if (s[i].equals(text))
        return;

    classpath.addItem (text);
  }

  /**
   * Stores the values of the option panel in the current project.
   */
  public void changeValues () {
    JediProject p = Jedi.getEditor().getProject();
    p.putProperty (PREFIX + ".Debug", ""+debug.isSelected());
    p.putProperty (PREFIX + ".Optimize", ""+optimize.isSelected());
    p.putProperty (PREFIX + ".Deprecation", ""+deprecation.isSelected());
    p.putProperty (PREFIX + ".Warnings", ""+warnings.isSelected());
    // The list is flattened to one string here and split back into entries by parseArrayFromString
    // in setValues.
    p.putProperty (PREFIX + ".Classpath", StringUtils.convertToString(classpath.get()));
  }

  /**
   * Creates the option panel.
   */
  private JPanel createOptionPanel() {
    GridBagConstraints c = UIPreferences.getGridBagConstraints();
    JPanel panel = new JPanel (new GridBagLayout());

    // The four check boxes form a two-by-two grid: debug and optimize on the first row,
    // deprecation and warnings on the second.
    c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(debug, c);

    c.gridx = 1; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(optimize, c);

    c.gridx = 0; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(deprecation, c);

    c.gridx = 1; c.gridy = 1; c.gridwidth = 1; c.gridheight = 1; c.weightx = 1.0; c.weighty = 0.0; c.fill = GridBagConstraints.HORIZONTAL;
    panel.add(warnings, c);

    return panel;
  }

  /**
   * Creates a sorted array of strings which represents the classpath.
   * This method scans the property <code>jedi.class.path</code>.
   */
  static String[] createStringArrayFromClasspath() {
    String classpath = System.getProperty("jedi.class.path");

    // Without the property the result is a one-element array holding a message, so the requester
    // still has something to show.
    if (classpath == null) return new String[] {Helper.GRS("Java2SDK12Compiler.PackageRequester.Error1")};

    Vector jars = new Vector();
    // class path separator is dependent on system
    StringTokenizer st = new StringTokenizer(classpath,
                             File.pathSeparator);

    while (st.hasMoreTokens()) {
        jars.addElement(st.nextToken());
    }

    String[] jarStr = new String[jars.size()];
    for(int i=0;i<jarStr.length;i++) {
        jarStr[i] = (String)jars.elementAt(i);
    }

    // Plain String ordering, so uppercase names sort before lowercase ones.
    Arrays.sort(jarStr);

    return jarStr;
  }

  /**
   * Returns the arguments which are passed to the compiler.
   */
  public String getArguments() {
    JediProject p = Jedi.getEditor().getProject ();
    StringBuffer buf = new StringBuffer ();

    // Maximum heap size of the compiler VM is 64 MB
    buf.append("-J-mx64m");
    // Each flag is added, with its leading space, only when the property is exactly "true"; with
    // only Debug and Deprecation set the result is "-J-mx64m -g -deprecation".
    buf.append (p.getProperty(PREFIX+".Debug").equals("true") ? " -g" : "");
    buf.append (p.getProperty(PREFIX+".Optimize").equals("true") ? " -O" : "");
    buf.append (p.getProperty(PREFIX+".Warnings").equals("true") ? " -nowarn" : "");
    buf.append (p.getProperty(PREFIX+".Deprecation").equals("true") ? " -deprecation" : "");

    return buf.toString();
  }

  /**
   * Gets the current compiler binary.
   */
  public String getBinary() {
    return compiler.getText();
  }

  /**
   * Gets the complete classpath of this compiler.
   */
  public String getClasspath (String separator) {
    String result = "";
    String []s = classpath.get();

    // The separator goes only between entries: ["a.jar","b.jar"] with ":" gives "a.jar:b.jar", one
    // entry gives just that entry, and an empty list gives "".
    for (int i=0; i<s.length; i++) {
      result+=s[i];

      if (i+1<s.length)
        result+=separator;
    }

    return result;
  }

  /**
   * Returns all compile errors.
   */
  public CompileError[] getErrors() {
    return errors;
  }

  /**
   * Returns the identifier of this compiler.
   */
  public String getID() {
    return ID;
  }

  /**
   * Gets the current compiler name.
   */
  public String getName() {
    return Helper.GRS(PREFIX + ".Name");
  }

  /**
   * Gets the current option panel.
   */
  public JPanel getOptionPanel() {
    return this;
  }

  /**
   * Gets the current short description of the compiler.
   */
  public String getShortDescription() {
    return Helper.GRS(PREFIX + ".Short");
  }

  /**
   * Loads the values of the option panel from the current project,
   * storing the current values where the project has none.
   */
  public void setValues() {
    JediProject p = Jedi.getEditor().getProject();
    String value;

    // The same rule holds for all five settings: a stored property overrides the widget, and a
    // missing one is filled from the widget, so getArguments later finds a value for every flag.
    if ((value = p.getProperty(PREFIX + ".Debug")) != null)
      debug.setSelected(value.equals("true"));
    else p.putProperty(PREFIX + ".Debug", ""+debug.isSelected());

    if ((value = p.getProperty(PREFIX + ".Optimize")) != null)
      optimize.setSelected(value.equals("true"));
    else p.putProperty(PREFIX + ".Optimize", ""+optimize.isSelected());

    if ((value = p.getProperty(PREFIX + ".Deprecation")) != null)
      deprecation.setSelected(value.equals("true"));
    else p.putProperty(PREFIX + ".Deprecation", ""+deprecation.isSelected());

    if ((value = p.getProperty(PREFIX + ".Warnings")) != null)
      warnings.setSelected(value.equals("true"));
    else p.putProperty(PREFIX + ".Warnings", ""+warnings.isSelected());

    if ((value = p.getProperty(PREFIX + ".Classpath")) != null)
      classpath.set(StringUtils.parseArrayFromString(value));
    else p.putProperty(PREFIX + ".Classpath", StringUtils.convertToString(classpath.get()));
  }

  /**
   * Starts the compilation of the class.
   * The class MUST have a source file.
   */
  public boolean startCompilation (JediClass []cs) {
    // Compile using an external binary
    if (!FileUtils.doesExist(compiler.getText())) {
      // When the binary path does not exist, the user sees an error naming it, no process is
      // started and the method reports failure.
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("Java2SDK12Compiler.Error1", compiler.getText()));
      return false;
    }

    Jedi.getEditor().getProject();
    StringBuffer buf = new StringBuffer(2000);

    buf.append(compiler.getText());
    // Full line, variable and source debug information is always requested, whatever the Debug
    // option says.
    buf.append(" -g:lines,vars,source ");
    buf.append(" -classpath ");
    // The compile directory comes first on the classpath, ahead of the user's entries, and the
    // whole path is wrapped in double quotes, as are the output directory and each source file.
    buf.append("\"" + JediProject.compileDir.getAbsolutePath() + File.pathSeparatorChar + getClasspath(File.pathSeparator) + "\"");
    buf.append(" "+getArguments());

    // Set output dir
    buf.append(" -d \""+JediProject.compileDir.getAbsolutePath()+"\"");

    // Add sources
    for (int i=0; i<cs.length; i++)
      buf.append(" \""+cs[i].getSourceFilename()+"\"");

    try {
      CompilerFrame.log("Executing '"+buf+"'");

      // Execute process
      compileProcess = Runtime.getRuntime().exec(JediUtils.toCommandArray(buf));

      // Get output
      Java11Compiler.ErrorFetcher ef = new Java11Compiler.ErrorFetcher(new BufferedReader(new InputStreamReader(compileProcess.getErrorStream())));
      // The error stream is read on its own thread while waitFor blocks, so a child that writes a
      // lot of output cannot stall on a full pipe; join makes sure every error line has been read
      // before the errors are taken.
      ef.start();
      compileProcess.waitFor();
      ef.join();

      // The exit value is read only after waitFor, when the process is known to have ended.
      int result = compileProcess.exitValue();
      compileProcess.getInputStream().close();
      compileProcess.getOutputStream().close();
      compileProcess.getErrorStream().close();
      // Clearing the field after the streams are closed turns later abortCompilation calls into
      // no-ops.
      compileProcess = null;

      // Errors are replaced only on this normal path; after an exception the previous compile's
      // errors are still returned.
      errors = ef.getErrors();

      // Success means exit code 0 alone, so a run that prints warnings but exits with 0 still
      // counts as successful.
      return result == 0;
    }
    catch(Exception e) {
      // Any exception from exec, waitFor or join is shown to the user, and the method then falls
      // through to return false.
      JReqTools.showException(Jedi.getEditor(), e);
    }

    return false;
  }

  /**
   * Returns <code>true</code> if this compiler supports generic types.
   */
  public boolean supportsGenericTypes() {
    // Always false, so callers must not expect generic type syntax to compile with this driver.
    return false;
  }

  /**
   * Returns <code>true</code> if this compiler supports an undefined number of
   * method parameters (&quot;...&quot;).
   */
  public boolean supportsVarargs() {
    // Always false: variable-length parameter lists are reported as unsupported.
    return false;
  }

  /**
   * Returns the string representation of this compiler.
   */
  public String toString() {
    // The text comes from the same resource key as getName, so lists that show this object display
    // the localized compiler name.
    return getName();
  }
}
