/*
 * Shows the settings for a javadoc run as a Swing panel and runs javadoc for the project open in
 * the editor. The constructor stacks a binary path field, six check boxes and a member-visibility
 * combo box in one column and registers each control with Jedi.addPrefs under keys starting with
 * PREFIX. compile reads those same controls and builds one command string. It then creates the
 * target folder, deletes compiled classes and exports the project sources. Last it starts javadoc,
 * copying its output and error streams into the message area on two background threads while the
 * calling thread waits for the process to end.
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

/** JavaDoc2 compiler. */
public class JavaDoc2SDK15Compiler extends JPanel implements JavaDocCompiler {
    /** Logging. */
    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.compiler.JavaDoc2SDK15Compiler");
    /** Compiler ID. */
    private static final String ID = "Java2SDK15";

    /** Compiler Prefix. */
    private static final String PREFIX = "JavaDoc2SDK15Compiler";
    /** The JavaDoc binary. */
    private final HFileString binary = new HFileString(SwingUtils.isWindowsSystem() ? "C:\\j2sdk1.5.0\\bin\\javadoc.exe" :
            "/opt/j2sdk1.5.0/bin/javadoc");
    /** Version. */
    private final JCheckBox version = new JCheckBox(Helper.GRS("JavaDoc2SDK15Compiler.CheckBox1"));
    /** Author. */
    private final JCheckBox author = new JCheckBox(Helper.GRS("JavaDoc2SDK15Compiler.CheckBox2"));
    /** No deprecated. */
    private final JCheckBox nodeprecated = new JCheckBox(Helper.GRS("JavaDoc2SDK15Compiler.CheckBox3"));
    /** No index. */
    private final JCheckBox noindex = new JCheckBox(Helper.GRS("JavaDoc2SDK15Compiler.CheckBox4"));
    /** Split index. */
    private final JCheckBox splitindex = new JCheckBox(Helper.GRS("JavaDoc2SDK15Compiler.CheckBox6"));
    /** No tree. */
    private final JCheckBox notree = new JCheckBox(Helper.GRS("JavaDoc2SDK15Compiler.CheckBox5"));
    /** Members. */
    private final HComboBox members = new HComboBox(new String[]{
            Helper.GRS("JavaDoc2SDK15Compiler.ComboBox.Item1"),
            Helper.GRS("JavaDoc2SDK15Compiler.ComboBox.Item2"),
            Helper.GRS("JavaDoc2SDK15Compiler.ComboBox.Item3")});

