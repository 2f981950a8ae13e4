/*
 * Shows an options panel for a javadoc 1.1 executable and runs it on the current project. The
 * constructor builds the panel and registers each option component with Jedi under a PREFIX-based
 * key. compile reads the current state of those components to build one command string. It then
 * checks that the binary exists, deletes compiled classes, exports the sources and unpacks an
 * image archive into the output directory. Finally it starts the process, streams stdout and
 * stderr into the messages area on two background threads, and blocks until javadoc exits.
 */
package de.melsatix.jedi.compiler;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediPrefs;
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
import de.melsatix.util.ExtractableZipFile;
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

public class JavaDoc11Compiler extends JPanel implements JavaDocCompiler {
  private static final Logger LOGGER = Logger
      .getLogger(JavaDoc11Compiler.class.getName());

  /**
   * Returned by getID and different from the SDK 1.2 panel's ID, so the two compilers can be told
   * apart.
   */
  private static final String ID = "Java11";
  private static final String PREFIX = "JavaDoc11Compiler";

  /**
   * The default path depends on SwingUtils.isWindowsSystem. compile refuses to run unless
   * FileUtils.doesExist accepts the text in this field.
   */
  private final HFileString                    binary       =
      new HFileString(SwingUtils.isWindowsSystem()
          ? "C:\\jdk1.1\\bin\\javadoc.exe"
          : "/opt/jdk-1.1/bin/javadoc");

  /**
   * Item order matters: compile maps selected index 0, 1 and 2 to -protected, -public and
   * -package.
   */
  private final HComboBox                      members      =
      new HComboBox(new String[] {
          Helper.GRS("JavaDoc11Compiler.ComboBox.Item1"),
          Helper.GRS("JavaDoc11Compiler.ComboBox.Item2"),
          Helper.GRS("JavaDoc11Compiler.ComboBox.Item3") });

  private final JCheckBox                      nodeprecated =
      new JCheckBox(Helper.GRS("JavaDoc11Compiler.CheckBox3"));

  private final JCheckBox                      noindex      =
      new JCheckBox(Helper.GRS("JavaDoc11Compiler.CheckBox4"));

  private final JCheckBox                      notree       =
      new JCheckBox(Helper.GRS("JavaDoc11Compiler.CheckBox5"));

  private final JCheckBox                      version      =
      new JCheckBox(Helper.GRS("JavaDoc11Compiler.CheckBox1"));

  private final JCheckBox                      author       =
      new JCheckBox(Helper.GRS("JavaDoc11Compiler.CheckBox2"));

  /**
   * Builds one stretching column, rows 0 to 10. The separators split the rows into groups: binary
   * path, then version/author/nodeprecated, then noindex/notree, then the member combo box.
   */
  public JavaDoc11Compiler() {
    super(new GridBagLayout());
    GridBagConstraints c = UIPreferences.getGridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(new HSeparator(Helper.GRS("JavaDoc11Compiler.Separator4")), c);

    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(binary, c);

    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(new HSeparator(Helper.GRS("JavaDoc11Compiler.Separator1")), c);

    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(version, c);

    c.gridx = 0;
    c.gridy = 4;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(author, c);

    c.gridx = 0;
    c.gridy = 5;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(nodeprecated, c);

    c.gridx = 0;
    c.gridy = 6;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(new HSeparator(Helper.GRS("JavaDoc11Compiler.Separator2")), c);
    c.gridx = 0;
    c.gridy = 7;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(noindex, c);

    c.gridx = 0;
    c.gridy = 8;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(notree, c);

    c.gridx = 0;
    c.gridy = 9;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(new HSeparator(Helper.GRS("JavaDoc11Compiler.Separator3")), c);

    c.gridx = 0;
    c.gridy = 10;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    add(members, c);

    // Keys combine PREFIX with a suffix, for example "JavaDoc11Compiler.Binary", which keeps them
    // apart from the SDK 1.2 panel's keys.
    Jedi.addPrefs(PREFIX + ".Binary", binary);
    Jedi.addPrefs(PREFIX + ".Version", version);
    Jedi.addPrefs(PREFIX + ".Author", author);
    Jedi.addPrefs(PREFIX + ".Deprecated", nodeprecated);
    Jedi.addPrefs(PREFIX + ".Index", noindex);
    Jedi.addPrefs(PREFIX + ".Tree", notree);
    Jedi.addPrefs(PREFIX + ".Members", members);
  }

