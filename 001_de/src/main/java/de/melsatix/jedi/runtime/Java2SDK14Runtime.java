/*
 * Provides a Swing option panel that is also a JavaRuntime: its combo boxes and text fields hold
 * the settings used to launch the compiled program in a separate JVM process. setValues loads
 * those settings from the current project's properties into the widgets, writing the widget's
 * current value back for any key the project lacks, and changeValues stores the widget state under
 * the same keys. getOptions turns the combo selections into command-line flags. runProgram builds
 * one command string from the VM path, those flags, a classpath and the main class, then runs it
 * and blocks until it exits. The runProcess field is shared state that lets abortProgram destroy
 * the process while runProgram is waiting on it.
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
 * Runs a Java Program using the JDK 1.4 form Sun.
 */
public class Java2SDK14Runtime extends JPanel implements JavaRuntime {

    private static final Logger LOGGER = Logger.getLogger(Java2SDK14Runtime.class);

    /**
     * Identifier returned by getID; project property keys are built from PREFIX, not from this
     * value.
     */
    public final static String ID = "Java2SDK14";

    /**
     * Common prefix for resource-string keys looked up through Helper.GRS, for project property
     * keys and for the preference key of the VM path.
     */
    public final static String PREFIX = "Java2SDK14Runtime";

    /**
     * Process started by runProgram, cleared back to null after it exits normally; abortProgram
     * reads it to stop a running program.
     */
    private Process runProcess;

    /**
     * Path of the java executable; registered with the application preferences in the constructor
     * rather than stored per project.
     */
    private HFileString vm;

    private HTextField options;

    private HTextField arguments;

    /**
     * Item index 0 adds no flag, 1 adds -client and 2 adds -server; the index, not the text, is
     * saved in the project.
     */
    private HComboBox vmType;

    /**
     * Indices 1 to 4 map to -verbose, -verbose:class, -verbose:gc and -verbose:jni; index 0
     * ("off") adds nothing.
     */
    private HComboBox verbose;

    /**
     * Index 1 maps to -ea and 2 to -da; the empty first item leaves the JVM default.
     */
    private HComboBox assertions;

    /**
     * Index 1 maps to -esa and 2 to -dsa; the empty first item adds no flag.
     */
    private HComboBox systemAssertions;