    /** Constructor. */
    public JavaDoc2SDK15Compiler() {
        // The panel is a single column: every child below is added at gridx 0, one grid row each,
        // so the gridy values alone decide the visual order.
        super(new GridBagLayout());

        // One constraints object is reused for every add; GridBagLayout keeps its own copy on each
        // add, so changing the fields afterwards does not move components already added.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();

        // Separator
        gridBagConstraints.gridx = 0;
        // Rows run 0 heading separator, 1 binary field, 2 separator, 3 to 5 version, author and
        // no-deprecated, 6 separator, 7 to 9 index and tree boxes, 10 separator, 11 members;
        // inserting a control means renumbering every row after it.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        // weightx 1.0 with horizontal fill stretches each control to the panel width, while
        // weighty 0.0 gives no row any extra height.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("JavaDoc2SDK15Compiler.Separator4")), gridBagConstraints);

        // Binary
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(binary, gridBagConstraints);

        // Separator
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("JavaDoc2SDK15Compiler.Separator1")), gridBagConstraints);

        // Version
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(version, gridBagConstraints);

        // Author
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(author, gridBagConstraints);

        // Deprecated
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(nodeprecated, gridBagConstraints);

        // Separator
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("JavaDoc2SDK15Compiler.Separator2")), gridBagConstraints);

        // Noindex
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(noindex, gridBagConstraints);

        // Splitindex
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(splitindex, gridBagConstraints);

        // Notree
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(notree, gridBagConstraints);

        // Separator
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(new HSeparator(Helper.GRS("JavaDoc2SDK15Compiler.Separator3")), gridBagConstraints);

        // Members
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(members, gridBagConstraints);

        // Register the preferences
        Jedi.addPrefs(PREFIX + ".Binary", binary);
        Jedi.addPrefs(PREFIX + ".Version", version);
        Jedi.addPrefs(PREFIX + ".Author", author);
        Jedi.addPrefs(PREFIX + ".Deprecated", nodeprecated);
        Jedi.addPrefs(PREFIX + ".Index", noindex);
        Jedi.addPrefs(PREFIX + ".SplitIndex", splitindex);
        Jedi.addPrefs(PREFIX + ".Tree", notree);
        Jedi.addPrefs(PREFIX + ".Members", members);
    }

    /** {@inheritDoc} */
    public String getID() {
        // Fixed identifier string, unlike getName, which is looked up per locale.
        return ID;
    }

    /** {@inheritDoc} */
    public String getName() {
        // Text comes from resources under PREFIX + ".Name"; toString returns the same text.
        return Helper.GRS(PREFIX + ".Name");
    }

    /** {@inheritDoc} */
    public JPanel getOptionPanel() {
        // The panel is its own option panel, so whatever the user sets here is read directly by
        // compile.
        return this;
    }

    /** {@inheritDoc} */
    public String getBinary() {
        // Raw field text; compile checks that the path exists before using it.
        return binary.getText();
    }

    /** {@inheritDoc} */
    public String getArguments() {
        // Fixed text that does not follow the check boxes; compile builds its own argument list
        // from the controls instead of calling this.
        return "-J-mx64m -version -author";
    }

    /** {@inheritDoc} */
    public void compile(final HTextArea messages, final File folder) {
        // Checked before any side effect: with a missing binary only an error dialog appears, and
        // no classes are deleted and no sources exported.
        if (!FileUtils.doesExist(binary.getText())) {
            JReqTools.showError(Jedi.getEditor(), Helper.GRS(PREFIX + ".Error1", binary.getText()));
            return;
        }
        JediProject project = Jedi.getEditor().getProject();
        JediPackage[] packages = project.getPackages();
        StringBuffer buffer = new StringBuffer();
        // The command starts with the absolute path of the chosen binary, and every later token is
        // appended with a leading space.
        buffer.append(binary.getFile().getAbsolutePath());
        // -J hands -mx64m to the Java runtime that runs javadoc, capping its heap at 64 MB; this
        // option is added on every run.
        buffer.append(" -J-mx64m");
        // Each selected box adds its flag in this fixed order; with all boxes cleared, only the
        // heap option, visibility, output folder, source path and package names remain.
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
        // The combo index picks the visibility flag: 0 adds -protected, 1 -public, 2 -package; any
        // other index, such as -1 when nothing is selected, adds none and javadoc keeps its own
        // default. The item order in members must match these cases.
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
            default:
        }
        buffer.append(" -d");
        // The output folder is wrapped in double quotes, like the source path below.
        buffer.append(" \"" + folder.getAbsolutePath() + "\"");
        buffer.append(" -sourcepath");
        // The source path is the compiler's classpath, a separator, then sourcesDir; for example,
        // a classpath of a.jar:b.jar on a system using colons gives "a.jar:b.jar:" followed by
        // sourcesDir, which the export below fills.
        buffer.append(" \"" + Jedi.getCompiler().getClasspath(File.pathSeparator) + File.pathSeparator + JediProject.sourcesDir + "\"");
        for (int i = 0; i < packages.length; i++) {
            // Every project package name is passed, whatever number of classes it holds; with no
            // packages none are passed.
            buffer.append(" " + packages[i].getName());
        }

        // Create the target folder.
        folder.mkdirs();

        // Delete compiled classes.
        messages.append(Helper.GRS(PREFIX + ".Message1"));
        // Compiled classes are removed before the export, and each step is announced in messages
        // first.
        project.deleteAllCompiledClasses();

        // Export sources.
        try {
            messages.append(Helper.GRS(PREFIX + ".Message2"));
            // Writes the sources into sourcesDir, the last source path entry, so javadoc reads
            // these copies; if this throws, the exception is shown and javadoc is not started,
            // although the classes are already deleted.
            project.export(JediProject.sourcesDir, 2, null);
        } catch (Exception e) {
            JReqTools.showException(Jedi.getEditor(), e);
            return;
        }

        // Call javadoc.
        messages.append(buffer + "\n\n");
        try {
            // JediUtils.toCommandArray turns the assembled string into the argument array handed
            // to exec.
            final Process process = Runtime.getRuntime().exec(JediUtils.toCommandArray(buffer));
            new Thread() {

                public void run() {
                    // Runs just below normal priority; each character is appended as soon as it is
                    // read, so output shows while javadoc is still working.
                    setPriority(Thread.NORM_PRIORITY - 1);
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    int ch;
                    try {
                        // read returns -1 once javadoc closes its output stream, which ends the
                        // thread; an IOException ends it early.
                        while ((ch = reader.read()) != -1) {
                            messages.append("" + (char) ch);
                        }
                    } catch (IOException ioe) {
                        // Ignored, stop reading.
                    } finally {
                        try {
                            reader.close();
                        } catch (IOException ioe) {
                            // Ignored.
                        }
                    }
                }
            }.start();
            // Try to read the error stream in a different thread!
            new Thread() {

                // Draining stderr alongside stdout keeps javadoc from stalling when either pipe's
                // buffer fills, since the operating system blocks a process writing to a full
                // pipe.
                public void run() {
                    setPriority(Thread.NORM_PRIORITY - 1);
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    int ch;
                    try {
                        while ((ch = reader.read()) != -1) {
                            messages.append("" + (char) ch);
                        }
                    } catch (IOException ioe) {
                        // Ignored, stop reading.
                    } finally {
                        try {
                            reader.close();
                        } catch (IOException ioe) {
                            // Ignored.
                        }
                    }
                }
            }.start();
            // Blocks the caller until javadoc exits; the exit value is not checked and the reader
            // threads are not joined, so trailing output may reach messages after compile returns.
            process.waitFor();
        } catch (Exception e) {
            // A failure to start the process, or an interrupted wait, is reported in a dialog.
            JReqTools.showException(Jedi.getEditor(), e);
        }
    }

    /** {@inheritDoc} */
    public String toString() {
        // Returns the looked-up name so a list or combo box of compilers shows it.
        return getName();
    }

}