  @Override
  public void compile(final HTextArea messages, final File javadocDirectory) {
    // Stops at an error dialog before any classes are deleted or sources exported.
    if (!FileUtils.doesExist(binary.getText())) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS(
          "JavaDoc11Compiler.Error1", binary.getText()));
      return;
    }
    JediProject project = Jedi.getEditor().getProject();
    JediPackage pakete[] = project.getPackages();

    StringBuffer javadoc = new StringBuffer();

    // The command is built as one space-separated string, and a flag is added only for each
    // checked box. With version and author checked and combo index 0, it starts "<binary> -J-mx64m
    // -version -author -protected".
    javadoc.append(binary.getFile().getAbsolutePath());
    // -J hands -mx64m to the VM that runs javadoc. This is added whatever the settings are.
    javadoc.append(" -J-mx64m");
    if (version.isSelected()) {
      javadoc.append(" -version");
    }
    if (author.isSelected()) {
      javadoc.append(" -author");
    }
    if (nodeprecated.isSelected()) {
      javadoc.append(" -nodeprecated");
    }
    if (noindex.isSelected()) {
      javadoc.append(" -noindex");
    }
    if (notree.isSelected()) {
      javadoc.append(" -notree");
    }

    switch (members.getSelectedIndex()) {
    case 0:
      javadoc.append(" -protected");
      break;
    case 1:
      javadoc.append(" -public");
      break;
    case 2:
      javadoc.append(" -package");
      break;
    // Any other index, such as -1 when nothing is selected, adds no visibility flag and leaves
    // javadoc's default in effect.
    default:

    }
    javadoc.append(" -d");
    javadoc.append(" \"" + javadocDirectory.getAbsolutePath() + "\"");
    // Joins the active compiler's classpath and JediProject.sourcesDir with File.pathSeparator, so
    // javadoc sees both libraries and the exported sources, for example "lib/a.jar:" followed by
    // sourcesDir on Unix.
    javadoc.append(" -sourcepath");
    javadoc.append(" \""
        + Jedi.getCompiler().getClasspath(File.pathSeparator)
        + File.pathSeparator + JediProject.sourcesDir + "\"");

    // Each project package is passed by name. With zero packages, no names follow the options.
    for (int i = 0; i < pakete.length; i++) {
      javadoc.append(" " + pakete[i].getName());
    }

    // Creates the output directory and any missing parents before the images are extracted into
    // it.
    javadocDirectory.mkdirs();

    messages.append(Helper.GRS("JavaDoc11Compiler.Message1"));
    // Compiled classes are cleared and sources are exported before javadoc starts, because
    // -sourcepath points at sourcesDir. If the export fails, the exception is shown and compile
    // returns without launching javadoc.
    project.deleteAllCompiledClasses();
    try {
      messages.append(Helper.GRS("JavaDoc11Compiler.Message2"));
      project.export(JediProject.sourcesDir, 2, null);
    } catch (Exception e) {
      JReqTools.showException(Jedi.getEditor(), e);
      return;
    }

    // Fuegt die Grafiken der Javadoc Version 1.1 der Dokumentation bei

    try {
      // Unlike the export step, a failure here is only shown, and javadoc still runs. The zip is
      // closed in finally even if extraction throws.
      messages.append(Helper.GRS("JavaDoc11Compiler.Message3"));
      ExtractableZipFile zip = new ExtractableZipFile(JediPrefs.getDataDirectory(),
          "javadoc-1.1-images.zip");
      try {
        zip.extractTo(javadocDirectory);
      } finally {
        zip.close();
      }
    } catch (Exception e) {
      JReqTools.showException(Jedi.getEditor(), e);
    }

    // Echoes the full command into the messages area before launch.
    messages.append(javadoc + "\n\n");
    try {
      // JediUtils.toCommandArray turns the built string into the argument array passed to exec.
      final Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(javadoc));
      // stdout and stderr are drained on separate threads so neither pipe can fill and stall the
      // process. Each thread copies one character at a time into messages and closes its reader at
      // end of stream.
      new Thread() {
        @Override
        public void run() {
          setPriority(Thread.NORM_PRIORITY - 1);
          BufferedReader in =
              new BufferedReader(new InputStreamReader(
                  process.getInputStream()));
          try {
            int a;
            while ((a = in.read()) != -1) {
              messages.append("" + (char) a);
            }
          } catch (IOException e) {
          } finally {
            try {
              in.close();
            } catch (IOException e) {
            }
          }
        }
      }.start();

      new Thread() {
        @Override
        public void run() {
          setPriority(Thread.NORM_PRIORITY - 1);
          BufferedReader in =
              new BufferedReader(new InputStreamReader(
                  process.getErrorStream()));
          try {
            int a;
            while ((a = in.read()) != -1) {
              messages.append("" + (char) a);
            }
          } catch (IOException e) {
          } finally {
            try {
              in.close();
            } catch (IOException e) {
            }
          }
        }
      }.start();

      // Blocks the caller until javadoc exits. The reader threads may still be appending output
      // after this returns. Launch failures and interruption go to the same exception dialog.
      process.waitFor();

    } catch (Exception e) {
      JReqTools.showException(Jedi.getEditor(), e);
    }
  }

  @Override
  public String getArguments() {
    // A fixed string that does not depend on the checkboxes or the combo box.
    return "-J-mx64m -version -author";
  }

  @Override
  public String getBinary() {
    // Raw field text, unlike compile, which uses the absolute path of the file.
    return binary.getText();
  }

  /** Gibt die ID fuer den Compiler zurueck. */
  @Override
  public String getID() {
    return ID;
  }

  /** Gibt den Namen fuer den Compiler zurueck. */
  @Override
  public String getName() {
    return Helper.GRS("JavaDoc11Compiler.Name");
  }

  /**
   * Gibt das Optionspanel fuer diesen Compiler zurueck.
   *
   * @return javax.swing.JPanel
   */
  @Override
  public JPanel getOptionPanel() {
    // Returns the panel itself, so the settings the user edits are exactly the ones compile reads.
    return this;
  }

  @Override
  public String toString() {
    return getName();
  }
}
