/*
 * Builds a Swing options panel for the SDK 1.3 javadoc tool and runs that tool over the packages
 * of the editor's current project. The constructor stacks a binary path field, option checkboxes
 * and a member-visibility combobox in one column, and registers each widget with Jedi under a key
 * built from PREFIX. compile reads the current state of those same widgets to assemble a command
 * line, deletes compiled classes, exports the project sources to JediProject.sourcesDir, and then
 * starts javadoc. Two background threads copy the process's standard output and error into the
 * message area while the calling thread waits for the process to end.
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
 * As both a JPanel and a JavaDocCompiler, one instance is the settings UI and the runner at once,
 * so whatever the user ticks here is exactly what compile reads.
 */
public class JavaDoc2SDK13Compiler extends JPanel implements JavaDocCompiler {

  /* logger */
  private static final Logger LOGGER =
    Logger.getLogger("de.melsatix.jedi.compiler.JavaDoc2SDK13Compiler");

  /* public identifier */
  private static final String ID = "Java2SDK13";

  /* private identifer */
  private static final String PREFIX = "JavaDoc2SDK13Compiler";

  /* javadoc binary */
  private final HFileString binary =
    new HFileString((SwingUtils.isWindowsSystem()
      ? "C:\\jdk1.3\\bin\\javadoc.exe" : "/opt/jdk-1.3/bin/javadoc"));

  /* javadoc options */
  private final JCheckBox version =
    new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox1"));
  private final JCheckBox author =
    new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox2"));
  private final JCheckBox nodeprecated =
    new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox3"));
  private final JCheckBox noindex =
    new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox4"));
  private final JCheckBox splitindex =
    new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox6"));
  private final JCheckBox notree =
    new JCheckBox(Helper.GRS("JavaDoc2SDK13Compiler.CheckBox5"));
  /**
   * The item order matters: compile maps index 0 to -protected, 1 to -public and 2 to -package, so
   * reordering these entries changes the flag sent to javadoc.
   */
  private final HComboBox members = new HComboBox(new String[]{
    Helper.GRS("JavaDoc2SDK13Compiler.ComboBox.Item1"),
    Helper.GRS("JavaDoc2SDK13Compiler.ComboBox.Item2"),
    Helper.GRS("JavaDoc2SDK13Compiler.ComboBox.Item3")});

  /**
   * Create the panel with all the options.
   */
  public JavaDoc2SDK13Compiler() {
    // The GridBagLayout has to be installed before the add calls below, which pass
    // GridBagConstraints.
    super(new GridBagLayout());

    // define the constraints with which to insert the components
    final GridBagConstraints constraints = UIPreferences.getGridBagConstraints();

    // Each block uses row++ as gridy, so the twelve components land in rows 0 to 11 of column 0 in
    // the order they are added.
    int row = 0;

    // define the label for the binary
    constraints.gridx = 0;
    constraints.gridy = row++;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    // A horizontal weight of 1.0 with HORIZONTAL fill stretches every row to the panel width,
    // while weighty 0.0 keeps rows at their preferred height. The same constraints object is
    // reused for every block; add copies its values, so changing it later does not move components
    // already added.
    constraints.weightx = 1.0d;
    constraints.weighty = 0.0d;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    add(new HSeparator(Helper.GRS("JavaDoc2SDK13Compiler.Separator4")), constraints);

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
    add(new HSeparator(Helper.GRS("JavaDoc2SDK13Compiler.Separator1")), constraints);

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
    add(new HSeparator(Helper.GRS("JavaDoc2SDK13Compiler.Separator2")), constraints);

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
    add(new HSeparator(Helper.GRS("JavaDoc2SDK13Compiler.Separator3")), constraints);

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
    // Keys take the form "JavaDoc2SDK13Compiler.Version" and so on; the class-specific PREFIX
    // keeps them apart from keys registered by other compiler panels.
    Jedi.addPrefs(PREFIX + ".Version", version);
    Jedi.addPrefs(PREFIX + ".Author", author);
    Jedi.addPrefs(PREFIX + ".Deprecated", nodeprecated);
    Jedi.addPrefs(PREFIX + ".Index", noindex);
    Jedi.addPrefs(PREFIX + ".SplitIndex", splitindex);
    Jedi.addPrefs(PREFIX + ".Tree", notree);
    Jedi.addPrefs(PREFIX + ".Members", members);
  }

