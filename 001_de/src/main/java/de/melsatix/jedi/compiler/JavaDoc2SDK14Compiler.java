/*
 * Provides an options panel for the SDK 1.4 javadoc tool and runs it over the packages of the
 * editor's current project. The constructor lays out a binary path field, option checkboxes and a
 * member-visibility combobox in a single column and registers each with Jedi under a PREFIX-based
 * key. compile turns the widgets' current state into a command line, deletes compiled classes,
 * exports the project sources to JediProject.sourcesDir, then launches javadoc. Output and error
 * streams are copied into the message area by two background threads while the caller waits for
 * the process to finish, after which its input stream is closed.
 */
package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediUtils;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HComboBox;
import de.melsatix.swing.HFileString;
import de.melsatix.swing.HSeparator;
import de.melsatix.swing.HTextArea;
import de.melsatix.swing.SwingUtils;
import de.melsatix.system.UIPreferences;
import de.melsatix.util.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Extending JPanel while implementing JavaDocCompiler lets a single object act as the option UI
 * and the runner, so compile always sees the settings shown in this panel.
 */
public class JavaDoc2SDK14Compiler extends JPanel implements JavaDocCompiler {

  /* logger */
  private static final Logger LOGGER =
    Logger.getLogger("de.melsatix.jedi.compiler.JavaDoc2SDK14Compiler");

  /* public identifier */
  private static final String ID = "Java2SDK14";

  /* private identifer */
  private static final String PREFIX = "JavaDoc2SDK14Compiler";

  /* javadoc binary */
  private final HFileString binary =
    new HFileString((SwingUtils.isWindowsSystem()
      ? "C:\\j2sdk1.4.0\\bin\\javadoc.exe" : "/opt/j2sdk1.4.0/bin/javadoc"));

  /* javadoc options */
  private final JCheckBox version =
    new JCheckBox(Helper.GRS("JavaDoc2SDK14Compiler.CheckBox1"));
  private final JCheckBox author =
    new JCheckBox(Helper.GRS("JavaDoc2SDK14Compiler.CheckBox2"));
  private final JCheckBox nodeprecated =
    new JCheckBox(Helper.GRS("JavaDoc2SDK14Compiler.CheckBox3"));
  private final JCheckBox noindex =
    new JCheckBox(Helper.GRS("JavaDoc2SDK14Compiler.CheckBox4"));
  private final JCheckBox splitindex =
    new JCheckBox(Helper.GRS("JavaDoc2SDK14Compiler.CheckBox6"));
  private final JCheckBox notree =
    new JCheckBox(Helper.GRS("JavaDoc2SDK14Compiler.CheckBox5"));
  /**
   * compile turns index 0 into -protected, 1 into -public and 2 into -package, so these items must
   * stay in this order.
   */
  private final HComboBox members = new HComboBox(new String[]{
    Helper.GRS("JavaDoc2SDK14Compiler.ComboBox.Item1"),
    Helper.GRS("JavaDoc2SDK14Compiler.ComboBox.Item2"),
    Helper.GRS("JavaDoc2SDK14Compiler.ComboBox.Item3")});

  /**
   * Create the panel with all the options.
   */
  public JavaDoc2SDK14Compiler() {
    // The layout must exist before the constrained add calls that follow.
    super(new GridBagLayout());

    // define the constraints with which to insert the components
    final GridBagConstraints constraints = UIPreferences.getGridBagConstraints();

    // Every block takes row++ as its gridy, placing the twelve components in rows 0 to 11 of a
    // single column, top to bottom in add order.
    int row = 0;

    // define the label for the binary
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    // Weight 1.0 on x with HORIZONTAL fill makes each row as wide as the panel; weighty 0.0 stops
    // rows from growing vertically. All fields are set again per block because the one constraints
    // object is shared; add takes a copy of it.
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(new HSeparator(Helper.GRS("JavaDoc2SDK14Compiler.Separator4")), constraints);

    // define the file chooser for the binary
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(binary, constraints);

    // define the separator for options
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(new HSeparator(Helper.GRS("JavaDoc2SDK14Compiler.Separator1")), constraints);

    // define the checkbox for -version
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(version, constraints);

    // define the checkbox for -author
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(author, constraints);

    // define the checkbox for -nodeprecated
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(nodeprecated, constraints);

    // define the separator
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(new HSeparator(Helper.GRS("JavaDoc2SDK14Compiler.Separator2")), constraints);

    // define the checkbox for -noindex
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(noindex, constraints);

    // define the checkbox for -splitindex
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(splitindex, constraints);

    // define the checkbox for -notree
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(notree, constraints);

    // define the separator
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(new HSeparator(Helper.GRS("JavaDoc2SDK14Compiler.Separator3")), constraints);

    // define the options for the members combobox
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(members, constraints);

    // register all components with the preferences
    Jedi.addPrefs(PREFIX + ".Binary", binary);
    // Keys such as "JavaDoc2SDK14Compiler.Author" differ from the SDK 1.3 panel's keys only by
    // PREFIX, which keeps the two sets of settings apart.
    Jedi.addPrefs(PREFIX + ".Version", version);
    Jedi.addPrefs(PREFIX + ".Author", author);
    Jedi.addPrefs(PREFIX + ".Deprecated", nodeprecated);
    Jedi.addPrefs(PREFIX + ".Index", noindex);
    Jedi.addPrefs(PREFIX + ".SplitIndex", splitindex);
    Jedi.addPrefs(PREFIX + ".Tree", notree);
    Jedi.addPrefs(PREFIX + ".Members", members);
  }