    /**
     * Lays out seven rows with a label in column 0 and its control in column 1; vm, options and
     * arguments span two columns with weightx 1 so they take the extra width, while the combo
     * boxes get weightx 0 and keep their preferred width.
     */
    public Java2SDK14Runtime() {
        super(new GridBagLayout());
        // The default VM path is picked by operating system only when the panel is built.
        vm =
                new HFileString(
                        SwingUtils.isWindowsSystem()
                                ? "C:\\j2sdk1.4.0\\bin\\java.exe"
                                : "/opt/j2sdk1.4.0/bin/java");
        options = new HTextField();
        arguments = new HTextField();
        vmType = new HComboBox(new String[]{"", "client", "server"});
        verbose = new HComboBox(new String[]{"off", "on", ":class", ":gc", ":jni"});
        assertions = new HComboBox(new String[]{"", "enable", "disable"});
        systemAssertions = new HComboBox(new String[]{"", "enable", "disable"});
        runProcess = null;
        // One constraints object is reused for every add, so each field is set again before each
        // call; GridBagLayout copies the constraints when a component is added, so later changes
        // do not affect earlier components.
        GridBagConstraints gridBagConstraints = UIPreferences.getGridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(
                new JLabel(Helper.GRS(PREFIX + ".Label1"), JLabel.LEFT),
                gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(vm, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(
                new JLabel(Helper.GRS(PREFIX + ".Label2"), JLabel.LEFT),
                gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(vmType, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(
                new JLabel(Helper.GRS(PREFIX + ".Label3"), JLabel.LEFT),
                gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(verbose, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(
                new JLabel(Helper.GRS(PREFIX + ".Label4"), JLabel.LEFT),
                gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(assertions, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(
                new JLabel(Helper.GRS(PREFIX + ".Label5"), JLabel.LEFT),
                gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(systemAssertions, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(
                new JLabel(Helper.GRS(PREFIX + ".Label6"), JLabel.LEFT),
                gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(options, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 0d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(
                new JLabel(Helper.GRS(PREFIX + ".Label7"), JLabel.LEFT),
                gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1d;
        gridBagConstraints.weighty = 0d;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(arguments, gridBagConstraints);
        // Registers the VM field under PREFIX + ".VM" with the application preferences, so the
        // path is kept globally, unlike the project-scoped settings below.
        Jedi.addPrefs(PREFIX + ".VM", vm);
    }

    /**
     * Reads the field once into a local so the null check and destroy use the same reference even
     * if runProgram clears the field in between; destroying the process makes the waitFor in
     * runProgram return.
     */
    public void abortProgram() {
        Process process = runProcess;
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * Combo boxes are stored as their selected index in decimal text, so saved values are only
     * meaningful while the item order in the constructor stays unchanged; setValues reads the same
     * keys back.
     */
    public void changeValues() {
        JediProject project = Jedi.getEditor().getProject();
        project.putProperty(PREFIX + ".Options", options.getText());
        project.putProperty(PREFIX + ".Arguments", arguments.getText());
        project.putProperty(PREFIX + ".VMType", "" + vmType.getSelectedIndex());
        project.putProperty(PREFIX + ".Verbose", "" + verbose.getSelectedIndex());
        project.putProperty(PREFIX + ".Assertions", "" + assertions.getSelectedIndex());
        project.putProperty(
                PREFIX + ".SystemAssertions",
                "" + systemAssertions.getSelectedIndex());
    }

    public String getArguments() {
        return arguments.getText();
    }

    public String getBinary() {
        return vm.getText();
    }

    /**
     * Delegates to the compiler registered as "Java2SDK14", passing the argument through
     * unchanged; runProgram makes the same call with File.pathSeparator.
     */
    public String getClasspath(String classpath) {
        return Jedi.getCompilerPrefsFrame()
                .getCompiler("Java2SDK14")
                .getClasspath(classpath);
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Helper.GRS(PREFIX + ".Name");
    }

    /**
     * The panel itself is the option UI, so its widgets are the live source of every value used
     * when running.
     */
    public JPanel getOptionPanel() {
        return this;
    }

    /**
     * Every flag ends with a space so the free-text options can be appended last; for example
     * server, :gc, enable, empty and options "-Xmx64m" give "-server -verbose:gc -ea -Xmx64m".
     */
    public String getOptions() {
        StringBuffer compileoptions = new StringBuffer();
        switch (vmType.getSelectedIndex()) {
            case 1:
                compileoptions.append("-client ");
                break;
            case 2:
                compileoptions.append("-server ");
                break;
            default:
        }
        switch (verbose.getSelectedIndex()) {
            case 1:
                compileoptions.append("-verbose ");
                break;
            case 2:
                compileoptions.append("-verbose:class ");
                break;
            case 3:
                compileoptions.append("-verbose:gc ");
                break;
            case 4:
                compileoptions.append("-verbose:jni ");
                break;
            default:
        }
        switch (assertions.getSelectedIndex()) {
            case 1:
                compileoptions.append("-ea ");
                break;
            case 2:
                compileoptions.append("-da ");
                break;
            default:
        }
        switch (systemAssertions.getSelectedIndex()) {
            case 1:
                compileoptions.append("-esa ");
                break;
            case 2:
                compileoptions.append("-dsa ");
                break;
            default:
        }
        compileoptions.append(options.getText());
        return compileoptions.toString();
    }

    public String getShortDescription() {
        return Helper.GRS(PREFIX + ".Short");
    }

    /**
     * Returns 0 without starting anything if the VM file does not exist, -1 if starting or waiting
     * fails (the exception is shown to the user), otherwise the process exit code.
     */
    public int runProgram(JediMethod method) {
        if (!FileUtils.doesExist(vm.getText())) {
            JReqTools.showError(
                    Jedi.getEditor(),
                    Helper.GRS(PREFIX + ".Error1", vm.getText()));
            return 0;
        }
        Jedi.getEditor().getProject();
        // Stays -1 unless the process finishes and its exit value is read.
        int retcode = -1;
        StringBuffer command = new StringBuffer(2000);
        command.append(vm.getText());
        command.append(" " + getOptions());
        // Passes two system properties to the launched program; the home directory is quoted so a
        // path with spaces stays one argument.
        command.append(" -Djedi.runfrom=1 -Djedi.directory=\"" + JediPrefs.getHomeDirectory() + "\"");
        command.append(" -classpath ");
        // The project's compile directory comes first, so its classes are found before entries
        // from the compiler's classpath; the whole value is quoted to survive spaces.
        command.append(
                "\""
                + JediProject.compileDir.getAbsolutePath()
                + File.pathSeparatorChar
                + Jedi.getCompilerPrefsFrame()
                        .getCompiler("Java2SDK14")
                        .getClasspath(File.pathSeparator)
                + "\"");
        // The method is used only to name its enclosing class as the main class to launch.
        command.append(" \"" + method.getParent().getFullName() + "\"");
        // Arguments are appended as typed; an empty field just leaves a trailing space.
        command.append(" " + getArguments());
        try {
            CompilerFrame.log("Executing '" + command + "'");
            // The command string is turned into an argument array by JediUtils.toCommandArray
            // before being passed to exec.
            runProcess = Runtime.getRuntime().exec(JediUtils.toCommandArray(command));
            // Standard output and standard error are drained by separate fetcher threads started
            // before waitFor; a child that fills an undrained pipe can block, and then waitFor
            // would never return.
            Java11Runtime.OutputFetcher outputFetch = new Java11Runtime.OutputFetcher(new BufferedReader(new InputStreamReader(runProcess.getInputStream())));
            outputFetch.start();
            Java11Runtime.ErrorFetcher errorFetch = new Java11Runtime.ErrorFetcher(new BufferedReader(new InputStreamReader(runProcess.getErrorStream())));
            errorFetch.start();
            // Blocks the calling thread until the program ends or abortProgram destroys it.
            runProcess.waitFor();
            retcode = runProcess.exitValue();
            runProcess = null;
        } catch (Exception e) {
            JReqTools.showException(Jedi.getEditor(), e);
        }
        return retcode;
    }

    /**
     * Persists all six settings to the project right away, not only the arguments.
     */
    public void setArguments(String s) {
        arguments.setText(s);
        changeValues();
    }

    /**
     * Like setArguments, the change is written to the project immediately through changeValues.
     */
    public void setOptions(String s) {
        options.setText(s);
        changeValues();
    }

    /**
     * For each key, a stored value is loaded into its widget; a missing key is filled from the
     * widget's current value, so after one call the project holds all six keys. Stored combo
     * values are parsed with Integer.parseInt, which throws NumberFormatException on non-numeric
     * text.
     */
    public void setValues() {
        JediProject project = Jedi.getEditor().getProject();
        String value = null;
        value = project.getProperty(PREFIX + ".VMType");
        if (value != null) {
            vmType.setSelectedIndex(Integer.parseInt(value));
        } else {
            project.putProperty(PREFIX + ".VMType", "" + vmType.getSelectedIndex());
        }
        value = project.getProperty(PREFIX + ".Verbose");
        if (value != null) {
            verbose.setSelectedIndex(Integer.parseInt(value));
        } else {
            project.putProperty(PREFIX + ".Verbose", "" + verbose.getSelectedIndex());
        }
        value = project.getProperty(PREFIX + ".Assertions");
        if (value != null) {
            assertions.setSelectedIndex(Integer.parseInt(value));
        } else {
            project.putProperty(PREFIX + ".Assertions", "" + assertions.getSelectedIndex());
        }
        value = project.getProperty(PREFIX + ".SystemAssertions");
        if (value != null) {
            systemAssertions.setSelectedIndex(Integer.parseInt(value));
        } else {
            project.putProperty(PREFIX + ".SystemAssertions", "" + systemAssertions.getSelectedIndex());
        }
        value = project.getProperty(PREFIX + ".Options");
        if (value != null) {
            options.setText(value);
        } else {
            project.putProperty(PREFIX + ".Options", options.getText());
        }
        value = project.getProperty(PREFIX + ".Arguments");
        if (value != null) {
            arguments.setText(value);
        } else {
            project.putProperty(PREFIX + ".Arguments", arguments.getText());
        }
    }

    /**
     * Returns the localized name so the runtime shows that name wherever it is rendered as a
     * string.
     */
    public String toString() {
        return getName();
    }
}