  /**
   * Runs javadoc on the calling thread. If the binary path does not name an existing file, an
   * error dialog is shown and the method returns before dir is created or the project is touched.
   */
  public void compile(final HTextArea messages, final File dir) {
    if (!FileUtils.doesExist(binary.getText())) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("JavaDoc2SDK13Compiler.Error1",
        binary.getText()));
      return;
    }
    final JediProject project = Jedi.getEditor().getProject();
    final JediPackage[] packages = project.getPackages();

    // create the command line
    final StringBuffer buffer = new StringBuffer();
    buffer.append(binary.getFile().getAbsolutePath());
    // -J hands the rest of the option to the JVM running javadoc, here a 64 MB maximum heap; it is
    // added regardless of the checkboxes.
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
    // With no selection (index -1) no visibility flag is appended and javadoc falls back to its
    // own default.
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
    // The source path is the compiler's classpath followed by the project sources directory,
    // joined with the platform separator; for a classpath "a.jar:b.jar" on Unix this yields
    // "a.jar:b.jar:" plus sourcesDir, all inside one pair of quotes.
    buffer.append(" \"" + Jedi.getCompiler().getClasspath(File.pathSeparator)
      + File.pathSeparator + JediProject.sourcesDir + "\"");
    // Package names follow all options; with no packages the command carries no package names at
    // all.
    for (int i = 0; i < packages.length; i++) {
      buffer.append(" " + packages[i].getName());
    }

    // The output directory is created ahead of the run; the boolean result is ignored, so an
    // already existing directory is fine.
    dir.mkdirs();

    messages.append(Helper.GRS("JavaDoc2SDK13Compiler.Message1"));
    // Compiled classes are removed and sources exported before javadoc starts, because javadoc
    // reads them from the sourcesDir named in -sourcepath. If export throws, the exception is
    // shown and javadoc is not launched.
    project.deleteAllCompiledClasses();

    try {
      messages.append(Helper.GRS("JavaDoc2SDK13Compiler.Message2"));
      project.export(JediProject.sourcesDir, 2, null);
    } catch (Exception e) {
      JReqTools.showException(Jedi.getEditor(), e);
      return;
    }

    messages.append(buffer + "\n\n");

    try {
      final Process process =
        Runtime.getRuntime().exec(JediUtils.toCommandArray(buffer));
      // Standard output and error are drained on separate threads at the same time, so javadoc
      // cannot stall on a full pipe while waitFor blocks. Reading one char at a time shows output
      // as soon as it arrives; an IOException just ends the loop.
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
      // Same copying for the error stream; its text is interleaved with standard output in the
      // message area in arrival order.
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
      // Blocks until javadoc exits; the exit code is not inspected, and the reader threads may
      // still append their last characters after this returns.
      process.waitFor();
    } catch (Exception e) {
      JReqTools.showException(Jedi.getEditor(), e);
    }
  }

  /**
   * Returns a fixed string that does not reflect the checkbox settings compile uses.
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
    return Helper.GRS("JavaDoc2SDK13Compiler.Name");
  }

  /**
   * Get the panel, which defines various options for this javadoc.
   * 
   * @return the panel with options
   */
  public JPanel getOptionPanel() {
    // The panel is this object itself, so the returned widgets are the very ones compile reads.
    return (JPanel)this;
  }

  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Swing's default list and combobox renderers show toString, so an instance placed in one
    // appears under its localized name.
    return getName();
  }
}