  /**
   * Runs javadoc synchronously. A binary path that does not exist produces an error dialog and an
   * early return, before dir is created or anything in the project changes.
   */
  public void compile(final HTextArea messages, final File dir) {
    if (!FileUtils.doesExist(binary.getText())) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("JavaDoc2SDK14Compiler.Error1",
        binary.getText()));
      return;
    }
    final JediProject project = Jedi.getEditor().getProject();
    final JediPackage[] packages = project.getPackages();

    // create the command line
    final StringBuffer buffer = new StringBuffer();
    buffer.append(binary.getFile().getAbsolutePath());
    // The -J prefix passes -mx64m to the JVM that runs javadoc, capping its heap at 64 MB; this is
    // always part of the command.
    buffer.append(" -J-mx64m");
    if (version.isSelected()) {
      buffer.append(" -version");
    }
    if (author.isSelected()) {
      buffer.append(" -author");
    }
    if (nodeprecated.isSelected()) {
      buffer.append(" -nodeprecated");
    }
    if (noindex.isSelected()) {
      buffer.append(" -noindex");
    }
    if (splitindex.isSelected()) {
      buffer.append(" -splitindex");
    }
    if (notree.isSelected()) {
      buffer.append(" -notree");
    }
    // An index of -1 (nothing selected) matches no case, so no visibility flag is added and
    // javadoc uses its default.
    switch (members.getSelectedIndex()) {
      case 0:
        buffer.append(" -protected");
      break;
      case 1:
        buffer.append(" -public");
      break;
      case 2:
        buffer.append(" -package");
      break;
    }
    buffer.append(" -d");
    buffer.append(" \"" + dir.getAbsolutePath() + "\"");
    buffer.append(" -sourcepath");
    // Source path = compiler classpath + separator + sourcesDir; on Windows a classpath
    // "a.jar;b.jar" becomes "a.jar;b.jar;" followed by sourcesDir, wrapped in one pair of quotes.
    buffer.append(" \"" + Jedi.getCompiler().getClasspath(File.pathSeparator)
      + File.pathSeparator + JediProject.sourcesDir + "\"");
    // Package names are appended after every option; an empty package array leaves the command
    // without any.
    for (int i = 0; i < packages.length; i++) {
      buffer.append(" " + packages[i].getName());
    }

    // Creates the output directory tree up front; the result is not checked, so an existing
    // directory causes no error.
    dir.mkdirs();

    messages.append(Helper.GRS("JavaDoc2SDK14Compiler.Message1"));
    // Old compiled classes are deleted and the sources exported to sourcesDir before javadoc runs,
    // since -sourcepath points javadoc there. An export failure is reported and ends the method
    // without starting javadoc.
    project.deleteAllCompiledClasses();

    try {
      messages.append(Helper.GRS("JavaDoc2SDK14Compiler.Message2"));
      project.export(JediProject.sourcesDir, 2, null);
    } catch (Exception e) {
      JReqTools.showException(Jedi.getEditor(), e);
      return;
    }

    messages.append(buffer + "\n\n");

    try {
      final Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(buffer));
      // Each stream gets its own reader thread so both pipes are emptied concurrently and javadoc
      // does not block on a full buffer while waitFor waits. Char-by-char reading shows text
      // immediately; an IOException quietly stops the thread.
      new Thread() {
        public void run() {
          setPriority(Thread.NORM_PRIORITY - 1);
          BufferedReader in =
            new BufferedReader(new InputStreamReader(process.getInputStream()));
          int i;
          try {
            while ((i = in.read()) != -1) {
              messages.append("" + (char)i);
            }
          } catch (IOException ioexception) {
          } finally {
            try {
              in.close();
            } catch (IOException closeexception) {
            }
          }
        }
      }.start();
      // The error stream is copied the same way, mixing its text into the message area as it
      // arrives.
      new Thread() {
        public void run() {
          setPriority(Thread.NORM_PRIORITY - 1);
          BufferedReader in =
            new BufferedReader(new InputStreamReader(process.getErrorStream()));
          int i;
          try {
            while ((i = in.read()) != -1) {
              messages.append("" + (char)i);
            }
          } catch (IOException ioexception) {
          } finally {
            try {
              in.close();
            } catch (IOException closeexception) {
            }
          }
        }
      }.start();
      // Waits for javadoc to exit without checking its exit code; the reader threads may still be
      // appending afterwards.
      process.waitFor();
      // Closes the process's standard input once it has exited; nothing is ever written to it.
      process.getOutputStream().close();
    } catch (Exception e) {
      JReqTools.showException(Jedi.getEditor(), e);
    }
  }

  /**
   * A constant string, unaffected by the checkboxes and combobox that compile uses.
   */
  public String getArguments() {
    return "-J-mx64m -version -author";
  }

  public String getBinary() {
    return binary.getText();
  }

  public String getID() {
    return ID;
  }

  public String getName() {
    return Helper.GRS("JavaDoc2SDK14Compiler.Name");
  }

  /**
   * Get the panel, which defines various options for this javadoc.
   * 
   * @return the panel with options
   */
  public JPanel getOptionPanel() {
    // Returns this object, so the option widgets shown are the same ones compile reads.
    return (JPanel)this;
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Default Swing list and combobox renderers display toString, so the localized name is what
    // appears there.
    return getName();
  }
}
